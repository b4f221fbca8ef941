package app.editor;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Element;
import javax.swing.undo.UndoManager;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The XML editor: one file at a time in an EditorTextArea, its actions (undo, redo, cut, copy,
 * paste, find, find next, goto, comment, save, save as, format and validate) kept by name in the
 * editor's action map, and the caret line and the last message in a status label.
 */
public class EditorPane extends JPanel implements CaretListener, DocumentListener
{
  private final Frame frame;
  private final EditorTextArea textArea;
  private final UndoManager undoManager = new UndoManager();
  private final Hashtable<String, Action> actions = new Hashtable<String, Action>();
  private JLabel lineNumberPane;
  private File currentFile;
  private boolean changed;

  public EditorPane(Frame frame)
  {
    super(new BorderLayout());
    this.frame = frame;
    textArea = new EditorTextArea(this);
    textArea.addCaretListener(this);
    add(new JScrollPane(textArea), BorderLayout.CENTER);
    // Listeners belong to a document, so watch must run again after every setDocument.
    watch();
    actions.put("undo", new UndoAction(this, true));
    actions.put("redo", new UndoAction(this, false));
    actions.put("cut", named(new DefaultEditorKit.CutAction(), "Cut", KeyEvent.VK_X));
    actions.put("copy", named(new DefaultEditorKit.CopyAction(), "Copy", KeyEvent.VK_C));
    actions.put("paste", named(new DefaultEditorKit.PasteAction(), "Paste", KeyEvent.VK_V));
    actions.put("find", new FindAction(this));
    actions.put("findnext", new FindNextAction(this));
    actions.put("goto", new GotoAction(this));
    actions.put("comment", new CommentAction(this));
    actions.put("save", new SaveAction(this));
    actions.put("saveas", new SaveAsAction(this));
    actions.put("format", new FormatAction(this));
    actions.put("validate", new ValidateAction(this));
    // Tab and Shift+Tab indent and unindent the selection instead of the text area's own Tab
    // handling.
    textArea.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "indent");
    textArea.getActionMap().put("indent", new IndentAction(this));
    textArea.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK), "unindent");
    textArea.getActionMap().put("unindent", new UnindentAction(this));
    JPopupMenu popup = new JPopupMenu();
    popup.add(actions.get("cut"));
    popup.add(actions.get("copy"));
    popup.add(actions.get("paste"));
    // The popup offers only cut, copy and paste.
    textArea.addMouseListener(new EditorPopupListener(this, textArea, popup));
  }

  private static Action named(Action action, String name, int key)
  {
    action.putValue(Action.NAME, name);
    // The accelerator is Ctrl plus the key, for example Ctrl+X for Cut.
    action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(key, InputEvent.CTRL_MASK));
    return action;
  }

  private void watch()
  {
    textArea.getDocument().addDocumentListener(this);
    textArea.getDocument().addUndoableEditListener(undoManager);
    // The undo history starts empty for each document, so undo cannot reach into a previous file.
    undoManager.discardAllEdits();
  }

  public Hashtable<String, Action> getEditorActionMap()
  {
    return actions;
  }

  public void setLineNumberPane(JLabel label)
  {
    lineNumberPane = label;
  }

  public void open(String fileName) throws IOException
  {
    // The new document is filled before it replaces the shown one, so a failed read leaves the
    // current text in place.
    XmlDocument doc = (XmlDocument) textArea.getEditorKit().createDefaultDocument();
    doc.setLoading(true);
    try (FileReader in = new FileReader(fileName))
    {
      textArea.getEditorKit().read(in, doc, 0);
    }
    catch (BadLocationException e)
    {
      // Wrapped so callers deal with IOException only.
      throw new IOException(e.toString());
    }
    doc.setLoading(false);
    textArea.setDocument(doc);
    // Listeners attach only after loading, so reading the file neither marks the text changed nor
    // adds undo steps.
    watch();
    currentFile = new File(fileName);
    changed = false;
    textArea.setCaretPosition(0);
  }

  public void close()
  {
    textArea.setDocument(textArea.getEditorKit().createDefaultDocument());
    watch();
    currentFile = null;
    changed = false;
  }

  public void save() throws IOException, SAXParseException
  {
    // With no current file nothing is written, and changed stays as it was.
    if (currentFile == null)
      return;
    // FileWriter and FileReader use the platform's default charset.
    try (FileWriter out = new FileWriter(currentFile))
    {
      out.write(textArea.getText());
    }
    changed = false;
  }

  public void saveAs(File file) throws IOException, SAXParseException
  {
    // The file becomes current before writing, so it stays current even when the write fails.
    currentFile = file;
    save();
  }

  public File getCurrentFile()
  {
    return currentFile;
  }

  public boolean isChanged()
  {
    return changed;
  }

  public void setChanged(boolean changed)
  {
    this.changed = changed;
  }

  public int getCaretPosition()
  {
    return textArea.getCaretPosition();
  }

  public void setCaretPosition(int position)
  {
    textArea.setCaretPosition(position);
  }

  public void requestFocus()
  {
    textArea.requestFocus();
  }

  public EditorTextArea getEditor()
  {
    return textArea;
  }

  Frame getFrame()
  {
    return frame;
  }

  /**
   * Selects the next match after the caret; wholeWords wants a match with no letter or digit on
   * either side. Returns false when there is none.
   */
  public boolean search(String text, boolean caseSensitive, boolean wholeWords)
  {
    // Null or empty text never matches.
    if (text == null || text.length() == 0)
      return false;
    String all = textArea.getText();
    if (!caseSensitive)
    {
      all = all.toLowerCase();
      text = text.toLowerCase();
    }
    // The search starts at the end of the selection, so repeated calls move past each match. It
    // does not wrap: after the last match it returns false.
    int from = textArea.getSelectionEnd();
    // Candidates advance by one character, so overlapping matches are tried too.
    for (int i = all.indexOf(text, from); i >= 0; i = all.indexOf(text, i + 1))
    {
      int end = i + text.length();
      // With wholeWords, "id" inside "uid" or "ids" is skipped.
      if (wholeWords && ((i > 0 && Character.isLetterOrDigit(all.charAt(i - 1)))
          || (end < all.length() && Character.isLetterOrDigit(all.charAt(end)))))
        continue;
      textArea.select(i, end);
      return true;
    }
    return false;
  }

  /**
   * Moves the caret to the start of a line, counted from 1.
   */
  public void gotoLine(int line)
  {
    Element root = textArea.getDocument().getDefaultRootElement();
    // Lines out of range leave the caret where it is.
    if (line >= 1 && line <= root.getElementCount())
      textArea.setCaretPosition(root.getElement(line - 1).getStartOffset());
  }

  public void indentSelectedText(boolean unindent)
  {
    if (unindent)
      textArea.unindentSelectedText();
    else
      textArea.indentSelectedText();
  }

  /**
   * Puts "<!--" and "-->" around the selection, or takes them away when it is a comment.
   */
  public void comment()
  {
    String selected = textArea.getSelectedText();
    if (selected == null)
      return;
    String t = selected.trim();
    // Unwrapping puts back the trimmed text, so whitespace around the selection is dropped.
    // Wrapping keeps the selection exactly as it was.
    if (t.startsWith("<!--") && t.endsWith("-->"))
      textArea.replaceSelection(t.substring(4, t.length() - 3));
    else
      textArea.replaceSelection("<!--" + selected + "-->");
  }

  private org.w3c.dom.Document parse() throws SAXParseException, IOException
  {
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // External entities, external DTDs and XInclude are off, so only the editor's text is read
      // and no file or URL it names is loaded.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      factory.setXIncludeAware(false);
      return factory.newDocumentBuilder()
          .parse(new org.xml.sax.InputSource(new java.io.StringReader(textArea.getText())));
    }
    catch (SAXParseException e)
    {
      // Rethrown unchanged, so callers keep its line number. Other parser errors become
      // IOException.
      throw e;
    }
    catch (SAXException | javax.xml.parsers.ParserConfigurationException e)
    {
      throw new IOException(e.toString());
    }
  }

  /**
   * Checks that the text is well-formed XML.
   */
  public void validateXml() throws SAXParseException, IOException
  {
    parse();
  }

  /**
   * Lays the XML out again, one element a line, indented by the editor's step.
   */
  public void format() throws SAXParseException, IOException
  {
    org.w3c.dom.Document doc = parse();
    try
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      // The indent step comes from the text area's getSpaces.
      t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "" + textArea.getSpaces());
      StringWriter out = new StringWriter();
      t.transform(new DOMSource(doc), new StreamResult(out));
      textArea.setText(out.toString());
      textArea.setCaretPosition(0);
      // The new text is marked changed even when it matches the file on disk.
      changed = true;
    }
    catch (javax.xml.transform.TransformerException e)
    {
      throw new IOException(e.toString());
    }
  }

  /**
   * Shows a message; a line above 0 also moves the caret there.
   */
  public void setStatus(int line, String message)
  {
    // The caret moves first, so the message written below replaces the line and column text that
    // caretUpdate sets.
    if (line > 0)
      gotoLine(line);
    if (lineNumberPane != null)
      lineNumberPane.setText(line > 0 ? "Line " + line + ": " + message : message);
  }

  public void setWait(boolean wait)
  {
    setCursor(Cursor.getPredefinedCursor(wait ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
  }

  static void afterSave(EditorPane editor)
  {
    // -1 leaves the caret where it is.
    editor.setStatus(-1, editor.currentFile == null ? "Saved" : "Saved " + editor.currentFile.getName());
  }

  public void caretUpdate(CaretEvent e)
  {
    Element root = textArea.getDocument().getDefaultRootElement();
    // The index is 0-based and is shown 1-based. A caret at offset 12 on a line starting at 10
    // shows Column 3.
    int line = root.getElementIndex(e.getDot());
    if (lineNumberPane != null)
      lineNumberPane.setText("Line " + (line + 1) + ", Column " + (e.getDot() - root.getElement(line).getStartOffset() + 1));
  }

  public void insertUpdate(DocumentEvent e)
  {
    changed = true;
  }

  public void removeUpdate(DocumentEvent e)
  {
    changed = true;
  }

  /**
   * Attribute changes do not mark the text changed.
   */
  public void changedUpdate(DocumentEvent e)
  {
  }

  /**
   * Undo, or redo when undo is false.
   */
  static class UndoAction extends AbstractAction
  {
    private final EditorPane editor;
    private final boolean undo;

    UndoAction(EditorPane editor, boolean undo)
    {
      super(undo ? "Undo" : "Redo");
      putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(undo ? KeyEvent.VK_Z : KeyEvent.VK_Y, InputEvent.CTRL_MASK));
      this.editor = editor;
      this.undo = undo;
    }

    public void actionPerformed(ActionEvent e)
    {
      // Does nothing when there is no step to undo or redo.
      if (undo && editor.undoManager.canUndo())
        editor.undoManager.undo();
      else if (!undo && editor.undoManager.canRedo())
        editor.undoManager.redo();
    }
  }

  static class CommentAction extends AbstractAction
  {
    private final EditorPane editor;

    CommentAction(EditorPane editor)
    {
      super("Comment");
      putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, InputEvent.CTRL_MASK));
      this.editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
      editor.comment();
    }
  }

  /**
   * Saves on a thread of its own, through SaveTask.
   */
  static class SaveAction extends AbstractAction
  {
    private final EditorPane editor;

    SaveAction(EditorPane editor)
    {
      super("Save");
      putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
      putValue(SMALL_ICON, Icons.getImage("save.gif"));
      this.editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
      // Each Save press starts a new thread, so the event thread is not held while saving.
      new Thread(new SaveTask(editor)).start();
    }
  }
}
