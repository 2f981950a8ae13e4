package de.melsatix.jreqtools;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import de.melsatix.swing.HFileChooser;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.ColorUtils;
import de.melsatix.util.FileUtils;
import de.melsatix.util.FontUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * This class provides a customized file selection dialog.
 *
 * In addition to the usual file selection capabilities of the JFileChooser, it
 * provides a list of locations, specific addtional file filters and so on.
 *
 */
public class FileRequester extends OkCancelRequester
{
	private static final boolean	DEBUG					= false;

	/**
	 * defaultMessage1 is the file-mode prompt and defaultMessage2 the directory-mode prompt;
	 * setDirectoriesOnly switches between them.
	 */
	private static String			defaultMessage1			= JReqTools.getResourceString("FileRequester.DefaultMessage1");

	private static String			defaultMessage2			= JReqTools.getResourceString("FileRequester.DefaultMessage2");

	/**
	 * This list is static and shared by all requesters. It is filled once, in the static block.
	 */
	private static Vector<Location>	locations				= new Vector<Location>();

	/**
	 * Filechooser used to display the file chooser.
	 */
	private final HFileChooser		chooser					= new HFileChooser();

	/**
	 * Checkbox controlling whether hidden files should be shown.
	 */
	private final JCheckBox			hidden					= new JCheckBox(JReqTools.getResourceString("FileRequester.ShowHiddenFiles"));

	/**
	 * The file that was selected. Only the first file is put in this field, if
	 * multiple file selection is active.
	 */
	protected File					file					= null;

	/**
	 * Is multiple file selection requested?
	 */
	protected boolean				multiSelection			= false;

	/**
	 * Will only directories be shown?
	 */
	protected boolean				directoriesOnly			= false;

	/**
	 * Have the user select a file to be loaded?
	 */
	protected boolean				loadMode				= true;

	/**
	 * Are hidden files hidden?
	 */
	protected boolean				fileHidingEnabled		= true;

	/**
	 * Should the suffix given by the file filter be appended to the filename?
	 *
	 * @see #ensureSuffix(String)
	 */
	protected boolean				ensureSuffix			= false;

	static {
		// locations is declared above this block, so it already exists here. Moving its
		// declaration below the block would leave it null during loadLocations.
		loadLocations();

		// UIManager defaults are global, so these labels apply to every JFileChooser created after
		// this class loads, not only to this requester.
		UIManager.put("FileChooser.saveButtonText", JReqTools
				.getResourceString("FileChooser.Save"));

		UIManager.put("FileChooser.openButtonText", JReqTools
				.getResourceString("FileChooser.Open"));

		UIManager.put("FileChooser.cancelButtonText", JReqTools
				.getResourceString("FileChooser.Cancel"));

		UIManager.put("FileChooser.updateButtonText", JReqTools
				.getResourceString("FileChooser.Update"));

		UIManager.put("FileChooser.helpButtonText", JReqTools
				.getResourceString("FileChooser.Help"));

		UIManager.put("FileChooser.saveButtonToolTipText", JReqTools
				.getResourceString("FileChooser.SaveToolTip"));

		UIManager.put("FileChooser.openButtonToolTipText", JReqTools
				.getResourceString("FileChooser.OpenToolTip"));

		UIManager.put("FileChooser.cancelButtonToolTipText", JReqTools
				.getResourceString("FileChooser.CancelToolTip"));

		UIManager.put("FileChooser.updateButtonToolTipText", JReqTools
				.getResourceString("FileChooser.UpdateToolTip"));

		UIManager.put("FileChooser.helpButtonToolTipText", JReqTools
				.getResourceString("FileChooser.HelpToolTip"));

		UIManager.put("FileChooser.lookInLabelText", JReqTools
				.getResourceString("FileChooser.LookIn"));

		UIManager.put("FileChooser.fileNameLabelText", JReqTools
				.getResourceString("FileChooser.Filename"));

		UIManager.put("FileChooser.filesOfTypeLabelText", JReqTools
				.getResourceString("FileChooser.FilesOfType"));

		UIManager.put("FileChooser.filesLabelText", JReqTools
				.getResourceString("FileChooser.Files"));

		UIManager.put("FileChooser.foldersLabelText", JReqTools
				.getResourceString("FileChooser.Folders"));

		UIManager.put("FileChooser.pathLabelText", JReqTools
				.getResourceString("FileChooser.Path"));

		UIManager.put("FileChooser.filterLabelText", JReqTools
				.getResourceString("FileChooser.Filter"));

		UIManager.put("FileChooser.enterFileNameLabelText", JReqTools
				.getResourceString("FileChooser.EnterFileName"));

		UIManager.put("FileChooser.upFolderToolTipText", JReqTools
				.getResourceString("FileChooser.UpToolTip"));

		UIManager.put("FileChooser.homeFolderToolTipText", JReqTools
				.getResourceString("FileChooser.HomeToolTip"));

		UIManager.put("FileChooser.newFolderToolTipText", JReqTools
				.getResourceString("FileChooser.NewToolTip"));

		UIManager.put("FileChooser.listViewButtonToolTipText", JReqTools
				.getResourceString("FileChooser.ListViewToolTip"));

		UIManager.put("FileChooser.detailsViewButtonToolTipText", JReqTools
				.getResourceString("FileChooser.DetailsViewToolTip"));
	}

