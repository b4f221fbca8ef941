/*
 * Provides a panel for editing the trap email template: an enable checkbox, a default-subject
 * checkbox with a subject field, a body editor and an Apply button. setValues loads saved settings
 * and leaves Apply disabled. Caret movement in the body editor then re-evaluates Apply through
 * setApplyButtonStatus. The checkbox and button listeners receive the panel and call back through
 * the static updateApplyStatus and updateComponentStatus methods. doApply does nothing here and is
 * left to subclasses.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.io.Serializable;

import com.fenbetix.util.AppLogger2;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class EmailTemplatePanel extends JPanel implements Serializable, CaretListener {
    protected JButton _applyBtn = new JButton("Apply");
    protected JCheckBox _enabled = new JCheckBox("Enable Email Template (If enabled, all trap email notification messages will use this template.)");
    protected JCheckBox _defaultSubject = new JCheckBox("Use default email subject");
    protected JEditorPane _template = new JEditorPane();
    protected JPanel _subjectPanel = new JPanel();
    protected JTextField _subjectTemplate = new JTextField();

    public EmailTemplatePanel() {
        // The body editor is the only caret source, so edits in the subject field do not
        // re-evaluate Apply through this listener.
        _template.addCaretListener(this);
        _defaultSubject.addActionListener(new DefaultSubjectListener(this));
        _enabled.addActionListener(new EnableTemplateListener(this));
        _applyBtn.addActionListener(new ApplyActionListener(this));

        setLayout(new BorderLayout());

        JPanel top = new JPanel();
        JPanel mTop = new JPanel();

        top.setLayout(new BorderLayout());
        mTop.setLayout(new BorderLayout());

        // Labels holding only non-breaking spaces act as vertical spacers around the checkbox.
        top.add(new JLabel("<html>&nbsp;"), BorderLayout.NORTH);
        top.add(_enabled, BorderLayout.CENTER);
        // The token list comes from getAllowedTokens, so a subclass that overrides it changes this
        // label.
        top.add(new JLabel("<html>&nbsp; (Allowed tokens are: " + getAllowedTokens() + ")<br>"), BorderLayout.SOUTH);
        add(top, BorderLayout.NORTH);

        JPanel center = new JPanel();
        center.setLayout(new BorderLayout());

        mTop.add(new JLabel("<html><br><b>Subject:</b>"), BorderLayout.NORTH);
        mTop.add(_defaultSubject, BorderLayout.CENTER);
        // The subject field sits in its own panel so setValues can hide it as one unit when the
        // default subject is chosen.
        _subjectPanel.setLayout(new BorderLayout());
        _subjectPanel.add(_subjectTemplate, BorderLayout.NORTH);
        mTop.add(_subjectPanel, BorderLayout.SOUTH);

        center.add(mTop, BorderLayout.NORTH);

        JPanel mCenter = new JPanel();
        mCenter.setLayout(new BorderLayout());
        mCenter.add(new JLabel("<html><br><b>Body:</b></html>"), BorderLayout.NORTH);
        mCenter.add(new JScrollPane(_template), BorderLayout.CENTER);
        center.add(mCenter, BorderLayout.CENTER);

        add(center, BorderLayout.CENTER);

        JPanel bottom = new JPanel();
        bottom.setLayout(new BorderLayout());
        JPanel tmpBP = new JPanel();
        tmpBP.add(_applyBtn);
        tmpBP.add(new JLabel(" "));
        bottom.add(tmpBP, BorderLayout.EAST);
        add(bottom, BorderLayout.SOUTH);
        // The west and east labels add a small margin on each side.
        add(new JLabel("<html>&nbsp;&nbsp;"), BorderLayout.WEST);
        add(new JLabel("<html>&nbsp;&nbsp;"), BorderLayout.EAST);
    }

    /**
     * Protected so subclasses can show a different token list.
     */
    protected String getAllowedTokens() {
        return "$ip, $val, $oid, $ts, $sp, $ge, $trap, $#, " +
                "$vb.all, $vb.1, $vb.2, $vb.3 ...";
    }

    public void setValues(boolean enabled, boolean defaultSubject, String subject, String template) {
        try {
            _enabled.setSelected(enabled);
            _defaultSubject.setSelected(defaultSubject);
            // A blank or whitespace-only template is replaced by the sample text, so the editor
            // does not open empty.
            if (template.trim().length() == 0) {
                template = getSample();
            }
            _template.setText(template);
            _subjectTemplate.setText(subject);

            if (_defaultSubject.isSelected()) {
                _subjectPanel.setVisible(false);
            }
            // With the template disabled, the subject field is disabled only when the default
            // subject is not selected.
            if (!_enabled.isSelected()) {
                _defaultSubject.setEnabled(false);
                if (!_defaultSubject.isSelected())
                    _subjectTemplate.setEnabled(false);
                _template.setEnabled(false);
            }
            // Runs after the setText calls, so any enabling triggered by their caret updates does
            // not stay, and freshly loaded values start unchanged.
            _applyBtn.setEnabled(false);
        } catch (Exception e) {
            // A failure while loading is logged, and the steps after it are skipped.
            AppLogger2.error("", e);
        }
    }

    /**
     * Used only to fill a blank template in setValues; protected so subclasses can supply their
     * own.
     */
    protected String getSample() {
        return "A sample:\n\n" +
                "Source: $ip\n" +
                "Severity: $severity\n" +
                "Time: $ts\n" +
                "OID: $oid\n" +
                "Varbinds: $vb.all";
    }

    /**
     * For overrides
     */
    protected void doApply() {
    }

    //-------------------------------------------------------------------
    // CaretListener interface
    //-------------------------------------------------------------------

    @Override
    public void caretUpdate(CaretEvent evt) {
        // This fires on every caret move, including clicks and arrow keys, so Apply can become
        // enabled without any text change.
        setApplyButtonStatus();
    }

    private void setComponentStatus() {
        // Only the body editor follows the enable checkbox here; the subject controls keep their
        // state.
        boolean enabled = _enabled.isSelected();
        _template.setEnabled(enabled);
    }

    private void setApplyButtonStatus() {
        // Apply starts enabled and is disabled only when the template is enabled and the body is
        // blank. So an enabled template with a body of spaces disables it, while a disabled
        // template with an empty body leaves it on.
        _applyBtn.setEnabled(true);
        if (_enabled.isSelected()) {
            if (_template.getText().trim().length() == 0)
                _applyBtn.setEnabled(false);
        }
    }

    static void updateApplyStatus(EmailTemplatePanel target) {
        target.setApplyButtonStatus();
    }

    static void updateComponentStatus(EmailTemplatePanel target) {
        target.setComponentStatus();
    }
}
