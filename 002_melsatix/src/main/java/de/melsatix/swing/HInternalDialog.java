package de.melsatix.swing;

import java.awt.Container;
import java.beans.PropertyVetoException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

/**
* Enhanced JInternalFrame that may be used as normal internal frame or as dialog. The dialog
* mode can be used similar to the JDialog class.
*/
public class HInternalDialog extends JInternalFrame
{
	private static final boolean DEBUG = false;

	private final JInternalFrame owner;
	private boolean modalMode = false;
	private final ArrayList<SetMaximumListener> listeners = new ArrayList<SetMaximumListener>();
	
	public static interface SetMaximumListener
	{
		public void setMaximum(boolean maximum);
	}
	
	/**
	 * Looks up a no-argument method declared by clazz and makes it accessible. It returns null if
	 * no such method exists, and the caller then skips the call.
	 */
	public static class ModalPrivilegedAction implements PrivilegedAction
	{
		private Class clazz;
		private String methodName;
		
		public ModalPrivilegedAction(Class clazz, String methodName)
		{
			this.clazz = clazz;
			this.methodName = methodName;
		}
		
		public Method run()
		{
			try
			{
				Method method = clazz.getDeclaredMethod(methodName,(Class[])null);
				method.setAccessible(true);
				
				return method;
			}
			catch(NoSuchMethodException x)
			{
				System.err.println(x);
				return null;
			}
		}
	}
	
	/**
	* Creates a HInternalDialog object [like java.awt.Dialog].
	*
	* @param owner Owning JInternalFrame.
	* @param title Title of the dialog.
	*/
	public HInternalDialog(JInternalFrame owner, String title)
	{
		super(title);
		this.owner = owner;
	}
	
	public void addSetMaximumListener(SetMaximumListener l)
	{
		listeners.add(l);
	}
	
	/**
	 * With any listener registered, the listeners replace the default behaviour and
	 * super.setMaximum is not called.
	 */
	public void setMaximum(boolean maximum) throws PropertyVetoException
	{
		if (listeners.size() > 0)
		{
			for (SetMaximumListener l : listeners)
			{
				l.setMaximum(maximum);
			}
		}
		else
		{
			super.setMaximum(maximum);
		}
	}
	
	/**
	* Sets the visibility of the internal frame. If the internal frame is an
	* dialog, the owner will be locked to allow user interaction with the
	* dialog only.
	* This method is called for internal frames too.
	*
	* @param visible True to show the internal frame, false to hide it.
	*/
	public void setVisible(boolean visible)
	{
		// The dialog is to be made visible. Add the dialog to the desktop pane of
		// the owner window.
		if (visible)
		{
			// Added to the owner's desktop in MODAL_LAYER so it sits above normal frames. Without
			// a desktop, it is shown without being added.
			JDesktopPane desktop = SwingUtils.getJDesktopPane(owner);
			if (desktop != null)
			{
				desktop.add(this, JLayeredPane.MODAL_LAYER);
			}
			
			super.setVisible(true);
		}

		try
		{
			// modalMode keeps a repeated setVisible(true) from starting a second modal state, and
			// keeps a hide from stopping one that never started.
			if ((modalMode == false) && (visible == true))
			{
				modalMode = true;
				
				// startLWModal and stopLWModal are non-public Container methods reached by
				// reflection. Failures are printed and the dialog then stays non-modal.
				Object obj = AccessController.doPrivileged(new ModalPrivilegedAction(Container.class, "startLWModal"));
				
				if (obj != null)
				{
					((Method)obj).invoke(this, (Object[])null);
				}
			}
			else if ((modalMode == true) && (visible == false))
			{
				modalMode = false;
				
				Object obj = AccessController.doPrivileged(new ModalPrivilegedAction(Container.class, "stopLWModal"));
				
				if (obj != null)
				{
					((Method)obj).invoke(this, (Object[])null);
				}
			}
		}
		catch(Exception x)
		{
			System.err.println(x);
		}

		// The dialog is to be made invisible. Remove class from desktop pane of
		// the owner window.
		if (! visible)
		{
			super.setVisible(false);
			
			JDesktopPane desktop = SwingUtils.getJDesktopPane(owner);
			if (desktop != null)
			{
				desktop.remove(this);
			}
		}
	}
}
