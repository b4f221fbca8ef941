package app.editor;

/**
 * The task to perform when a save operation starts.
 **/
class SaveStartTask implements Runnable
{
  /**
   * The save controller.
   **/
  final SaveController owner;
  
  /**
   * Start save task.
   * @param owner the owner save controller.
   **/
  SaveStartTask(SaveController owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run() 
  {
    // Puts the editor into the wait state before saving; StopWaitTask clears it again.
    owner.editor.setWait(true);
    owner.editor.setStatus(-1, "Saving...");
  }
}
