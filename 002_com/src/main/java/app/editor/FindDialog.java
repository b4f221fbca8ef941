package app.editor;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Find: looks for a text after the caret, and hands it to Find Next for the following matches.
 */
class FindDialog extends BaseDialog
{
  private JTextField textField;
  private JCheckBox caseBox;
  private JCheckBox wordsBox;

  FindDialog(EditorPane editor)
  {
    super(editor, "Find", "Find");
  }

  protected JPanel createForm()
  {
    JPanel form = new JPanel(new GridLayout(0, 1));
    textField = new JTextField(25);
    // Enter in the field is handled by FindDialogListener.
    textField.addActionListener(new FindDialogListener(this));
    caseBox = new JCheckBox("Match case");
    wordsBox = new JCheckBox("Whole words");
    form.add(new JLabel("Find what:"));
    form.add(textField);
    form.add(caseBox);
    form.add(wordsBox);
    return form;
  }

  void init()
  {
    textField.selectAll();
    textField.requestFocus();
  }

  protected void ok()
  {
    performFind(this);
  }

  static void performFind(FindDialog dialog)
  {
    String text = dialog.textField.getText();
    boolean matchCase = dialog.caseBox.isSelected();
    boolean words = dialog.wordsBox.isSelected();
    ((FindNextAction) dialog.editor.getEditorActionMap().get("findnext")).setValues(text, matchCase, words);
    // A miss is only reported in the status. The dialog is left open.
    if (!dialog.editor.search(text, matchCase, words))
      dialog.editor.setStatus(-1, "\"" + text + "\" not found");
  }
}
