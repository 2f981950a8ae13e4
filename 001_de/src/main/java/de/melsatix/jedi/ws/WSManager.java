package de.melsatix.jedi.ws;

/**
 * A manager entry of the "wsmanagers" file: url, user name and password of a server's manager.
 */
public class WSManager {

	public String url;
	public String username;
	public String password;


	public WSManager(String url, String username, String password) {
		this.url = url;
		this.username = username;
		this.password = password;
	}


	/**
	 * Shown in the select requester; the password is left out.
	 */
	public String toString() {
		return url + " (" + username + ")";
	}
}
