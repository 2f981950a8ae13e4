package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.tools.AxisTCPMon;
import de.melsatix.jreqtools.OkCancelRequester;
import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.net.InetAddress;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * This is an action for opening the tcpmonitor of the Apache AXIS
 * tool collection.
 *
 */
public class Tools_OpenAxisTCPMonFrame extends AbstractAction {

	/**
	 * Log4j logger of this class.
	 */
	private static final Logger LOGGER = Logger.getLogger(Tools_OpenAxisTCPMonFrame.class);

	/**
	 * Instance of TCPMon.
	 */
	private AxisTCPMon tcpmon = null;

	/**
	 * Constructs the action object.
	 */
	public Tools_OpenAxisTCPMonFrame() {
		super("jedi-open-axis-tcpmon-frame");
		putValue(SHORT_DESCRIPTION, Helper.GRS("Tools_OpenAxisTCPMonFrame.Description"));
	}

	/**
	 * Executes the requested action.
	 * @param event action event that requested this action
	 */
	@Override
	public void actionPerformed(final ActionEvent event) {
		// The monitor is built only once. Later invocations just show the existing frame again and
		// never ask for ports a second time.
		if (tcpmon == null) {
			// These values are parsed without a guard, so a non-numeric stored value throws
			// NumberFormatException here. The values written back below have already passed
			// validateData.
			final int defaultPort = Integer.parseInt(
					JediPrefs.getProperty("AxisTCPMon.Port", "8080"));
			final int defaultRemotePort = Integer.parseInt(
					JediPrefs.getProperty("AxisTCPMon.RemotePort", "8888"));
			final String defaultRemoteHost =
					JediPrefs.getProperty("AxisTCPMon.RemoteHost", "remote.host.name.com");

			// The last stored values overwrite the field defaults. Whatever was confirmed last
			// time is offered again.
			final PortRequester pr = new PortRequester();
			pr.setPort(defaultPort);
			pr.setRemoteHost(defaultRemoteHost);
			pr.setRemotePort(defaultRemotePort);
			// Any result other than 0 counts as a cancel. Nothing is stored and tcpmon stays null,
			// so the next invocation shows the requester again.
			if (pr.request(Jedi.getEditor()) != 0) {
				return;
			}

			// validateData runs the same Integer.parseInt on these field texts.
			final int port = pr.getPort();
			final int remotePort = pr.getRemotePort();
			final String remoteHost = pr.getRemoteHost();

			// These are stored before the monitor is created. They become the defaults read at the
			// top of this method.
			JediPrefs.putProperty("AxisTCPMon.Port", "" + port);
			JediPrefs.putProperty("AxisTCPMon.RemotePort", "" + remotePort);
			JediPrefs.putProperty("AxisTCPMon.RemoteHost", remoteHost);

			LOGGER.debug("creating Axis tcpmon");
			tcpmon = new AxisTCPMon(port, remoteHost, remotePort);
			Jedi.addPrefs("Axis.TCPMon.Frame", tcpmon);
		}
		else {
			tcpmon.setVisible(true);
		}
	}

	/**
	 * Generic requester for the port number.
	 */
	private static final class PortRequester extends OkCancelRequester {
		/**
		 * Text field for the port number.
		 */
		protected final HTextField port = new HTextField("8080");

		/**
		 * Text field for the remotehost.
		 */
		protected final HTextField remoteHost = new HTextField("remote.host.name.org");

		/**
		 * Text field for the remote port.
		 */
		protected final HTextField remotePort = new HTextField("8088");

		/**
		 * Construct a requester.
		 */
		public PortRequester() {
			super(
				Helper.GRS("Tools_OpenAxisTCPMonFrame.PortRequester.Title"),
				Helper.GRS("Tools_OpenAxisTCPMonFrame.PortRequester.Message"));
		}

		/**
		 * @see de.melsatix.jreqtools.OkCancelRequester#getOkTriggerComponent()
		 */
		protected JComponent getOkTriggerComponent() {
			// The remote port field is the last row laid out in getUserPanel.
			return remotePort;
		}

		/**
		 * Returns the port number.
		 * @return port number
		 */
		public int getPort() {
			// Throws NumberFormatException for text that is not an int, including empty text.
			return Integer.parseInt(port.getText());
		}

