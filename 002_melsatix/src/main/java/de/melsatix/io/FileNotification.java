/*
 * Watches files for a newer modification time through one static DelayQueue and one static
 * CheckThread, which the class starts when it is first loaded. Each constructor records the file's
 * current timestamp, then queues an entry delayed by interval divided by 1000, so the default
 * 10000 ms passes 10. The thread takes each entry once its delay runs out and calls the listener
 * if the file's timestamp rose. It then re-arms the entry and queues it again, so every watched
 * file is checked repeatedly for as long as the thread runs.
 */
package de.melsatix.io;

import de.melsatix.datatypes.AbstractDelayedQueueEntry;

import java.io.File;
import java.util.concurrent.DelayQueue;

/**
 * FileNotification informs a listener when the modification time of a file
 * changes. A shared background thread checks the files periodically.
 *
 */
public class FileNotification {
	/**
	 * Default interval is 10 seconds.
	 */
	public static int DEFAULT_INTERVAL = 10 * 1000;

	protected static final class CheckThread extends Thread {

		public CheckThread() {
			super();
			setName("JavaGPE-FileNotificationCheck");
			setPriority(Thread.NORM_PRIORITY);
		}

		public void check(final DelayedQueueEntry e) {
			final FileNotification fileNotification = e.getFileNotification();
			final File file = fileNotification.getFile();
			// File.lastModified returns 0 for a missing file, so a file that appears later fires
			// the listener, while a deletion does not.
			if (file.lastModified() > fileNotification.lastModified) {
				fileNotification.lastModified = file.lastModified();
				try {
					fileNotification.listener.fileChanged(file);
				} catch (final RuntimeException ex) {
					System.err.println(ex);
				}
			}
			// The interval is read again on each pass, so setInterval takes effect at the next
			// re-arm; values below 1000 ms pass 0.
			e.enableDelay(e.getFileNotification().getInterval() / 1000);
			queue.add(e);
		}

		public void run() {
			while (true)
				try {
					final DelayedQueueEntry e = queue.take();
					check(e);
				} catch (final InterruptedException e) {
					System.err.println(e);
				}
		}

	}

	protected static final class DelayedQueueEntry extends AbstractDelayedQueueEntry {
		protected FileNotification fileNotification;

		public DelayedQueueEntry(final FileNotification fn) {
			fileNotification = fn;
		}

		public FileNotification getFileNotification() {
			return fileNotification;
		}
	}

	private final static DelayQueue<DelayedQueueEntry> queue = new DelayQueue<DelayedQueueEntry>();
	private final static CheckThread thread = new CheckThread();


	//-- Static initializer
	static {
		thread.start();
	}

	//-- Member fields
	long lastModified = 0L;
	boolean running = true;
	FileChangeListener listener = null;
	protected File file;
	protected long interval = FileNotification.DEFAULT_INTERVAL;

	//-- Constructors
	public FileNotification(final File f, final FileChangeListener l) {
		// The baseline timestamp is set before the entry is queued, so the first check compares
		// against it.
		setFile(f);
		listener = l;
		final DelayedQueueEntry e = new DelayedQueueEntry(this);
		e.enableDelay(interval / 1000);
		queue.add(e);
	}

	public FileNotification(final String filename, final FileChangeListener l) {
		this(new File(filename), l);
	}

	//-- Getters and setters
	/**
	 * getFile
	 *
	 * @return File
	 */
	public File getFile() {
		return file;
	}

	/**
	 * getInterval
	 *
	 * @return long
	 */
	public long getInterval() {
		return interval;
	}

	/**
	 * setFile
	 *
	 * @param f File
	 */
	public void setFile(final File f) {
		file = f;
		lastModified = file.lastModified();
	}

	/**
	 * setInterval
	 *
	 * @param ms long
	 */
	public void setInterval(final long ms) {
		interval = ms;
	}
}
