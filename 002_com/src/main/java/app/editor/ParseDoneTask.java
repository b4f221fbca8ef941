package app.editor;

/**
 * The task when the task is done.
 **/
class ParseDoneTask implements Runnable
{
  /**
   * The owner validate task.
   **/
  final ValidateTask owner;
  
  /**
   * Parse done task.
   * @param owner the owner task.
   **/
  ParseDoneTask(ValidateTask owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run() 
  {
    // Clears the wait state set by ParseStartTask and replaces the parsing message with "Done".
    ValidateAction.editorOf(owner.action).setWait(false);
    ValidateAction.editorOf(owner.action).setStatus(-1, "Done");
  }
}