	/**
	 * Represents a directory location.
	 *
	 */
	public static class Location implements Serializable
	{
		private File		directory	= null;
		private Icon		icon		= null;
		private String		iconName	= null;
		private String		description	= null;
		private JButton		button		= null;
		private JLabel		label		= null;

		private static final Border border1 = new Border()
		{
			// These insets equal border2's 4 pixels, so swapping borders on focus does not shift
			// the layout.
			public Insets getBorderInsets(Component c) {
				return new Insets(4, 4, 4, 4);
			}

			public boolean isBorderOpaque() {
				return true;
			}

			public void paintBorder(Component c, Graphics g, int x, int y,
			int w, int h) {
				// Shrinking w and h by one keeps the right and bottom lines inside the area, whose
				// last pixel is x + w - 1. The black top and left edges with white bottom and
				// right edges give a sunken look.
				w--;
				h--;
				g.setColor(Color.black);
				g.drawLine(x, y, x, y + h);
				g.drawLine(x, y, x + w, y);
				g.setColor(Color.white);
				g.drawLine(x + w, y, x + w, y + h);
				g.drawLine(x, y + h, x + w, y + h);
			}
		};

		private static final Border	border2	= BorderFactory
														.createEmptyBorder(4, 4, 4, 4);

		public Location(String directory, String icon, String description) {
			setDirectory(directory);
			setIconName(icon);
			setDescription(description);
		}

		public void addActionListener(ActionListener al) {
			if (button != null)
				button.addActionListener(al);
		}

		public String getDescription() {
			return description;
		}

		public File getDirectory() {
			return directory;
		}

		public Icon getIcon() {
			return icon;
		}

		public String getIconName() {
			return iconName;
		}

		/**
		 * Each call creates a new button and label and replaces the stored ones. addActionListener
		 * only reaches the newest button, and does nothing before the first call. directory must
		 * be non-null for the tooltip.
		 */
		public JComponent getJComponent() {
			button = new JButton();
			button.setIcon(icon);
			button.setMargin(new Insets(1, 1, 1, 1));
			button.setFocusPainted(false);
			button.setBorderPainted(false);
			button.setToolTipText(JReqTools.getResourceString(
					"FileRequester.Location.JumpTo", directory.getPath()));
			button.setContentAreaFilled(false);

			label = new JLabel(description, SwingConstants.CENTER);
			label.setFont(FontUtils.resize(UIPreferences
					.getFont(), -2));

			GridBagConstraints c = UIPreferences.getGridBagConstraints();
			c.insets = new Insets(0, 0, 0, 0);

			final JPanel result = new JPanel(new GridBagLayout());
			result.setBorder(border2);

			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.weightx = 1.0;
			c.weighty = 0.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			result.add(button, c);

			c.gridx = 0;
			c.gridy = 1;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.weightx = 1.0;
			c.weighty = 0.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			result.add(label, c);

			button.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e) {
					result.setBorder(border1);
				}

