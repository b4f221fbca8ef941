/*
 * Exports a MIB node and its whole subtree to an XML file the user picks. export asks for a path,
 * using the AWT FileDialog on Mac and a JFileChooser elsewhere. It then writes the XML declaration
 * and a root element carrying the module name. Next it calls handleNode, which writes one element
 * per node, named after the node, with its OID, type, access, indexes and description as
 * attributes, nesting children inside parents. Cancelling the chooser, or any IOException, makes
 * export return false.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.FileDialog;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.JFileChooser;

import com.fenbetix.util.ChooserState;
import com.fenbetix.util.MibNode;

class XmlExporter {
  FileWriter _writer;
  public static final String TAB = "    ";

  public XmlExporter() {
  }

  public boolean export(MibNode node) {
    String file = null;
    if (MainFrame.IS_MAC) {
      FileDialog saveFileDialog = ChooserState.createFileChooser(MainFrame.getFrame(), true);
      saveFileDialog.setTitle("Export to XML file");
      saveFileDialog.setVisible(true);
      // getFile is null on cancel; otherwise it is joined to the chosen directory.
      file = saveFileDialog.getFile();
      if (file != null) {
        file = saveFileDialog.getDirectory() + file;
      }
    } else {
      JFileChooser fc = ChooserState.createJFileChooser();
      fc.setDialogType(JFileChooser.SAVE_DIALOG);
      fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
      fc.setDialogTitle("Export to XML File");
      fc.setSize(400, 300);
      if (fc.showSaveDialog(MainFrame.getFrame()) == JFileChooser.APPROVE_OPTION) {
        file = fc.getSelectedFile().getAbsolutePath();
      }
    }

    if (file == null) {
      return false;
    }
    try {
      // Written as UTF-8 to match the encoding declared in the header.
      _writer = new FileWriter(file, StandardCharsets.UTF_8);
      StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      sb.append("<root module=\"").append(node.getModuleName()).append("\">\n");
      _writer.write(sb.toString());

      // The exported node's own siblings are excluded, while all its descendants are visited.
      handleNode(node, "", false);

      _writer.write("\n</root>");

      _writer.close();
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  private static String getValue(String s) {
    if (s == null) {
      return "";
    }
    return s;
  }

  /**
   * indent is the indentation prefix and grows by TAB per level. The starting node is written
   * without its siblings, while every descendant is reached through its first child and the chain
   * of next siblings. Recursion depth therefore grows with sibling count as well as tree depth.
   */
  public void handleNode(MibNode node, String indent, boolean traverseSiblings) throws IOException {
    // Arrays.toString gives a form like [a, b], and the brackets are cut so the attribute holds a,
    // b. A node without indices gets an empty string.
    String indexes = (node.getIndice() == null) ? "" : Arrays.toString(node.getIndice());
    // Strip the surrounding brackets
    if (indexes.length() > 0) {
      indexes = indexes.substring(1, indexes.length() - 1);
    }
    // The description is escaped with TrapProcessor before it becomes an attribute value.
    String description = TrapProcessor.escapeHtmlSpecialChars(
        node.getDescription());

    StringBuffer sb = new StringBuffer();
    sb.append("\n" + indent);
    // The node name becomes the element tag and is reused for the closing tag.
    String name = node.getName().toString();
    sb.append("<").append(name);
    sb.append(" full=\"").append(node.getFullName()).append("\"");
    sb.append(" oid=\"").append(node.getOID()).append("\"");
    sb.append(" type=\"").append(getValue(node.getSyntaxType())).append("\"");
    sb.append(" access=\"").append(getValue(node.getAccess())).append("\"");
    sb.append(" indexes=\"").append(getValue(indexes)).append("\"");
    sb.append(" desc=\"").append(getValue(description)).append("\"");
    sb.append(">");
    _writer.write(sb.toString());

    MibNode firstChild = (MibNode) node.getFirstChild();
    if (firstChild != null) {
      handleNode(firstChild, indent + TAB, true);
    }
    // The closing tag follows all descendants but comes before the siblings, so siblings become
    // peers at the same indent. For a parent with children A and B, A opens and closes one TAB
    // deeper, then B follows at that same indent.
    _writer.write("\n" + indent + "</" + name + ">");
    if (traverseSiblings) {
      MibNode nextSibling = (MibNode) node.getNextSibling();
      if (nextSibling != null) {
        handleNode(nextSibling, indent, true);
      }
    }
  }
}
