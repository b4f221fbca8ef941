package app.editor;

import org.xml.sax.SAXParseException;

/**
 * Tells the editor, on the event thread, how a validation ended.
 */
class ParseErrorTask implements Runnable
{
  final ValidateTask owner;
  final SAXParseException e;

  ParseErrorTask(ValidateTask owner, SAXParseException e)
  {
    this.owner = owner;
    this.e = e;
  }

  public void run()
  {
    ValidateAction.editorOf(owner.action).setWait(false);
    // SAXParseException gives -1 as the line number when it has none.
    ValidateAction.editorOf(owner.action).setStatus(e.getLineNumber(), e.getMessage());
  }
}