				public void focusLost(FocusEvent e) {
					result.setBorder(border2);
				}
			});

			return result;
		}

		/**
		 * A new implementation of readObject.
		 *
		 * Reads the directory as a path string, followed by the icon name and
		 * the description.
		 *
		 * @param is
		 *            The input stream to read from.
		 * @throws IOException
		 *             If reading fails.
		 * @throws ClassNotFoundException
		 *             If a read object's class cannot be found.
		 */
		private void readObject(ObjectInputStream is) throws IOException,
				ClassNotFoundException {
			// The read order must match writeObject exactly. Only the three strings are stored, so
			// the icon is rebuilt through setIconName, and button and label stay null until
			// getJComponent runs.
			setDirectory((String) is.readObject());
			setIconName((String) is.readObject());
			setDescription((String) is.readObject());
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setDirectory(File directory) {
			this.directory = directory;
		}

		public void setDirectory(String directory) {

			// new File(null) throws a NullPointerException, so a location always needs a directory
			// string.
			this.directory = new File(directory);
		}

		public void setIconName(String iconName) {
			this.iconName = iconName;
			this.icon = HIconFactory.getFolderIcon(iconName);
		}

		public String toString() {
			return "FileRequester.Location[directory=" + directory + ",icon="
					+ iconName + ",description=" + description + "]";
		}

		/**
		 * A new implementation of writeObject.
		 *
		 * Writes the directory as a path string, followed by the icon name and
		 * the description.
		 *
		 * @param os
		 *            The output stream to write to.
		 * @throws IOException
		 *             If writing fails.
		 */
		private void writeObject(ObjectOutputStream os) throws IOException {
			// directory must be non-null here, or getPath throws.
			os.writeObject(directory.getPath());
			os.writeObject(iconName);
			os.writeObject(description);
		}
	}

	public FileRequester() {
		this("JReqTools: FileRequester", defaultMessage1, new File(System
		    .getProperty("user.home")));
	}

	public FileRequester(String message) {
		this("JReqTools: FileRequester", message, new File(System
		    .getProperty("user.home")));
	}

	public FileRequester(String message, File defaultFile) {
		this("JReqTools: FileRequester", message, defaultFile);
	}

	public FileRequester(String title, String message, File defaultFile) {
		super(title, message, UIManager
		    .getIcon("de.melsatix.icon.request.file"));

		// The chooser's own buttons are hidden because OK and Cancel belong to the requester. An
		// approve inside the chooser, for example a double-click, is routed to OK through the
		// listener below.
		chooser.setControlButtonsAreShown(false);
		chooser.setBorder(BorderFactory.createEmptyBorder());
		// The built-in accept-all filter is switched off and replaced, so the entry's description
		// comes from the resource strings and is not listed twice.
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(new FileFilter.AllFilesFileFilter());
		// This only stores the file. The chooser receives it in prepareForRequest.
		setFile(defaultFile);

		chooser.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {
				if (e.getActionCommand().equals("ApproveSelection"))
					FileRequester.this.simulateOkPressed();
			}
		});

		hidden.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {
				// The flag is kept in step with the checkbox so that the next prepareForRequest
				// restores the same state.
				fileHidingEnabled = !hidden.isSelected();
				chooser.setFileHidingEnabled(fileHidingEnabled);
			}
		});
	}

	public void addChoosableFileFilter(
			javax.swing.filechooser.FileFilter filter) {
		chooser.addChoosableFileFilter(filter);
	}

	public void addChoosableFileFilter(
			javax.swing.filechooser.FileFilter filter, boolean makeDefault) {
		addChoosableFileFilter(filter);
		if (makeDefault)
			chooser.setFileFilter(filter);
	}

	/**
	 * Set whether the suffix of the selected file filter is appended to the
	 * file name in save mode.
	 *
	 * @param ensure
	 *            True to append the suffix.
	 */
	public void ensureSuffix(boolean ensure) {
		this.ensureSuffix = ensure;
	}

	/**
	 * Look at the currently selected file filter and ensure a specific suffix.
	 *
	 * @param filename
	 *            The file name that might need a suffix.
	 * @return The filename with a guaranteed suffix. If no proper file filter
	 *         was found, the given filename is returned.
	 *
	 * @see de.melsatix.jreqtools.FileFilter.SuffixFileFilter
	 * @see de.melsatix.util.FileUtils#ensureSuffix(String,String)
	 */
	private String ensureSuffix(String filename) {
		javax.swing.filechooser.FileFilter ff = getSelectedFileFilter();
		if (ff instanceof FileFilter.SuffixFileFilter)
		{
			FileFilter.SuffixFileFilter sff = (FileFilter.SuffixFileFilter) ff;
			filename = FileUtils.ensureSuffix(filename, sff.getSuffix());
		}
		return filename;
	}

	public File getFile() {
		return file;
	}

	public File[] getFiles() {
		// This reads the chooser directly, whereas file holds only one selected file.
		return chooser.getSelectedFiles();
	}

	/**
	 * Assemble the panel with locations for fast selection.
	 *
	 * @return The user panel.
	 */
	protected JPanel getLocationPanel() {
		GridBagConstraints c = UIPreferences.getGridBagConstraints();
		c.insets = new Insets(1, 1, 1, 1);
		JPanel panel = new JPanel(new GridBagLayout());

		Color bgcolor = ColorUtils.makeDarker(panel.getBackground(), 8);
		panel.setBackground(bgcolor);

		for (int i = 0; i < locations.size(); i++)
		{
			final Location loc = locations.elementAt(i);
			JComponent comp = loc.getJComponent();
			// The same darker color goes on the panel and on every entry so the column looks
			// uniform.
			comp.setBackground(bgcolor);

			c.gridx = 0;
			// Each location gets its own row; the filler goes in row locations.size(), just below
			// the last one.
			c.gridy = i;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.weightx = 1.0;
			c.weighty = 0.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			panel.add(comp, c);

			loc.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) {
					File directory = loc.getDirectory();
					// Existence is checked at click time, since a stored or default location may
					// not exist on this machine.
					if (directory.exists() && directory.isDirectory())
						setCurrentDirectory(directory);
					else
						showError("'" + directory + "'\n"
								+ JReqTools.getResourceString("DoesNotExist2"));
				}
			});
		}

		// This filler takes all leftover height (weighty 1.0), so the location buttons stay packed
		// at the top.
		JPanel jp = new JPanel();
		jp.setBackground(bgcolor);
		c.gridx = 0;
		c.gridy = locations.size();
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		panel.add(jp, c);

		return panel;
	}

	/**
	 * Get the Locations as an array.
	 *
	 * @return The array of locations.
	 */
	public static Location[] getLocations() {
		return locations.toArray(new Location[0]);
	}

	public javax.swing.filechooser.FileFilter getSelectedFileFilter() {
		return chooser.getFileFilter();
	}

	protected JPanel getUserPanel() {
		GridBagConstraints c = UIPreferences.getGridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());
		// Under the Windows look and feel the location column is left out and the chooser spans
		// both columns.
		if (UIManager.getLookAndFeel() instanceof WindowsLookAndFeel)
		{
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 2;
			c.gridheight = 1;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			panel.add(chooser, c);

			c.gridx = 0;
			c.gridy = 1;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.weightx = 1.0;
			c.weighty = 0.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			// This empty panel takes the spare width, pushing the hidden-files checkbox to the
			// right.
			panel.add(new JPanel(), c);

			c.gridx = 1;
			c.gridy = 1;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.weightx = 0.0;
			c.weighty = 0.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			panel.add(hidden, c);
		}
		else
		{
			JPanel locPanel = getLocationPanel();
			JScrollPane sp = new JScrollPane(locPanel);
			// The minimum width is the location panel's preferred width plus 10 pixels, so the
			// scroll pane is not squeezed narrower than its buttons.
			sp.setMinimumSize(new Dimension(locPanel.getPreferredSize().width + 10, Short.MAX_VALUE));

			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 1;
			c.gridheight = 2;
			c.weightx = 0.0;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.VERTICAL;
			panel.add(sp, c);

			c.gridx = 1;
			c.gridy = 0;
			c.gridwidth = 2;
			c.gridheight = 1;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			panel.add(chooser, c);

			c.gridx = 1;
			c.gridy = 1;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.weightx = 1.0;
			c.weighty = 0.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			panel.add(new JPanel(), c);

			c.gridx = 2;
			c.gridy = 1;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.weightx = 0.0;
			c.weighty = 0.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			panel.add(hidden, c);
		}
		return panel;
	}

	public boolean isDirectoriesOnly() {
		return directoriesOnly;
	}

	public boolean isFileHidingEnabled() {
		return fileHidingEnabled;
	}

	public boolean isMultiSelection() {
		return multiSelection;
	}

	/**
	 * Load all locations.
	 */
	private static synchronized void loadLocations() {
		// Defaults are added only when the vector is still empty after being registered with the
		// preferences.
		JReqTools.prefs.add("FileRequester.Locations", locations);

		if (locations.isEmpty())
		{
			locations.add(new Location(System.getProperty("user.home")
					+ File.separator + "Desktop", "desktop", JReqTools
					.getResourceString("FileRequester.Location.Desktop")));
			locations.add(new Location(System.getProperty("user.home"), "home",
					JReqTools.getResourceString("FileRequester.Location.Home")));
			locations
					.add(new Location(SwingUtils.isWindowsSystem() ? "C:\\"
							: "/", "locked", JReqTools
							.getResourceString("FileRequester.Location.Root")));
			locations
					.add(new Location(SwingUtils.isWindowsSystem() ? "C:\\TEMP"
							: "/tmp", "temporary", JReqTools
							.getResourceString("FileRequester.Location.Temp")));
		}

	}

	protected void ok() {
		// Directory and multi-file modes take the chooser's selection. Otherwise the file is built
		// from the typed name, which need not exist yet in save mode; in load mode the selection is
		// taken when no name is typed. Under a UI that is not a BasicFileChooserUI, a saved file
		// ends up null.
		if (directoriesOnly || (loadMode && multiSelection))
			file = chooser.getSelectedFile();
		else
			file = getTypedFile();
	}

	/**
	 * The file named in the chooser's name field: an absolute path is taken as it is, any other
	 * name is resolved against the chooser's current directory, not against the earlier value of
	 * file.
	 */
	private File getTypedFile() {
		FileChooserUI ui = chooser.getUI();
		String f = (ui instanceof BasicFileChooserUI) ? ((BasicFileChooserUI) ui).getFileName() : null;
		if (loadMode && ((f == null) || (f.length() == 0)))
			return chooser.getSelectedFile();
		if (f == null)
			return null;
		File typed = new File((ensureSuffix) ? ensureSuffix(f) : f);
		return (typed.isAbsolute()) ? typed : new File(chooser.getCurrentDirectory(), typed.getPath());
	}

	protected void prepareForRequest() {
		// The setters only store fields. The chooser is configured from them here, so changes take
		// effect at the next request.
		chooser.setDialogType((loadMode) ? JFileChooser.OPEN_DIALOG
				: JFileChooser.SAVE_DIALOG);
		chooser.setMultiSelectionEnabled(multiSelection);
		chooser.setFileHidingEnabled(fileHidingEnabled);
		if (directoriesOnly)
		{
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setSelectedFile(file);
		}
		else
		{
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			// In file mode file must be non-null. A directory becomes the current directory, and
			// anything else is preselected.
			if (file.isDirectory())
				chooser.setCurrentDirectory(file);
			else
				chooser.setSelectedFile(file);
		}
		// The checkbox shows the inverse of the hiding flag.
		hidden.setSelected(!fileHidingEnabled);
		// The chooser is reused, so files made since its last request are listed only after a rescan.
		chooser.rescanCurrentDirectory();
	}

	/**
	 * Save all locations.
	 */
	private static synchronized void saveLocations() {
		JReqTools.prefs.save();
	}

	public void setCurrentDirectory(File directory) {
		chooser.setCurrentDirectory(directory);
	}

	public void setDirectoriesOnly(boolean onlyDirectories) {
		// This combination is refused with a message on stderr, and directoriesOnly stays
		// unchanged.
		if (onlyDirectories && multiSelection)
		{
			System.err
					.println(getClass().getName()
							+ ".setDirectoriesOnly(): multi selection and directory selection are not allowed together!");
			return;
		}
		directoriesOnly = onlyDirectories;

		// The message is swapped only while it is still one of the two defaults, so a caller's own
		// message survives.
		String msg = getMessage();
		if ((msg != null)
				&& (msg.equals(defaultMessage1) || msg.equals(defaultMessage2)))
			setMessage((directoriesOnly) ? defaultMessage2 : defaultMessage1);
	}

	public void setFile(File newFile) {
		file = newFile;
	}

	public void setFileName(String name) {
		// The current file's parent directory is kept, even when file is a directory. For example
		// /home/u/docs with name "a" gives /home/u/a. Without a file the name goes under the
		// user's home.
		if (file != null)
			file = new File(file.getParent(), name);
		else
			file = new File(System.getProperty("user.home"), name);
	}

	public void setFile(File directory, String filename) {
		file = new File(directory, filename);
	}

	public void setFiles(File[] files) {
		chooser.setSelectedFiles(files);
	}

	public void setFileHidingEnabled(boolean enabled) {
		fileHidingEnabled = enabled;
	}

	public void setLoadMode() {
		loadMode = true;
		setOkButtonText(JReqTools.getResourceString("Load"));
	}

	/**
	 * The shared list is replaced for all requesters and saved. Panels already built keep their
	 * old buttons, because getLocationPanel reads the list only when it runs.
	 */
	public static void setLocations(Location[] newLocations) {
		locations.clear();
		for (int i = 0; i < newLocations.length; i++)
			locations.addElement(newLocations[i]);
		saveLocations();
	}

	public void setMultiSelection(boolean multi) {
		multiSelection = multi;
	}

	public void setSaveMode() {
		loadMode = false;
		setOkButtonText(JReqTools.getResourceString("Save"));
	}

	public void setTitle(String title) {
		chooser.setDialogTitle(title);
	}

	/**
	 * Returns null when the input is valid, otherwise a message. In directory mode a regular file
	 * is rejected, but a path that does not exist passes because isFile is false for it. A single
	 * file to load is the typed one (else the selection) and must exist. In save mode any non-empty
	 * name passes under a BasicFileChooserUI; in directory mode the name may be empty.
	 */
	public String validateData() {
		if (loadMode)
		{
			File selectedFile = (directoriesOnly || multiSelection) ? chooser.getSelectedFile() : getTypedFile();
			if (directoriesOnly)
			{
				if (selectedFile == null)
					return JReqTools
							.getResourceString("FileRequester.Error.NothingSelected.Directory");
				else if (selectedFile.isFile())
					return JReqTools
							.getResourceString("FileRequester.Error.MustSelectADirectory");
			}
			else if ((selectedFile == null) || !selectedFile.exists())
				return JReqTools
						.getResourceString("FileRequester.Error.NothingSelected.File");
			return null;
		}
		else
		{
			FileChooserUI ui = chooser.getUI();
			if (ui instanceof BasicFileChooserUI)
			{
				BasicFileChooserUI fui = (BasicFileChooserUI) ui;
				String name = fui.getFileName();
				if (!directoriesOnly && ((name == null) || (name.length() == 0)))
					return JReqTools
							.getResourceString("FileRequester.Error.NothingSelected.File");
				return null;
			}
			else
				return "The look and feel you are using is not fully supported.\n"
						+ "Thus, I cannot get a file name.\n"
						+ "Please report to maintainer@reports.example";
		}
	}
}
