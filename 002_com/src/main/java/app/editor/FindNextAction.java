package app.editor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * The action for the find next text.
 **/
class FindNextAction extends AbstractAction 
{
  /** The editor pane. **/
  private EditorPane editor = null;
  
  /** The current search text. **/
  private String searchText = null;
  
  /** Use case sensitive search. **/
  private boolean caseSensitive = false;
  
  /** Use whole words search. **/
  private boolean wholeWords = false;
  
  /**
   * Creates a new find next action.
   * @param editor the editor pane.
   */
  public FindNextAction(EditorPane editor) 
  {
    super("Find Next");

    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_N));
    // F3 with no modifier repeats the search.
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false));
    putValue(SMALL_ICON, Icons.getImage("findnext.gif"));
    putValue(SHORT_DESCRIPTION, "Find Next");

    this.editor = editor;
    // Stays disabled until setValues receives non-empty search text.
    setEnabled(false);
  }

  /**
   * Sets the parameters for the searching.
   * @param searchText the search text.
   * @param caseSensitive the case sensitive flag.
   * @param wholeWords the whole words flag.
   **/
  public void setValues(String searchText, 
      boolean caseSensitive, boolean wholeWords)
  {
    // Null or empty text leaves the enabled state as it is, and the values are stored either way.
    if (searchText != null && searchText.length() > 0)
    {
      setEnabled(true);
    }
    
    this.searchText = searchText;
    this.caseSensitive = caseSensitive;
    this.wholeWords = wholeWords;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) 
  {
    // Searches with the values from the most recent setValues call.
    editor.search(searchText, caseSensitive, wholeWords);
  }
}
