package app.editor;

/**
 * The task to perform when a save operation starts.
 **/
class SaveStartTask implements Runnable
{
  /**
   * The Save As action.
   **/
  final SaveAsAction owner;
  
  /**
   * Start save task.
   * @param owner the owner Save As action.
   **/
  SaveStartTask(SaveAsAction owner)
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
