package app.editor;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Goto: moves the caret to the line asked for.
 */
class GotoDialog extends BaseDialog
{
  private JTextField lineField;

  GotoDialog(EditorPane editor)
  {
    super(editor, "Goto", "Goto");
  }

  protected JPanel createForm()
  {
    JPanel form = new JPanel(new GridLayout(0, 1));
    lineField = new JTextField(10);
    form.add(new JLabel("Line number:"));
    form.add(lineField);
    return form;
  }

  void init()
  {
    lineField.selectAll();
    lineField.requestFocus();
  }

  protected void ok()
  {
    try
    {
      // Surrounding spaces are trimmed. The dialog closes only when the text parses as an int.
      editor.gotoLine(Integer.parseInt(lineField.getText().trim()));
      setVisible(false);
    }
    catch (NumberFormatException e)
    {
      // The dialog stays open, and the text is shown as typed.
      editor.setStatus(-1, "Not a line number: " + lineField.getText());
    }
  }
}
