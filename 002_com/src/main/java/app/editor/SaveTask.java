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
    }
    catch (Throwable t)
    {
      // ignore
      return;
    }
    finally
    {
      // Because it is in finally, SaveEndTask is queued even after a failed save and the return in
      // catch.
      SwingUtilities.invokeLater(new SaveEndTask(this));
    }
  }
}
