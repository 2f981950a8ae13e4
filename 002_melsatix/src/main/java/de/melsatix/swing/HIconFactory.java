package de.melsatix.swing;

import de.melsatix.jreqtools.JReqTools;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.plaf.IconUIResource;

/**
* This is a very limited icon factory that is useful for Java applications to
* hold and access icons.
*/
public final class HIconFactory
{
	private static final boolean DEBUG = false;

	/**
	 * The cache is keyed by the full name including its prefix. A null name throws, because
	 * Hashtable rejects null keys.
	 */
	private final static Hashtable<String, ImageIcon> icons = new Hashtable<String,ImageIcon>();
	/**
	 * Runs during static initialisation and needs icons declared above it. While this load runs,
	 * noiconfound is still null, so if this icon is missing, every later miss returns null.
	 */
	private final static ImageIcon noiconfound = getIcon("noiconfound");

	private HIconFactory()
	{
	}

	public static ImageIcon getButtonIcon(String name)
	{
		return HIconFactory.getIcon("button_" + name);
	}

	public static IconUIResource getButtonIcon_UIResource(String name)
	{
		ImageIcon icon = getButtonIcon(name);
		return new IconUIResource(icon);
	}

	public static ImageIcon getFolderIcon(String name)
	{
		return HIconFactory.getIcon("folder_" + name);
	}

	public static IconUIResource getFolderIcon_UIResource(String name)
	{
		ImageIcon icon = getFolderIcon(name);
		return new IconUIResource(icon);
	}

	// =========================================================================
	// Utility functions
	// =========================================================================

	/**
	* Returns the icon with a given name. The icon is loaded from the icons
	* resource folder (.gif, .png or .jpg) and cached.
	*/
	public static ImageIcon getIcon(String name)
	{
		// Misses are not cached, so a missing icon is searched and reported again on every call.
		ImageIcon result = icons.get(name);

		if (result != null)
		{
			return result;
		}

		try
		{
			// The relative path resolves to de/melsatix/swing/icons. Extensions are tried as
			// gif, png, then jpg, and the first one found wins.
			InputStream resource = Class.forName("de.melsatix.swing.HIconFactory").getResourceAsStream("icons/" + name + ".gif");
			
			if (resource == null)
			{
				resource = Class.forName("de.melsatix.swing.HIconFactory").getResourceAsStream("icons/" + name + ".png");
			}
			
			if (resource == null)
			{
				resource = Class.forName("de.melsatix.swing.HIconFactory").getResourceAsStream("icons/" + name + ".jpg");
			}

			if (resource == null)
			{
				System.err.println("HIconFactory.getIcon(): icon '" + name + "' not found");
				return noiconfound;
			}
			else
			{
				BufferedInputStream in = new BufferedInputStream(resource);
				ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
				byte[] buffer = new byte[1024];
				int n;

				// read() returns -1 at the end of the stream, which ends the loop.
				while( (n = in.read(buffer)) > 0)
				{
					out.write(buffer, 0, n);
				}

				in.close();
				out.flush();
				buffer = out.toByteArray();
				
				result = new ImageIcon(buffer);

				icons.put(name, result);
				return result;
			}
		}
		catch(Exception x)
		{
			// Any failure while loading ends the whole VM with status 10; the return only
			// satisfies the compiler.
			System.err.println("JReqTools: FATAL ERROR " + x);
			System.exit(10);
			return noiconfound;
		}
	}

