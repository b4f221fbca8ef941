/*
 * On an action event, copies the text from x.a(outer) into the outer agent properties' IP address
 * and shows a zq window built on those properties. The window's agent properties replace the outer
 * ones only when isOk reports true.
 */
package com.fenbetix.app.mibbrowser.c;

import com.a.jc;
import com.fenbetix.app.mibbrowser.zq;
import com.fenbetix.util.AgentProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AgentDialogListener implements ActionListener {

	AgentDialogListener(x outer) {
		this.outer = outer;
	}

	public void actionPerformed(ActionEvent e) {
		// When no properties exist yet, the IP copy is skipped and zq receives null.
		if (outer._agentProperties != null) {
			outer._agentProperties.setIPAddress(x.a(outer)
					.getText());
		}
		zq
				dialog = new zq(outer, true, true, outer._agentProperties);
		jc.centerOnScreen(dialog);
		dialog.setVisible(true);
		if (!dialog.isOk()) {
			return;
		}

		AgentProperties agentProp = dialog.getAgentProp();
		outer._agentProperties = agentProp;
	}

	final x outer;
}