		/**
		 * Returns the remote host.
		 * @return remote host
		 */
		public String getRemoteHost() {
			return remoteHost.getText();
		}

		/**
		 * Returns the remote port.
		 * @return remote port
		 */
		public int getRemotePort() {
			return Integer.parseInt(remotePort.getText());
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected JPanel getUserPanel() {
			// The panel has three rows. Labels sit in column 0 with weightx 0 and fields in column
			// 1 with weightx 1, so only the fields widen when the dialog is resized.
			final JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
			gridBagConstraints.gridx	  = 0;
			gridBagConstraints.gridy	  = 0;
			gridBagConstraints.gridwidth  = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 0.;
			gridBagConstraints.weighty = 0.;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(
				Helper.GRS("Tools_OpenAxisTCPMonFrame.PortRequester.Label.Port"),
				SwingConstants.LEFT), gridBagConstraints);

			gridBagConstraints.gridx	  = 1;
			gridBagConstraints.gridy	  = 0;
			gridBagConstraints.gridwidth  = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.;
			gridBagConstraints.weighty = 0.;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(port, gridBagConstraints);

			gridBagConstraints.gridx	  = 0;
			gridBagConstraints.gridy	  = 1;
			gridBagConstraints.gridwidth  = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 0.;
			gridBagConstraints.weighty = 0.;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(
				Helper.GRS("Tools_OpenAxisTCPMonFrame.PortRequester.Label.RemoteHost"),
				SwingConstants.LEFT), gridBagConstraints);

			gridBagConstraints.gridx	  = 1;
			gridBagConstraints.gridy	  = 1;
			gridBagConstraints.gridwidth  = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.;
			gridBagConstraints.weighty = 0.;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(remoteHost, gridBagConstraints);

			gridBagConstraints.gridx	  = 0;
			gridBagConstraints.gridy	  = 2;
			gridBagConstraints.gridwidth  = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 0.;
			gridBagConstraints.weighty = 0.;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(new JLabel(
				Helper.GRS("Tools_OpenAxisTCPMonFrame.PortRequester.Label.RemotePort"),
				SwingConstants.LEFT), gridBagConstraints);

			gridBagConstraints.gridx	  = 1;
			gridBagConstraints.gridy	  = 2;
			gridBagConstraints.gridwidth  = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.;
			gridBagConstraints.weighty = 0.;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(remotePort, gridBagConstraints);

			return panel;
		}

		/**
		 * Sets the port number requested by this requester.
		 * @param intPort port number to be set in this requester
		 */
		public void setPort(final int intPort) {
			// A port of 8080 becomes the text "8080", which getPort parses back to the same int.
			port.setText("" + intPort);
		}

		/**
		 * Sets the remote host.
		 * @param host remote host to be set in this requester
		 */
		public void setRemoteHost(final String host) {
			remoteHost.setText(host);
		}
		/**
		 * Sets the remote port.
		 * @param intRemotePort remote port number to be set in this requester
		 */
		public void setRemotePort(final int intRemotePort) {
			remotePort.setText("" + intRemotePort);
		}

		/**
		 * Validats the user given data.
		 * @return null if data is ok, otherwise an alert message is
		 *  returned which will be shown later on screen
		 */
		protected String validateData() {
			// The checks run in order: port, remote port, host. Only the message of the first
			// failing check is returned.
			try {
				Integer.parseInt(port.getText());
			}
			catch (Exception ex) {
				return Helper.GRS("Tools_OpenAxisTCPMonFrame.PortRequester.Error.Port");
			}
			try {
				Integer.parseInt(remotePort.getText());
			}
			catch (Exception ex) {
				return Helper.GRS("Tools_OpenAxisTCPMonFrame.PortRequester.Error.RemotePort");
			}
			try {
				// Resolving the name may query DNS and wait for an answer. A host that cannot be
				// resolved is rejected with its own message.
				InetAddress.getByName(remoteHost.getText());
			}
			catch (Exception ex) {
				return Helper.GRS("Tools_OpenAxisTCPMonFrame.PortRequester.Error.RemoteHost");
			}
			return null;
		}
	}
}
