package app.editor;

/**
 * The task to start after a save operation completes.
 **/
class StopWaitTask implements Runnable
{
  /**
   * The owner Save As action.
   **/
  final SaveAsAction owner;

  /**
   * Stop wait task.
   * @param owner the Save As action.
   **/
  StopWaitTask(SaveAsAction owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    // Clears the wait state first, then hands the editor to afterSave.
    owner.editor.setWait(false);
    EditorPane.afterSave(owner.editor);
  }

}
