package app.editor;

import javax.swing.SwingUtilities;

/**
 * The task to perform the given saving operation.
 **/
class SaveTask implements Runnable
{
  /**
   * The owner editor.
   **/
  final EditorPane editor;

  /**
   * The save task for the given editor.
   * @param editor the editor to save.
   **/
  SaveTask(EditorPane editor)
  {
    this.editor = editor;
  }

  @Override
  public void run()
  {
    try
    {
      // The start task is queued with invokeLater, while the save runs on the current thread.
      SwingUtilities.invokeLater(new SaveStartInvokeTask(this));

      editor.save();
      SwingUtilities.invokeLater(new SaveEndTask(this));
    }
    catch (final Throwable t)
    {
      // A failed save clears the wait state and shows the error in the status.
      SwingUtilities.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
          editor.setWait(false);
          editor.setStatus(-1, "ERROR: " + t);
        }
      });
    }
  }
}
