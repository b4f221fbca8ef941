/*
 * Dialog for editing an SNMP trap sink's host name, port, community, version and INFORM flag.
 * getCenterPane builds the fields with defaults localhost, 162, public and 2, and populateFields
 * copies an existing TrapSink into them. doOK validates the input and sets okPressed before
 * disposing. Afterwards getTrapSink returns null unless OK was pressed; otherwise it writes the
 * field values into the existing sink or creates a new one. Every constructor also runs
 * LicenseCheck.go and a time check that ends the process with System.exit when the current time is
 * outside the allowed range.
 */
package com.fenbetix.ui;

import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.IntegerTextField;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.TrapSink;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TrapSinkDialog extends OkCancelDialog
{

    public TrapSinkDialog()
    {
        // The delegated constructor runs its own full check first, so the check here runs a second
        // time after that one passes.
        this(null);
        LicenseCheck.go();
        // Exits once the evaluation period is over or the clock is set before the build time
        long l = System.currentTimeMillis();
        long l1 = 1751597105580L;
        long l2 = l - l1;
        // Three-way compare of the elapsed time l2 with the limit: 1 when above, 0 when equal, -1
        // when below.
        int i = l2 >= 10368000000L ? l2 == 10368000000L ? 0 : 1 : -1;
        if(!SimMainFrame.stubbed)
        {
            if(i <= 0)
            {
                // Within the limit, l2 is compared with zero the same way, and the constructor
                // returns normally only when l2 is zero or positive.
                i = l2 >= 0L ? l2 == 0L ? 0 : 1 : -1;
                if(!SimMainFrame.stubbed)
                {
                    if(i >= 0)
                        return;
                    // A negative l2, meaning the clock reads earlier than the reference time,
                    // shows the error and sets exit status 1.
                    JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
                    i = 1;
                }
            } else
            {
                // Past the limit the same error is shown and the exit status is 1.
                JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
                i = 1;
            }
        }
        // Reached only when the check does not return above, so a failed check ends the JVM
        // instead of throwing.
        System.exit(i);
    }

    public TrapSinkDialog(TrapSink trapsink)
    {
        // Uses the main frame as parent, Trap Sink Settings as title and modal true, then repeats
        // the check after the delegated constructor's check.
        this(SimMainFrame.getFrame(), "Trap Sink Settings", true, trapsink);
        LicenseCheck.go();
        long l = System.currentTimeMillis();
        long l1 = 1751597105580L;
        long l2 = l - l1;
        int i = l2 >= 10368000000L ? l2 == 10368000000L ? 0 : 1 : -1;
        if(!SimMainFrame.stubbed)
        {
            if(i <= 0)
            {
                i = l2 >= 0L ? l2 == 0L ? 0 : 1 : -1;
                if(!SimMainFrame.stubbed)
                {
                    if(i >= 0)
                        return;
                    JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
                    i = 1;
                }
            } else
            {
                JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
                i = 1;
            }
        }
        System.exit(i);
    }

    public TrapSinkDialog(JFrame jframe, String s, boolean flag)
    {
        // Passes a null sink; outside stubbed mode populateFields then returns at once, leaving
        // the defaults from getCenterPane.
        this(jframe, s, flag, null);
        LicenseCheck.go();
        long l = System.currentTimeMillis();
        long l1 = 1751597105580L;
        long l2 = l - l1;
        int i = l2 >= 10368000000L ? l2 == 10368000000L ? 0 : 1 : -1;
        if(!SimMainFrame.stubbed)
        {
            if(i <= 0)
            {
                i = l2 >= 0L ? l2 == 0L ? 0 : 1 : -1;
                if(!SimMainFrame.stubbed)
                {
                    if(i >= 0)
                        return;
                    JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
                    i = 1;
                }
            } else
            {
                JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
                i = 1;
            }
        }
        System.exit(i);
    }

    public TrapSinkDialog(JDialog jdialog, String s, boolean flag)
    {
        // Same as the frame variant but with a dialog as parent and no sink.
        this(jdialog, s, flag, null);
        LicenseCheck.go();
        long l = System.currentTimeMillis();
        long l1 = 1751597105580L;
        long l2 = l - l1;
        int i = l2 >= 10368000000L ? l2 == 10368000000L ? 0 : 1 : -1;
        if(!SimMainFrame.stubbed)
        {
            if(i <= 0)
            {
                i = l2 >= 0L ? l2 == 0L ? 0 : 1 : -1;
                if(!SimMainFrame.stubbed)
                {
                    if(i >= 0)
                        return;
                    JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
                    i = 1;
                }
            } else
            {
                JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
                i = 1;
            }
        }
        System.exit(i);
    }

    public TrapSinkDialog(JFrame jframe, String s, boolean flag, TrapSink trapsink)
    {
        super(jframe, s, flag);
        // The sink is stored before populateFields so the fields can be filled from it; the fields
        // from getCenterPane must exist by this point.
        trapSink = trapsink;
        populateFields();
        LicenseCheck.go();
        long l = System.currentTimeMillis();
        long l1 = 1751597105580L;
        long l2 = l - l1;
        int i = l2 >= 10368000000L ? l2 == 10368000000L ? 0 : 1 : -1;
        if(!SimMainFrame.stubbed)
        {
            if(i <= 0)
            {
                i = l2 >= 0L ? l2 == 0L ? 0 : 1 : -1;
                if(!SimMainFrame.stubbed)
                {
                    if(i >= 0)
                        return;
                    JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
                    i = 1;
                }
            } else
            {
                JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
                i = 1;
            }
        }
        System.exit(i);
    }

    public TrapSinkDialog(JDialog jdialog, String s, boolean flag, TrapSink trapsink)
    {
        super(jdialog, s, flag);
        // Dialog-parent variant of the constructor above, with the same order of storing the sink,
        // filling the fields and checking.
        trapSink = trapsink;
        populateFields();
        LicenseCheck.go();
        long l = System.currentTimeMillis();
        long l1 = 1751597105580L;
        long l2 = l - l1;
        int i = l2 >= 10368000000L ? l2 == 10368000000L ? 0 : 1 : -1;
        if(!SimMainFrame.stubbed)
        {
            if(i <= 0)
            {
                i = l2 >= 0L ? l2 == 0L ? 0 : 1 : -1;
                if(!SimMainFrame.stubbed)
                {
                    if(i >= 0)
                        return;
                    JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
                    i = 1;
                }
            } else
            {
                JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
                i = 1;
            }
        }
        System.exit(i);
    }

    /**
     * Copies the sink's host, port, community, version and INFORM flag into the input fields.
     */
    private void populateFields()
    {
        TrapSinkDialog trapsinkdialog = this;
        if(!SimMainFrame.stubbed)
        {
            if(trapsinkdialog.trapSink == null)
                return;
            hostField.setText(trapSink.getHostName());
            portField.setValue(trapSink.getPort());
            communityField.setText(trapSink.getCommunity());
            versionField.setValue(trapSink.getVersion());
            trapsinkdialog = this;
        }
        trapsinkdialog.informCheckBox.setSelected(trapSink.isInform());
    }

    @Override
    protected JPanel getCenterPane()
    {
        JPanel jpanel = new JPanel();
        // Six columns and thirteen rows; labels sit in column 3 and inputs in column 5, the only
        // growing column, on even rows 2 to 10, so the other rows and columns act as spacing.
        FormLayout formlayout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:120DLU:GROW(1.0),FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cellconstraints = new CellConstraints();
        jpanel.setLayout(formlayout);
        JLabel jlabel = new JLabel("Host Name:");
        jpanel.add(jlabel, cellconstraints.xy(3, 2));
        jlabel = new JLabel("Port:");
        jpanel.add(jlabel, cellconstraints.xy(3, 4));
        jlabel = new JLabel("Community:");
        jpanel.add(jlabel, cellconstraints.xy(3, 6));
        hostField = new JTextField("localhost");
        jpanel.add(hostField, cellconstraints.xy(5, 2));
        // The port field starts at 162 and the version field at 2, so an untouched dialog passes
        // validation.
        portField = new PortNumberField(162);
        jpanel.add(portField, cellconstraints.xy(5, 4));
        communityField = new JTextField("public");
        jpanel.add(communityField, cellconstraints.xy(5, 6));
        jlabel = new JLabel();
        jlabel.setText("Version");
        jpanel.add(jlabel, cellconstraints.xy(3, 8));
        versionField = new IntegerTextField(2);
        jpanel.add(versionField, cellconstraints.xy(5, 8));
        informCheckBox = new JCheckBox("Is INFORM?");
        informCheckBox.setActionCommand("IsInform");
        jpanel.add(informCheckBox, cellconstraints.xy(3, 10));
        // All six column indexes and all thirteen row indexes are passed to addFillComponents.
        ClassPaths.addFillComponents(jpanel, new int[] {
            1, 2, 3, 4, 5, 6
        }, new int[] {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 
            11, 12, 13
        });
        return jpanel;
    }

    /**
     * Returns null unless OK was pressed. Without a sink it builds one from the fields; with one
     * it updates that same object in place, so a caller holding it sees the new values.
     */
    public TrapSink getTrapSink()
    {
        boolean stubbed = SimMainFrame.stubbed;
        TrapSinkDialog trapsinkdialog = this;
        if(!stubbed)
        {
            if(!trapsinkdialog.okPressed)
                return null;
            trapsinkdialog = this;
        }
        TrapSink trapsink = trapsinkdialog.trapSink;
        if(!stubbed)
        {
            if(trapsink == null)
            {
                trapSink = new TrapSink(getHostName(), getPort(), getCommunity(), getVersion(), isInform());
                if(!stubbed)
                    return trapSink;
            }
            trapSink.setHostName(getHostName());
            trapSink.setPort(getPort());
            trapSink.setCommunity(getCommunity());
            trapSink.setVersion(getVersion());
            trapsink = trapSink;
        }
        trapsink.setInform(isInform());
        return trapSink;
    }

    private String getCommunity()
    {
        return communityField.getText();
    }

    private int getPort()
    {
        return portField.getValue();
    }

    private String getHostName()
    {
        return hostField.getText();
    }

    private int getVersion()
    {
        return versionField.getValue();
    }

    private boolean isInform()
    {
        return informCheckBox.isSelected();
    }

    @Override
    protected void doOK()
    {
        TrapSinkDialog trapsinkdialog = this;
        if(!SimMainFrame.stubbed)
        {
            // Invalid input shows an error and leaves the dialog open; okPressed is set only once
            // validation succeeds.
            if(!trapsinkdialog.validateInput())
                return;
            okPressed = true;
            trapsinkdialog = this;
        }
        trapsinkdialog.dispose();
    }

    /**
     * Checks host, then community, then version, and shows only the first error. Thanks to trim, a
     * blank or whitespace-only host or community fails. The version must be 1, 2 or 3, so 4 shows
     * the version error. On success i becomes 1, and (i & 1) != 0 yields true.
     */
    private boolean validateInput()
    {
        boolean stubbed = SimMainFrame.stubbed;
        int i = getHostName().trim().length();
        if(!stubbed)
        {
            if(i == 0)
            {
                showError("Host Name Required.");
                return false;
            }
            i = getCommunity().trim().length();
        }
        if(!stubbed)
        {
            if(i == 0)
            {
                showError("Community Required.");
                return false;
            }
            i = getVersion();
        }
        if(!stubbed)
        {
            if(i != 1)
            {
                i = getVersion();
                if(stubbed)
                    return (i & 1) != 0;
                if(i != 2)
                {
                    i = getVersion();
                    if(stubbed)
                        return (i & 1) != 0;
                    if(i != 3)
                    {
                        showError("Version must be one of 1, 2, 3");
                        return false;
                    }
                }
            }
            i = 1;
        }
        return (i & 1) != 0;
    }

    private void showError(String s)
    {
        JOptionPane.showMessageDialog(null, s, "Message", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * True only after doOK accepted the input.
     */
    public boolean isOk()
    {
        return okPressed;
    }

    private JTextField hostField;
    private PortNumberField portField;
    private JTextField communityField;
    private IntegerTextField versionField;
    private JCheckBox informCheckBox;
    /**
     * Set by doOK after validation; read by getTrapSink and isOk.
     */
    private boolean okPressed;
    /**
     * Sink being edited; stays null when none was passed, until getTrapSink creates one after OK.
     */
    private TrapSink trapSink;
}
