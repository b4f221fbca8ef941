package app.editor;

/**
 * The task to execute after the saving is done.
 **/
class SaveEndTask implements Runnable
{
  /**
   * The owner task.
   **/
  final SaveTask owner;

  /**
   * Save end task.
   * @param owner the owner task.
   **/
  SaveEndTask(SaveTask owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    // Clears the wait state set when saving started, then hands the editor to afterSave.
    owner.editor.setWait(false);
    EditorPane.afterSave(owner.editor);
  }

}
