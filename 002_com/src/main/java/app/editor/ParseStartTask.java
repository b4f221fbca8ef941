package app.editor;

/**
 * The task to execute on the before parse event.
 **/
class ParseStartTask implements Runnable
{
  /**
   * The owner validate task.
   **/
  final ValidateTask owner;

  /**
   * Creates the parse start task.
   * @param owner the task's owner.
   **/
  ParseStartTask(ValidateTask owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    // Puts the editor into the wait state before validation; ParseDoneTask clears it on success.
    ValidateAction.editorOf(owner.action).setWait(true);
    ValidateAction.editorOf(owner.action).setStatus(-1, "Parsing...");
  }
}
