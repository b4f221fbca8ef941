/*
 * Applies the suffix typed into a SuffixDialog to every OID in the dialog's table model, then
 * disposes the dialog. The input is normalized by adjustSuffixInput. When AppFlags.flag is 0, the
 * input is rejected if it is empty, if the dialog has no model, or if isSuffixValid fails; in each
 * of these cases the field gets focus and the dialog stays open. For each row, an OID that
 * needsSuffixUpdate accepts is cut at its first dot and given the new suffix, and any other OID
 * has the suffix appended.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SuffixApplyListener implements ActionListener
{
    final SuffixDialog suffixDialog;

    SuffixApplyListener(SuffixDialog dialog)
    {
        this.suffixDialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        //validate whether suffix is valid.
        int flag = AppFlags.flag;
        // The text is trimmed before it is normalized, so input made only of spaces becomes empty
        // and is rejected below.
        String suffix = SuffixDialog.adjustSuffixInput(SuffixDialog.getSuffixField(suffixDialog).getText().trim());
        if (flag == 0){
            if (suffix.length() == 0)
            {
                SuffixDialog.getSuffixField(suffixDialog).setText("");
                SuffixDialog.getSuffixField(suffixDialog).requestFocus();
                return;
            }
            if (SuffixDialog.getModel(suffixDialog) == null){
                SuffixDialog.getSuffixField(suffixDialog).setText("");
                SuffixDialog.getSuffixField(suffixDialog).requestFocus();
                return;
            }
            boolean isIndexValid = SuffixDialog.isSuffixValid(suffix);
            if (flag == 0){
                if (!isIndexValid)
                {
                    JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Suffix is illeagal."));
                    SuffixDialog.getSuffixField(suffixDialog).requestFocus();
                    return;
                }
            }
        }
        for (int i = 0; i < SuffixDialog.getModel(suffixDialog).getRowCount(); i++)
        {
            String oidString = SuffixDialog.getModel(suffixDialog).getValueAt(i, 0).toString();
            if (SuffixDialog.needsSuffixUpdate(oidString))
            {
                // Only the text before the first dot is kept, so an existing suffix is replaced
                // rather than extended. If the OID contains no dot, indexOf returns -1 and
                // substring throws, so this branch depends on needsSuffixUpdate accepting only
                // OIDs that contain a dot.
                oidString = oidString.substring(0, oidString.indexOf(".")) + SuffixDialog.adjustSuffixInput(suffix);
            }
            else
            {
                oidString = oidString + SuffixDialog.adjustSuffixInput(suffix);
            }
            SuffixDialog.getModel(suffixDialog).setValueAt(oidString, i, 0);
            if (flag != 0) break;
        }

        suffixDialog.dispose();
    }
}