	/**
	* Returns the names of all available icons with a given prefix.
	*/
	private static String[] getIconNames(final String prefix)
	{
		TreeSet<String> data = new TreeSet<String>();

		try
		{
			Enumeration iconDirectories = Class.forName("de.melsatix.swing.HIconFactory").getClassLoader().getResources("de/melsatix/swing/icons/");

			while (iconDirectories.hasMoreElements())
			{
				URL url = (URL)iconDirectories.nextElement();
				File file = new File(URLDecoder.decode(url.getFile().replace("+", "%2B"), "UTF-8"));

				// Resources lie in a plain directory when the classes are not packed in a jar.
				if (file.isDirectory())
				{
					String[] filenames = file.list(new FilenameFilter()
					{
						public boolean accept(File dir, String fname)
						{
							return fname.startsWith(prefix);
						}
					});

					for (int i=0; (filenames != null) && (i<filenames.length); i++)
					{
						String s = FileUtils.removeSuffix(filenames[i]);
						data.add(s);
					}
				}
				else
				{
					// The icons are inside a jar file: strip the "file:" prefix
					// and everything after the jar name.
					String filename = file.getPath();
					// substring(5) drops "file:". Then everything after ".jar" is cut. For
					// example, "file:/a/b.jar!/de/..." becomes "/a/b.jar".
					filename = filename.substring(5);
					filename = filename.substring(0,filename.indexOf(".jar!") + 4);

					ZipFile zip = new ZipFile(filename);
					Enumeration enm = zip.entries();

					while (enm.hasMoreElements())
					{
						ZipEntry entry = (ZipEntry)enm.nextElement();

						if (entry.getName().startsWith("de/melsatix/swing/icons/" + prefix))
						{
							filename = entry.getName();
							// 24 is the length of "de/melsatix/swing/icons/", leaving only the
							// file name.
							filename = filename.substring(24);
							data.add(FileUtils.removeSuffix(filename));
						}
					}

					zip.close();
				}
			}
		}
		catch(Exception x)
		{
			System.err.println(x);
		}

		return data.toArray(new String[0]);
	}

	// =========================================================================
	// Other helper functions
	// =========================================================================

	public static IconUIResource getIcon_UIResource(String name)
	{
		ImageIcon icon = getIcon(name);
		return new IconUIResource(icon);
	}

	public static ImageIcon getMenuIcon(String name)
	{
		return HIconFactory.getIcon("16x16_" + name);
	}

	public static IconUIResource getMenuIcon_UIResource(String name)
	{
		ImageIcon icon = getMenuIcon(name);
		return new IconUIResource(icon);
	}

	public static ImageIcon getToolbarIcon(String name)
	{
		return HIconFactory.getIcon("22x22_" + name);
	}

	public static IconUIResource getToolbarIcon_UIResource(String name)
	{
		ImageIcon icon = getToolbarIcon(name);
		return new IconUIResource(icon);
	}

	// =========================================================================
	// Developer functions
	// =========================================================================

	/**
	* Shows the icon select dialogs and prints the selected icon names.
	*/
	public static void main(String[] args)
	{
		// A developer tool: it shows each picker once, prints the chosen names, then exits.
		UIPreferences.init();

		JFrame frame = new JFrame();
		System.out.println( requestMenuIcon(frame,"fileopen"));
		System.out.println( requestToolbarIcon(frame,"ok"));
		System.out.println( requestButtonIcon(frame,"ok"));
		System.out.println( requestFolderIcon(frame,"blue"));

		System.exit(0);
	}

	// =========================================================================
	// Icon select dialog function
	// =========================================================================

	public static String requestButtonIcon(JDialog parent, String defaultIconName)
	{
		String result = requestIcon(parent, Helper.GRS("HIconFactory.DefaultRequestButtonIconMessage"), "button_", (defaultIconName != null) ? "button_" + defaultIconName : null);

		if (result != null)
		{
			// 7 is the length of "button_". A returned default name still has the prefix, so
			// stripping it is valid. The result is null if there is no selection and no default.
			result = result.substring(7);
		}

		return result;
	}

	public static String requestButtonIcon(JFrame parent, String defaultIconName)
	{
		String result = requestIcon(parent, Helper.GRS("HIconFactory.DefaultRequestButtonIconMessage"), "button_", (defaultIconName != null) ? "button_" + defaultIconName : null);

		if (result != null)
		{
			result = result.substring(7);
		}

		return result;
	}

	public static String requestFolderIcon(JDialog parent, String defaultIconName)
	{
		String result = requestIcon(parent, Helper.GRS("HIconFactory.DefaultRequestFolderIconMessage"), "folder_", (defaultIconName != null) ? "folder_" + defaultIconName : null);

		if (result != null)
		{
			// 7 is the length of "folder_".
			result = result.substring(7);
		}

		return result;
	}

