package app.editor;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Save As: asks for a file, then saves the editor's text there on a thread of its own.
 */
class SaveAsAction extends AbstractAction implements Runnable
{
  final EditorPane editor;
  /**
   * Set on the event thread before the save thread starts; Thread.start makes it visible to run.
   */
  private File file;

  SaveAsAction(EditorPane editor)
  {
    super("Save As...");
    this.editor = editor;
  }

  public void actionPerformed(ActionEvent e)
  {
    JFileChooser chooser = new JFileChooser(editor.getCurrentFile());
    // Cancel or a chooser error saves nothing.
    if (chooser.showSaveDialog(editor) != JFileChooser.APPROVE_OPTION)
      return;
    file = chooser.getSelectedFile();
    // Saving runs off the event thread. All status changes go back through invokeLater.
    new Thread(this).start();
  }

  public void run()
  {
    try
    {
      SwingUtilities.invokeLater(new SaveStartTask(this));
      editor.saveAs(file);
      SwingUtilities.invokeLater(new StopWaitTask(this));
    }
    catch (final Exception e)
    {
      // Any failure clears the wait state and shows its message.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          editor.setWait(false);
          editor.setStatus(-1, "ERROR: " + e.getMessage());
        }
      });
    }
  }
}
