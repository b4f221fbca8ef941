/*
 * Modal dialog that collects a poll interval, an optional duration in minutes and an optional
 * export directory for watch polling. The constructor sets up the widgets through init and then
 * lays them out, and init restores the static values saved at the last OK, so settings carry over
 * between dialogs. Pressing OK runs OkButtonListener, which checks the export directory and
 * duration, records the interval and the static snapshot, and disposes the dialog. Callers read
 * the results through the getters once the dialog has closed.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.tb;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WatchPollSettingsDialog extends JDialog implements Serializable {
    /**
     * Private and set only by OkButtonListener after its checks pass, so it stays null if the
     * dialog closes any other way.
     */
    private String _poolInterval = null;
    private JTextField _pollIntervalField = new JTextField();
    private JTextField _saveResultDirectoryPathField = new JTextField();
    private JCheckBox _saveResult = new JCheckBox();
    private JCheckBox _durationChx = new JCheckBox();
    private JTextField _durationField = new JTextField();
    private JButton _browseBtn = new JButton();

    /**
     * one problem, if there are two watchpollsettingsdialog, the first one will remember
     * the default value will affect the 2nd one
     *
     */
    private static String _prevInterval = "";
    /**
     * Together with _prevInterval, these static fields hold the values from the last accepted OK,
     * are shared by every instance and are read back by init.
     */
    private static String _prevDuration = "";
    private static String _prevPath = "";
    private static boolean _prevDurationEnabled = false;
    private static boolean _prevExport = false;
    public WatchPollSettingsDialog(Frame frame, boolean modal) {
        super(frame, modal);
        setTitle("Watch Poll Settings");
        setSize(650, 220);
        buildUI();
    }



    private void init() {
        _pollIntervalField.setDocument(new rc());

        _saveResult.setActionCommand("Export poll results to");
        _saveResult.setText("Export poll results to");
        // Not editable, so the path can only be set through code rather than typed.
        _saveResultDirectoryPathField.setEditable(false);


        _durationChx.setText("Duration:");

        _durationChx.addActionListener(new kb(this));

        _durationField.setDocument(new rc());
        // Starts non-editable whatever checkbox state is restored below.
        _durationField.setEditable(false);



        _browseBtn.setActionCommand("Browse...");
        _browseBtn.setText("Browse...");
        _browseBtn.setEnabled(false);
        _browseBtn.addActionListener(getBrowserBtnListener());

        _saveResult.addActionListener(new lb(this));

        // restore the values entered the last time OK was pressed
        _pollIntervalField.setText(_prevInterval);
        _durationField.setText(_prevDuration);
        _saveResultDirectoryPathField.setText(_prevPath);
        // setSelected fires no ActionEvent, so restoring the checkboxes here does not run the kb
        // or lb listeners.
        _durationChx.setSelected(_prevDurationEnabled);
        _saveResult.setSelected(_prevExport);

    }

    public boolean isNeedSaveResultToCSV() {
        return _saveResult.isSelected();
    }


    private void buildUI() {
        // init must run first so the fields carry their documents, listeners and restored values
        // before createPanel places them.
        init();
        Container cp = getContentPane();
        JPanel panel = createPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(5, 35, 5, 5));
        cp.add(panel, BorderLayout.CENTER);
        cp.add(createBottomPanel(), BorderLayout.SOUTH);
    }

    private JPanel createBottomPanel() {
        JButton okBtn = new JButton();
        JButton cancelBtn = new JButton();

        okBtn.setActionCommand("OK");
        okBtn.setText("Ok");
        okBtn.addActionListener(new OkButtonListener(this));
        // As the default button, OK also runs when Enter is pressed, going through the same checks
        // as a click.
        getRootPane().setDefaultButton(okBtn);

        cancelBtn.setActionCommand("Cancel");
        cancelBtn.setText("Cancel");
        cancelBtn.addActionListener(new nb(this));

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        return buttonPanel;
    }

    /**
     * if no set, return null
     */
    public String getPollInterval() {
        return _poolInterval;
    }

    /**
     * if not checked, return -1
     * @return -1 means not set, else duration in mins
     */
    public int getDurationMinutes() {
        // The field text is parsed on every call; OK checks that it parses, but if the dialog
        // closed another way with the box ticked and non-numeric text, this throws
        // NumberFormatException.
        if (_durationChx.isSelected()) {
            return Integer.parseInt(_durationField.getText());
        }
        return -1;
    }

    /**
     * @return directory where to save polled result
     */
    public String getResultSaveDirectoryPath() {
        // Returns the field text whether or not export is ticked, so isNeedSaveResultToCSV tells
        // whether it applies.
        return _saveResultDirectoryPathField.getText();
    }

    public JPanel createPanel() {
        JLabel pollInterval = new JLabel();
        pollInterval.setText("Poll interval:");
        JLabel secondLabel = new JLabel();
        secondLabel.setText("seconds");
        JLabel minutesLabel = new JLabel();
        minutesLabel.setText("minutes");
        JPanel jPanel = new JPanel();
        // 22 columns by 8 rows; only columns 2–8 and rows 3, 5 and 7 hold components, with the
        // 153-pixel columns 4 and 6 holding the labels and fields.
        FormLayout formLayout0 = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:153PX:NONE,FILL:DEFAULT:NONE,FILL:153PX:NONE,FILL:3PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cellConstraints1 = new CellConstraints();
        jPanel.setLayout(formLayout0);
        // Spans columns 2–4 and is right-aligned, so the longer checkbox text can extend left of
        // the label column.
        jPanel.add(_saveResult, new CellConstraints(2, 7, 3, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        jPanel.add(pollInterval, new CellConstraints(4, 3,1,1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        jPanel.add(_pollIntervalField,   cellConstraints1.xy(6,3));
        jPanel.add(_durationField,   cellConstraints1.xy(6,5));
        jPanel.add(secondLabel, cellConstraints1.xy(8,3));
        jPanel.add(minutesLabel, cellConstraints1.xy(8,5));
        jPanel.add(_durationChx,new CellConstraints(4, 5, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        jPanel.add(_saveResultDirectoryPathField, new CellConstraints(6, 7, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
        jPanel.add(_browseBtn, new CellConstraints(8, 7, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
        // The arrays list every column index 1–22 and row index 1–8 of formLayout0.
        tb.addFillComponents(jPanel, new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22}, new int[]{1,2,3,4,5,6,7,8});
        return jPanel;
    }

    private ActionListener getBrowserBtnListener() {
        return new ob(this);
    }


    /**
     * Static nested class, so it reads the dialog's private fields through the stored reference.
     */
    static class OkButtonListener implements ActionListener {
        final WatchPollSettingsDialog dialog;

        OkButtonListener(WatchPollSettingsDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent evt) {
            if (dialog._saveResult.isSelected()){
                // Trimming rejects a path made only of spaces as well as an empty one.
                int directoryNameLength = dialog.getResultSaveDirectoryPath().trim().length();
                if (directoryNameLength == 0) {
                    javax.swing.JOptionPane.showMessageDialog(
                        MainFrame.getFrame(),
                        "A directory must be specified.",
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
                    // Returning leaves the dialog open and nothing saved, so the entry can be
                    // corrected.
                    return;
                }
            }
            if (dialog._durationChx.isSelected()) {
                try {
                    // The parsed value is discarded; this only checks that the text is an integer,
                    // and empty text fails too.
                    Integer.parseInt(dialog._durationField.getText());
                } catch (NumberFormatException e) {
                    javax.swing.JOptionPane.showMessageDialog(
                        MainFrame.getFrame(),
                        "A duration must be specified.",
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            // Reached only when both checks pass: the interval is recorded for getPollInterval,
            // the snapshot for the next dialog is saved, and then the dialog is disposed.
            dialog._poolInterval = dialog._pollIntervalField.getText();
            _prevInterval = dialog._poolInterval;
            _prevDuration = dialog._durationField.getText();
            _prevPath = dialog._saveResultDirectoryPathField.getText();
            _prevDurationEnabled = dialog._durationChx.isSelected();
            _prevExport = dialog._saveResult.isSelected();
            dialog.dispose();
        }
    }
}
