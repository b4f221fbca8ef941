package app.editor;

import java.io.IOException;

/**
 * Tells the editor, on the event thread, how a validation ended.
 */
class IoErrorTask implements Runnable
{
  final ValidateTask owner;
  final IOException e;

  IoErrorTask(ValidateTask owner, IOException e)
  {
    this.owner = owner;
    this.e = e;
  }

  public void run()
  {
    ValidateAction.editorOf(owner.action).setWait(false);
    ValidateAction.editorOf(owner.action).setStatus(0, "ERROR: " + e.getMessage());
  }
}
