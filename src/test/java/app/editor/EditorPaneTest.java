package app.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXParseException;

class EditorPaneTest
{
    @TempDir
    Path dir;

    /**
     * Writes the text to SnmpSimulator.xml in the temporary directory and opens it, so each test
     * starts from a real file.
     */
    private EditorPane openOn(String text) throws Exception
    {
        File file = dir.resolve("SnmpSimulator.xml").toFile();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        EditorPane editor = new EditorPane(null);
        editor.open(file.getAbsolutePath());
        return editor;
    }

    @Test
    void editingAnAgentFileFindsCommentsAndSavesIt() throws Exception
    {
        EditorPane editor = openOn("<config>\n<port>161</port>\n<community>public</community>\n</config>\n");
        assertFalse(editor.isChanged());

        // The second flag matches case and the third whole words. "COMMUNITY" is found when case
        // is ignored; "Community" is not found when case must match.
        assertTrue(editor.search("COMMUNITY", false, false));
        assertFalse(editor.search("Community", true, false));
        // The caret goes back to the start before searches that must see the whole file.
        editor.setCaretPosition(0);
        assertFalse(editor.search("comm", false, true), "a part of a word is no whole word");
        assertTrue(editor.search("comm", false, false));
        editor.setCaretPosition(0);
        // comment() wraps the text this search left selected in <!-- -->.
        assertTrue(editor.search("<port>161</port>", true, false));
        editor.comment();
        assertTrue(editor.isChanged());
        editor.save();

        // Read back from disk to check that the saved file holds the commented line, not just the
        // editor text.
        String saved = new String(Files.readAllBytes(dir.resolve("SnmpSimulator.xml")), "UTF-8");
        assertTrue(saved.contains("<!--<port>161</port>-->"));
        assertFalse(editor.isChanged());
        assertEquals("SnmpSimulator.xml", editor.getCurrentFile().getName());
    }

    @Test
    void formatIndentsAndValidationReportsTheFaultyLine() throws Exception
    {
        EditorPane editor = openOn("<a><b>x</b></a>");
        editor.format();
        String formatted = editor.getEditor().getText();
        // Formatting indents a child element by two spaces.
        assertTrue(formatted.contains("\n  <b>x</b>"), formatted);

        EditorPane broken = openOn("<a>\n<b>\n</a>\n");
        SAXParseException e = assertThrows(SAXParseException.class, broken::validateXml);
        assertEquals(3, e.getLineNumber());
    }

    @Test
    void formatKeepsTheTextOfADocumentThatDeclaresAnotherEncoding() throws Exception
    {
        EditorPane editor = openOn("");
        // The declared encoding is ISO-8859-1, but the text is already Java characters; format
        // must keep the ü as it is.
        editor.getEditor().setText("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><agent><location>Z\u00fcrich</location></agent>");
        editor.format();
        String formatted = editor.getEditor().getText();
        assertTrue(formatted.contains("<location>Z\u00fcrich</location>"), formatted);
    }

    @Test
    void aSaveThatFailsIsReportedAndNotShownAsSaved() throws Exception
    {
        EditorPane editor = openOn("<config/>\n");
        JLabel status = new JLabel();
        editor.setLineNumberPane(status);
        File file = editor.getCurrentFile();
        // Replacing the file with a directory of the same name makes the write fail.
        assertTrue(file.delete() && file.mkdir());
        new SaveTask(editor).run();
        // Waits until the status update the task posted to the event thread has run.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(status.getText().startsWith("ERROR"), status.getText());
    }

    @Test
    void typingCompletesTheOpenTagAndIndentsInsideIt() throws Exception
    {
        EditorPane editor = openOn("");
        Document doc = editor.getEditor().getDocument();
        doc.insertString(0, " <agent", null);
        editor.setCaretPosition(doc.getLength());
        doc.insertString(doc.getLength(), ">", null);
        assertEquals(" <agent></agent>", doc.getText(0, doc.getLength()));

        // The new line keeps the one-space indent of the open tag and adds two more before the end
        // tag.
        doc.insertString(" <agent>".length(), "\n", null);
        assertEquals(" <agent>\n   </agent>", doc.getText(0, doc.getLength()));
    }

    @Test
    void tokenizerSplitsTagsTextAndComments() throws Exception
    {
        EditorPane editor = openOn("");
        XmlDocument doc = (XmlDocument) editor.getEditor().getDocument();
        // Loading mode inserts the text as loaded text rather than as typing.
        doc.setLoading(true);
        doc.insertString(0, "<a>hi<!-- c --></a>", null);
        Tokenizer t = new Tokenizer(doc);
        t.setRange(0, doc.getLength());
        int[] kinds = new int[4];
        int[] ends = new int[4];
        for (int i = 0; i < 4; i++)
        {
            t.scan();
            kinds[i] = t.token;
            ends[i] = t.getEndOffset();
        }
        assertEquals(Tokenizer.TAG, kinds[0]);
        // End offsets are exclusive: <a> spans 0 to 3, hi 3 to 5 and <!-- c --> 5 to 15.
        assertEquals(3, ends[0]);
        assertEquals(Tokenizer.TEXT, kinds[1]);
        assertEquals(5, ends[1]);
        assertEquals(Tokenizer.COMMENT, kinds[2]);
        assertEquals(15, ends[2]);
        assertEquals(Tokenizer.TAG, kinds[3]);
        t.scan();
        assertEquals(Integer.MAX_VALUE, t.getEndOffset(), "past the range the end offset stops further scans");
    }
}
