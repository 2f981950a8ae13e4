package de.melsatix.swing;

import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.ToolTipManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;

/**
* HHTMLPane makes it possible to add tooltips for the links in the HTMLPane. Use addTooltipResolver to add 
* a resolver for the tooltips. The resolver will get the link target as it's parameter and should return
* the text to be shown or null.
*/
public class HHTMLPane extends JEditorPane
{
	public static interface TooltipResolver
	{
		public String resolveTooltip(String link);
	}
	
	/**
	 * Tracks the link under the mouse from ENTERED and EXITED events. hoveredURL is null when the
	 * link gives no URL.
	 */
	public class TooltipHyperlinkListener implements HyperlinkListener
	{
		protected boolean isHovering = false;
		protected String hoveredURL = null;
		
		public String getHoveredURL()
		{
			return hoveredURL;
		}
		
		public void hyperlinkUpdate(HyperlinkEvent e)
		{
			if (e.getEventType() == HyperlinkEvent.EventType.ENTERED)
			{
				isHovering = true;
				URL url = e.getURL();
				hoveredURL = (url != null) ? url.toExternalForm() : null;
			}
			else if (e.getEventType() == HyperlinkEvent.EventType.EXITED)
			{
				isHovering = false;
				hoveredURL = null;
			}
		}
		
		public boolean isHovering()
		{
			return isHovering;
		}
	}
	
	protected boolean toolTipEnabled = true;
	protected TooltipHyperlinkListener listener = null;
	protected URL baseURL;

	protected ArrayList<TooltipResolver> resolvers = new ArrayList<TooltipResolver>();
	
	public HHTMLPane()
	{
		super();
		
		listener = new TooltipHyperlinkListener();
		
		// Read-only, as Swing's HTML kit only reports hyperlink events while the pane is not
		// editable.
		setEditable(false);
		setContentType("text/html");
		
		addHyperlinkListener(listener);
		
		toolTipEnabled = ToolTipManager.sharedInstance().isEnabled();
		// Registration is needed for the tooltip manager to call getToolTipText.
		ToolTipManager.sharedInstance().registerComponent(this);
	}
	
	public void addTooltipResolver(TooltipResolver r)
	{
		resolvers.add(r);
	}
	
	/**
	 * Switches the shared ToolTipManager, which affects every component: on over a link, off
	 * elsewhere. Resolvers are asked in the order added. The first non-null answer wins; otherwise
	 * the raw URL is shown.
	 */
	public String getToolTipText(MouseEvent event)
	{
		if ((listener.isHovering()) && (listener.getHoveredURL() != null))
		{
			ToolTipManager.sharedInstance().setEnabled(true);
			String s = listener.getHoveredURL();
			
			if (s == null)
			{
				return s;
			}
			
			for (TooltipResolver r : resolvers)
			{
				String resolved = r.resolveTooltip(s);
				
				if (resolved != null)
				{
					return resolved;
				}
			}
			
			return s;
		}
		else
		{
			ToolTipManager.sharedInstance().setEnabled(false);
			
			return null;
		}
	}

	public URL getBaseURL()
	{
		return baseURL;
	}

	/**
	* Sets the base URL for relative links.
	*/
	public void setBaseURL(URL baseURL)
	{
		this.baseURL = baseURL;
	}

	/**
	* Sets the text using the parent class and then sets the baseURL of HTMLDocuments.
	*
	* @param	t	The text to use.
	*/
	public void setText(String t)
	{
		// The base is set after super.setText so it applies to the document holding the new text.
		super.setText(t);
		
		Document d = getDocument();
		
		if (d instanceof HTMLDocument)
		{
			((HTMLDocument)d).setBase(baseURL);
		}
	}
}
