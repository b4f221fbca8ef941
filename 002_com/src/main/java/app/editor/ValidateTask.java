package app.editor;

import java.io.IOException;

import javax.swing.SwingUtilities;

import org.xml.sax.SAXParseException;

/**
 * The task to perform the thread activity such as parsing a file or
 * a string.
 **/
class ValidateTask implements Runnable
{
  /**
   * The Validate action that started the task.
   **/
  final ValidateAction action;

  /**
   * Validate task for a Validate action.
   * @param action the Validate action.
   **/
  ValidateTask(ValidateAction action)
  {
    this.action = action;
  }

  @Override
  public void run()
  {
    try
    {
      // All UI updates are queued with invokeLater, while validation itself runs on the current
      // thread.
      SwingUtilities.invokeLater(new ParseStartTask(this));

      ValidateAction.editorOf(action).validateXml();

      // This runs only when validation throws nothing. On a failure, exactly one error task is
      // queued instead.
      SwingUtilities.invokeLater(new ParseDoneTask(this));
    }
    catch (SAXParseException e)
    {
      SwingUtilities.invokeLater(new ParseErrorTask(this, e));
    }
    catch (IOException e)
    {
      SwingUtilities.invokeLater(new IoErrorTask(this, e));
    }
    catch (Throwable t)
    {
      t.printStackTrace();

      SwingUtilities.invokeLater(new UnexpectedErrorTask(this, t));
    }
  }
}
