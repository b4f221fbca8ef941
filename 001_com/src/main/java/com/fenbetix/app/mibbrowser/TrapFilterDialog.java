/*
 * Modal dialog over the main frame for editing the trap block lists. One text pane holds source IP
 * patterns and the other holds snmpTrapOID patterns, both comma separated. The panes are filled
 * from TrapConfig when the body is built. OK normalizes both lists and saves them through
 * TrapConfig.saveBlocks, while Cancel only hides the dialog. The dialog is built hidden at 600 by
 * 300, so the caller must make it visible.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.StringSplitter;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class TrapFilterDialog
    extends JDialog
    implements ActionListener
{
    private JButton _okBtn;
    private JButton _cancelBtn;
    private JTextPane _blockedIPs = new JTextPane();
    private JTextPane _blockedOIDs = new JTextPane();

    public TrapFilterDialog() {
        super(MainFrame.getFrame(), true);
        setTitle(MibBrowserUtil.getString("Trap Filter"));
        getContentPane().add(getBodyPanel(), BorderLayout.CENTER);
        getContentPane().add(createSouthPanel(), BorderLayout.SOUTH);
        this.setVisible(false);
        this.setSize(600, 300);
    }

    public void actionPerformed(ActionEvent evt) {
        // The two buttons are told apart by comparing the event source. OK saves before hiding the
        // dialog.
        if (evt.getSource().equals(_okBtn)) {
            execute();

            this.setVisible(false);
        } else if (evt.getSource().equals(_cancelBtn)) {
            this.setVisible(false);
        }
    }

    private JPanel getBodyPanel() {
        // The layout has eleven columns and twenty-four rows. Only column 7 grows, so extra width
        // goes there, and column 8 is fixed at 74 pixels.
        FormLayout layout = new FormLayout(
            "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:74PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        // Each separator spans all 11 columns. Each text pane starts at column 2 and covers 9
        // columns and 4 rows: rows 4 to 7 for IPs and rows 12 to 15 for OIDs.
        builder.addSeparator(MibBrowserUtil.getString(
            "  Block traps by source IP addresses, separated by comma. Regular expression allowed."),
                             cc.xywh(1, 2, 11, 1));
        builder.add(_blockedIPs, cc.xywh(2, 4, 9, 4));

        builder.addSeparator(MibBrowserUtil.getString(
            "  Block traps by snmpTrapOIDs, separated by comma. Regular expression allowed."),
                             cc.xywh(1, 10, 11, 1));
        builder.add(_blockedOIDs, cc.xywh(2, 12, 9, 4));

        // The filler struts give the listed rows and columns a minimum size, so the empty rows
        // between the sections keep their spacing.
        addFillComponents(builder.getPanel(), new int[] {
                          1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, new int[] {
                          1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24});

        String blockedIPs = TrapConfig.getInstance().getBlockedIPs();
        // A null stored list leaves the pane empty.
        if (blockedIPs != null) {
            _blockedIPs.setText(blockedIPs);
        }
        String blockedOIDs = TrapConfig.getInstance().getBlockedOIDs();
        if (blockedOIDs != null) {
            _blockedOIDs.setText(blockedOIDs);
        }
        return builder.getPanel();
    }

    private JPanel createSouthPanel() {
        JPanel southPanel = new JPanel();
        _okBtn = new JButton(MibBrowserUtil.getString("OK"));
        southPanel.add(_okBtn);
        _okBtn.addActionListener(this);
        getRootPane().setDefaultButton(_okBtn);
        _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
        southPanel.add(_cancelBtn);
        _cancelBtn.addActionListener(this);
        return southPanel;
    }

    /**
     * Puts a 10 by 10 rigid area in row 1 of each listed column and in column 1 of each listed
     * row. Cell (1,1) is filled only once when both arrays start with 1. With the 11 columns and
     * 24 rows passed here, that gives 1 + 10 + 23 = 34 struts.
     */
    private void addFillComponents(Container panel, int[] cols, int[] rows) {
        Dimension filler = new Dimension(10, 10);

        boolean filled_cell_11 = false;
        CellConstraints cc = new CellConstraints();
        if (cols.length > 0 && rows.length > 0) {
            if (cols[0] == 1 && rows[0] == 1) {
                Component fill = javax.swing.Box.
                    createRigidArea(filler);
                panel.add(fill, cc.xy(1, 1));
                filled_cell_11 = true;
            }
        }

        for (int index = 0; index < cols.length; index++) {
            if (cols[index] == 1 && filled_cell_11) {
                continue;
            }
            Component fill = javax.swing.Box.
                createRigidArea(filler);
            panel.add(fill, cc.xy(cols[index], 1));
        }

        for (int index = 0; index < rows.length; index++) {
            if (rows[index] == 1 && filled_cell_11) {
                continue;
            }
            Component fill = javax.swing.Box.
                createRigidArea(filler);
            panel.add(fill, cc.xy(1, rows[index]));
        }

    }

    /**
     * Both lists are trimmed, split on commas and rejoined with a comma and a space, so the stored
     * text uses one separator. For example, pieces "a" and "b" are saved as "a, b". An empty pane
     * is saved as an empty string.
     */
    private void execute() {
        String blockedIPStr = _blockedIPs.getText().trim();
        String blockedOIDStr = _blockedOIDs.getText().trim();
        if (blockedIPStr.trim().length() > 0) {
            String[] tempAddrs = StringSplitter.parse(blockedIPStr,
                ',', true, true);
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < tempAddrs.length; i++) {
                buf.append(tempAddrs[i]);
                if (i != tempAddrs.length - 1) {
                    buf.append(", ");
                }
            }
            blockedIPStr = buf.toString();
        }

        if (blockedOIDStr.trim().length() > 0) {
            String[] tempOIDs = StringSplitter.parse(blockedOIDStr,
                ',', true, true);
            StringBuffer buf = new StringBuffer();

            //handle oids' not started with '.'
            for (int i = 0; i < tempOIDs.length; i++) {
                String oid = tempOIDs[i];

                // Each OID is stored with a leading dot. For example, 1.3.6.1.6.3.1.1.5.1 becomes
                // .1.3.6.1.6.3.1.1.5.1, while entries that already start with a dot are kept as
                // they are.
                if (!oid.startsWith(".")) {
                    tempOIDs[i] = "." + tempOIDs[i];
                }

                buf.append(tempOIDs[i]);
                if (i != tempOIDs.length - 1) {
                    buf.append(", ");
                }
            }

            blockedOIDStr = buf.toString();
        }

        // Both lists are saved together in one call, even if only one of them was edited.
        TrapConfig.getInstance().saveBlocks(blockedIPStr, blockedOIDStr);
    } //end execute

    public void showFilterFrame() {

    }
}
