/*
 * Ties a button to an XML file path. A click moves the selected color and bold HTML prefix from
 * AgentEditorWindow's shared active button to this one, then opens the file.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class XmlFileButtonListener
implements ActionListener {
    final JButton button;
    final String xmlPath;

    XmlFileButtonListener(JButton btn, String path) {
        this.button = btn;
        this.xmlPath = path;
    }

    // restores the previously active button, shows this one in bold and opens its file
    @Override
    public void actionPerformed(ActionEvent event) {
        JButton activeButton = AgentEditorWindow.getActiveButton();
        if (activeButton != null) {
            AgentEditorWindow.getActiveButton().setBackground(AgentEditorWindow.getButtonColor());
            String activeText = AgentEditorWindow.getActiveButton().getText();
            // Only the exact "<html><b>" prefix is stripped, so the old button gets its plain
            // label back.
            if (activeText.startsWith("<html><b>")) {
                activeText = activeText.substring("<html><b>".length());
                AgentEditorWindow.getActiveButton().setText(activeText);
            }
        }
        AgentEditorWindow.setActiveButton(this.button);
        this.button.setBackground(AgentEditorWindow.getSelectedColor());
        String txt = this.button.getText();
        // The check keeps repeated clicks from stacking the prefix: "a.xml" becomes
        // "<html><b>a.xml" once and stays that way.
        if (!txt.startsWith("<html><b>")) {
            this.button.setText("<html><b>" + txt);
        }
        AgentEditorWindow.openXmlFile(this.xmlPath);
    }
}
