package de.melsatix.jedi.ws;

import javax.swing.JFrame;

/**
 * JWSDP 2.0: works as the JWSDP 1.6 tab does (same layout of the installation, ant in
 * apache-ant/bin, Tomcat in its own directory, the jwsdp-1.6 templates), with its own settings.
 */
public class JWSDP_2_0 extends JWSDP_1_6 {

	public JWSDP_2_0(JFrame parent) {
		super(parent);
	}


	public String getID() {
		return "JWSDP 2.0";
	}

	public String getName() {
		return "JWSDP 2.0";
	}
}
