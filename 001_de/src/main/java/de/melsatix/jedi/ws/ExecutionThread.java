/*
 * Runs queued shell commands one at a time on a dedicated worker thread and streams their output
 * into a text area. Callers enqueue work with addCommand, which wakes the worker blocked in
 * getNextCommand. The run loop then takes commands in arrival order and disables the tabbed pane
 * while each one runs. It starts the process in the given directory, pumps its stderr and stdout
 * through two InputStreamRedirector threads, and reports the exit status. The commands vector is
 * the only shared state and is guarded by this object's monitor.
 */
package de.melsatix.jedi.ws;

import de.melsatix.jedi.JediUtils;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HTextArea;
import de.melsatix.swing.SwingUtils;

import java.io.File;
import java.util.Vector;

import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/**
 * This Thread is reading commands from a queue and executing them (one after the other).
 */
class ExecutionThread extends Thread {
	private static final Logger LOGGER = Logger.getLogger(ExecutionThread.class);


	/**
	 * One queued request: the command text, the working directory, and whether the output area is
	 * cleared before running.
	 */
	static final class Command {

		protected String command;
		protected File directory;
		protected boolean makeEmpty;


		public Command(String command, File directory, boolean makeEmpty) {
			this.command = command;
			this.directory = directory;
			this.makeEmpty = makeEmpty;
		}

		public String getCommand() {
			return command;
		}

		public File getDirectory() {
			return directory;
		}

		public boolean isMakeEmpty() {
			return makeEmpty;
		}

		public void setCommand(String s) {
			command = s;
		}

		public void setDirectory(File f) {
			directory = f;
		}

		public void setMakeEmpty(boolean b) {
			makeEmpty = b;
		}
	}


	private final JTabbedPane tabbedPane;
	private final HTextArea output;
	/**
	 * addCommand appends and getNextCommand removes index 0, both while holding this object's
	 * monitor, so commands run in the order they were added.
	 */
	private final Vector commands = new Vector();


	public ExecutionThread(JTabbedPane tabbedPane_, HTextArea output_) {
		super("Execution-Thread");
		setPriority(MAX_PRIORITY);
		tabbedPane = tabbedPane_;
		output = output_;
	}


	public synchronized void addCommand(String command, File directory, boolean makeEmpty) {
		commands.addElement(new Command(command, directory, makeEmpty));
		// Wakes the worker if it is blocked in wait inside getNextCommand.
		notify();
	}


	private synchronized Command getNextCommand() {
		// The size is checked again after every wake-up, so a spurious wake-up or a caught
		// interrupt goes back to waiting instead of removing from an empty vector.
		while (commands.size() == 0) {
			try {
				LOGGER.debug("waiting for next command");
				wait();
			}catch (Exception e) {
				LOGGER.warn(e);
			}
		}
		LOGGER.debug("next command has arrived (" + commands.size() + " available)");
		return(Command)commands.remove(0);
	}


	public void run() {
		while (true) {
			/* read next command from queue */
			Command nextCommand = getNextCommand();
			String command = nextCommand.getCommand();
			File directory = nextCommand.getDirectory();
			boolean makeEmpty = nextCommand.isMakeEmpty();
	
			/* disable tab pane */
			SwingUtils.setEnabledRecursively(tabbedPane, false);
	
			/* execute command */
			try {
				if (makeEmpty) {
					output.setText("");
				}
				output.append("### Executing: " + command + " ###\n");
				LOGGER.debug("creating process for command '" + command + "'");
				final String cmd[] = JediUtils.toCommandArray(command);
				Process process = Runtime.getRuntime().exec(cmd, null, directory);
				// Closing the child's stdin gives it end-of-input at once, so a command that reads
				// input cannot block forever.
				process.getOutputStream().close();
				// Both streams are drained at the same time so a full pipe cannot stall the
				// process; joining both after waitFor ensures all output is appended before the
				// status line.
				final InputStreamRedirector errorStream = new InputStreamRedirector(process.getErrorStream(), output);
				errorStream.start();
				final InputStreamRedirector normalStream = new InputStreamRedirector(process.getInputStream(), output);
				normalStream.start();
				LOGGER.debug("waiting for process to end");
				final int returnValue = process.waitFor();
				errorStream.join();
				normalStream.join();
				LOGGER.debug("process has ended with return code " + returnValue);
	
				// The text is never empty here because the Executing line was already appended, so
				// length minus one is a valid caret position.
				output.setCaretPosition(output.getText().length() - 1);
				if (returnValue != 0) {
					output.append("### Error while executing ###\n");
					JReqTools.showMessage(SwingUtils.getJFrame(tabbedPane), Helper.GRS("Errors.ExecutingCommand"));
				}else {
					output.append("### Execution successful ###\n");
				}
	
			}catch (Exception e) {
				JReqTools.showException(SwingUtils.getJFrame(tabbedPane), e);
			}
	
			/* enable tab pane */
			SwingUtils.setEnabledRecursively(tabbedPane, true);
		}
	}
}
