package app.editor;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A small dialog of the editor: its form in the middle, an OK button that runs ok() and a Close
 * button that hides it.
 */
abstract class BaseDialog extends JDialog
{
  protected final EditorPane editor;

  BaseDialog(EditorPane editor, String title, String okText)
  {
    // The dialog is not modal, so the editor stays usable while it is open.
    super(editor.getFrame(), title, false);
    this.editor = editor;
    // createForm runs inside this constructor, before a subclass's own field initializers have
    // run.
    getContentPane().add(createForm(), BorderLayout.CENTER);
    JPanel buttons = new JPanel();
    JButton ok = new JButton(okText);
    ok.addActionListener(new DialogOkListener(this));
    JButton close = new JButton("Close");
    close.addActionListener(new DialogCloseListener(this));
    buttons.add(ok);
    buttons.add(close);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    // Enter in the dialog triggers OK.
    getRootPane().setDefaultButton(ok);
    pack();
    setLocationRelativeTo(editor);
  }

  protected abstract JPanel createForm();

  protected abstract void ok();

  /** Gets the dialog ready to be shown again. */
  abstract void init();

  static void onOk(BaseDialog dialog)
  {
    dialog.ok();
  }

  static void onClose(BaseDialog dialog)
  {
    // The dialog is only hidden, so init can ready it to be shown again.
    dialog.setVisible(false);
  }
}
