package app.editor;

/**
 * Tells the editor, on the event thread, how a validation ended.
 */
class UnexpectedErrorTask implements Runnable
{
  final ValidateTask owner;
  final Throwable e;

  UnexpectedErrorTask(ValidateTask owner, Throwable e)
  {
    this.owner = owner;
    this.e = e;
  }

  public void run()
  {
    ValidateAction.editorOf(owner.action).setWait(false);
    // The throwable's toString, so its class shows even when it has no message.
    ValidateAction.editorOf(owner.action).setStatus(0, "ERROR: " + e);
  }
}
