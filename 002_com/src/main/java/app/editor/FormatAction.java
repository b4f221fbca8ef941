package app.editor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import org.xml.sax.SAXParseException;

/**
 * The action to format the xml text.
 **/
class FormatAction extends AbstractAction 
{
  /** The editor pane. **/
  private EditorPane editor = null;
  
  /**
   * Creates a new format action.
   * @param editor the editor pane.
   */
  public FormatAction(EditorPane editor) 
  {
    super("Format XML");

    /* Set resources. */
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_F));
    // F4 with no modifier formats the text.
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, false));
    putValue(SMALL_ICON, Icons.getImage("format.gif"));
    putValue(SHORT_DESCRIPTION, "Format");

    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
    try
    {
      // The generic Exception handler has to stay last, or the handlers for the more specific
      // types could never be reached.
      editor.format();
    }
    catch (SAXParseException ex)
    {
      // A parse error shows its line number and message in the status.
      editor.setStatus(ex.getLineNumber(), ex.getMessage());
    }
    catch (IOException ex)
    {
      // An I/O error uses line 0 and an "ERROR: " prefix.
      editor.setStatus(0, "ERROR: " + ex.getMessage());
    }
    catch (Exception ex)
    {
      // Any other exception is only printed, and the status is not changed.
      ex.printStackTrace();
    }
  }
}
