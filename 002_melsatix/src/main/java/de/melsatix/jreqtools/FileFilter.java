package de.melsatix.jreqtools;

import java.io.File;

/**
 * Useful file filters for use with the FileRequester.
 *
 */
public abstract class FileFilter extends javax.swing.filechooser.FileFilter {

	/**
	 * A file filter that accepts every file.
	 *
	 */
	public static final class AllFilesFileFilter extends
			FileFilter {
		public boolean accept(File file) {
			return true;
		}

		public String getDescription() {
			return JReqTools.getResourceString("AllFiles");
		}
	}

	/**
	 * A file filter that filters files based on their suffix.
	 *
	 */
	public static final class SuffixFileFilter extends
			FileFilter {
		private String	suffix;

		private String	description;

		public SuffixFileFilter(String suffix, String description) {
			this.description = description;
			this.suffix = suffix;
		}

		public boolean accept(File file) {
			// Directories always pass so the user can still move through the tree.
			if (file.isDirectory())
				return true;
			// The match is case-sensitive and runs on the whole path string, so suffix ".txt"
			// rejects "a.TXT".
			return file.toString().endsWith(suffix);
		}

		public String getDescription() {
			return description;
		}

		public String getSuffix() {
			return suffix;
		}
	}

	/**
	 * Return the description of this file filter.
	 */
	public String toString() {
		// Filters show by their description wherever toString is used.
		return getDescription();
	}
}