	public static String requestFolderIcon(JFrame parent, String defaultIconName)
	{
		String result = requestIcon(parent, Helper.GRS("HIconFactory.DefaultRequestFolderIconMessage"), "folder_", (defaultIconName != null) ? "folder_" + defaultIconName : null);

		if (result != null)
		{
			result = result.substring(7);
		}

		return result;
	}

	/**
	* Shows the icon select dialog for the icons with the given prefix and returns
	* the name of the selected icon or the default icon name if no listed icon
	* was selected.
	*
	* @param parent Parent JDialog.
	* @param message Message to the user.
	* @param prefix Icon prefix (including underscore).
	* @param defaultIconName Default icon name (prefix including underscore).
	* @return Name of the selected icon.
	*/
	private static String requestIcon(JDialog parent, String message, String prefix, String defaultIconName)
	{
		// parent must not be null, since its title is read. The selection is matched by identity
		// against the icons passed in. If several names share the same fallback icon, the first of
		// them is returned.
		String[] iconNames = getIconNames(prefix);
		Icon selected = null;
		Icon[] icons = new Icon[iconNames.length];

		for (int i=0; i<icons.length; i++)
		{
			icons[i] = getIcon(iconNames[i]);

			if (iconNames[i].equals(defaultIconName))
			{
				selected = icons[i];
			}
		}

		Icon icon = JReqTools.requestIcon(parent, parent.getTitle(), message, icons, selected);

		for (int i=0; i<icons.length; i++)
		{
			if (icons[i] == icon)
			{
				return iconNames[i];
			}
		}

		return defaultIconName;
	}

	/**
	* Shows the icon select dialog for the icons with the given prefix and returns
	* the name of the selected icon or the default icon name if no listed icon
	* was selected.
	*
	* @param parent Parent JFrame.
	* @param message Message to the user.
	* @param prefix Icon prefix (including underscore).
	* @param defaultIconName Default icon name (prefix including underscore).
	* @return Name of the selected icon.
	*/
	private static String requestIcon(JFrame parent, String message, String prefix, String defaultIconName)
	{
		// Same as the JDialog variant, with a JFrame as parent.
		String[] iconNames = getIconNames(prefix);
		Icon selected = null;
		Icon[] icons = new Icon[iconNames.length];

		for (int i=0; i<icons.length; i++)
		{
			icons[i] = getIcon(iconNames[i]);

			if (iconNames[i].equals(defaultIconName))
			{
				selected = icons[i];
			}
		}

		Icon icon = JReqTools.requestIcon(parent, parent.getTitle(), message, icons, selected);

		for (int i=0; i<icons.length; i++)
		{
			if (icons[i] == icon)
			{
				return iconNames[i];
			}
		}

		return defaultIconName;
	}

	public static String requestMenuIcon(JDialog parent, String defaultIconName)
	{
		String result = requestIcon(parent, Helper.GRS("HIconFactory.DefaultRequestMenuIconMessage"), "16x16_", (defaultIconName != null) ? "16x16_" + defaultIconName : null);

		if (result != null)
		{
			// 6 is the length of "16x16_".
			result = result.substring(6);
		}

		return result;
	}

	public static String requestMenuIcon(JFrame parent, String defaultIconName)
	{
		String result = requestIcon(parent, Helper.GRS("HIconFactory.DefaultRequestMenuIconMessage"), "16x16_", (defaultIconName != null) ? "16x16_" + defaultIconName : null);

		if (result != null)
		{
			result = result.substring(6);
		}

		return result;
	}

	public static String requestToolbarIcon(JDialog parent, String defaultIconName)
	{
		String result = requestIcon(parent, Helper.GRS("HIconFactory.DefaultRequestToolbarIconMessage"), "22x22_", (defaultIconName != null) ? "22x22_" + defaultIconName : null);

		if (result != null)
		{
			// 6 is the length of "22x22_".
			result = result.substring(6);
		}

		return result;
	}

	public static String requestToolbarIcon(JFrame parent, String defaultIconName)
	{
		String result = requestIcon(parent, Helper.GRS("HIconFactory.DefaultRequestToolbarIconMessage"), "22x22_", (defaultIconName != null) ? "22x22_" + defaultIconName : null);

		if (result != null)
		{
			result = result.substring(6);
		}

		return result;
	}
}
