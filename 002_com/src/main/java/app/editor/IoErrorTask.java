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
    XmlParserPane.editorOf(owner.parser).setWait(false);
    XmlParserPane.editorOf(owner.parser).setStatus(0, "ERROR: " + e.getMessage());
  }
}
