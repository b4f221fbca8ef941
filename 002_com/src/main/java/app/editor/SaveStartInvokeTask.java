package app.editor;

/**
 * The task to start before a save operation.
 **/
class SaveStartInvokeTask implements Runnable
{
  /** The owner task. **/
  final SaveTask owner;
  
  /**
   * A save start invoke task.
   * @param owner the owner task.
   */
  SaveStartInvokeTask(SaveTask owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run() 
  {
    // SaveTask queues this before saving, and SaveEndTask clears the wait state afterwards.
    owner.editor.setWait(true);
    owner.editor.setStatus(-1, "Saving...");
  }
}
