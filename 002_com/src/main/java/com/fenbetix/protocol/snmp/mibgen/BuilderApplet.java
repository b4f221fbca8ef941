/*
 * Hosts a MibGenPanel that fills the applet's content pane, and resolves file names against the
 * applet's code base.
 */
package com.fenbetix.protocol.snmp.mibgen;

import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;

public class BuilderApplet extends JApplet {
	public void init() {
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new MibGenPanel(this), BorderLayout.CENTER);
	}

	public URL getURL(String filename) {
		URL codeBase = this.getCodeBase();
		URL url = null;

		// Relative names resolve against the code base directory; a malformed result prints an
		// error and returns null, so callers must check for null.
		try {
			url = new URL(codeBase, filename);
			System.out.println(url);
		} catch (MalformedURLException e) {
			System.out.println("Error: badly specified URL");
			return null;
		}

		return url;
	}
}
