/*
 * Turns the addresses typed into a dialog's text area into new agents and adds them to both the
 * address combo and the browser configuration. Newlines and commas both separate addresses, so the
 * text is trimmed, its newlines are turned into commas, and StringSplitter.parse splits the
 * result. Nothing is added unless AppFlags.flag is 0 and the combo's selected item is an
 * AgentProperties, but the dialog is disposed in every case.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.StringSplitter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextArea;

class AddAgentsListener implements ActionListener {
  final JTextArea textArea;

  final JDialog dialog;

  final CopySettingsAction outer;

  AddAgentsListener(CopySettingsAction copySettingsAction, JTextArea area,
      JDialog agentsDialog) {
    this.outer = copySettingsAction;
    this.textArea = area;
    this.dialog = agentsDialog;
  }

  public void actionPerformed(ActionEvent e) {
    int i = AppFlags.flag;
    String text = this.textArea.getText();
    String array = text.trim();
    array = array.replaceAll("\n", ",");
    String[] agentAddresses = StringSplitter.parse(array, ',', true, true);

    BrowserConfig config = MainFrame.getConfig();
    Object item = SnmpOperation.getAddressCombo().getSelectedItem();

    if ((i == 0 && item instanceof AgentProperties)) {
      AgentProperties agent = (AgentProperties) item;

      String[] agentArray = agentAddresses;
      int length = agentArray.length;
      // each new agent copies the settings of the selected one
      for (int index = 0; index < length; ++index) {
        String s = agentArray[index];
        // Each copy is made from the agent built in the previous pass, so the settings pass down
        // the chain while only the address changes.
        agent = new AgentProperties(agent);
        agent.setIPAddress(s);
        SnmpOperation.getAddressCombo().addItem(agent);

        config.addAgent(agent);
        if (i != 0)
          break;
      }
      SnmpOperation.getAddressCombo().updateUI();
      SnmpOperation.getAddressCombo().setSelectedItem(item);
      // The configuration is saved and reloaded once, after the whole batch has been added.
      config.save(false);
      MainFrame.reloadConfig();
    }
    this.dialog.dispose();
  }
}
