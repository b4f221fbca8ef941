package com.grid;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Support class.  Reads delimited files (comma, tab or space) into table models
 * and writes table models back out.
 * Supports quoted strings.
 */
public class CsvFile {
    /**
     * Indicates whether this file contains headings.
     */
    boolean _hasHeadings = true;

    /**
     * Indicates whether the data is quoted.
     */
    boolean _hasQuotes = true;

    /**
     * The delimiter used in this file, set from the first delimiter found while parsing.
     */
    String _delimiter = null;

    public CsvFile() {
        super();
    }

    public CsvFile(boolean hasHeadings, boolean hasQuotes) {
        super();
        _hasHeadings = hasHeadings;
        _hasQuotes = hasQuotes;
        return;
    }

    /**
     * Internal.  Process a single line.  The result of this will be
     * a vector containing each item, with quotes stripped (if necessary).
     * Items will be stored as strings.
     * Consecutive delimiters produce empty items.  Returns null for a blank line.
     */
    protected Vector parseLine(String text) {
        text = text.trim();

        if (text.length() == 0)
            return null;

        Vector vec = new Vector();
        // Delimiters are returned as tokens so that empty fields can be seen; any mix of comma,
        // tab and space splits fields.
        StringTokenizer st = new StringTokenizer(text, ",\t ", true);
        boolean useNextDelim = false;

        while (st.hasMoreTokens()) {
            String tok = st.nextToken();
            boolean isDelim = false;

            if (tok.equals(","))
                isDelim = true;

            else if (tok.equals("\t"))
                isDelim = true;

            else if (tok.equals(" "))
                isDelim = true;

            if (isDelim) {
                // The first delimiter seen in any line is kept for this instance and reused by
                // save; a file whose lines hold one field each leaves it null.
                if (_delimiter == null)
                    _delimiter = tok;
            }

            // A delimiter right after another delimiter stands for an empty field. For example
            // "a,,b" gives "a", "", "b", and "a, b" also gives an empty field for the space.
            if (useNextDelim && isDelim)
                vec.addElement("");

            else {
                useNextDelim = isDelim;

                if (useNextDelim)
                    continue;

                boolean isquoted = tok.startsWith("\"");

                // A quoted field takes in the following tokens, delimiters included, until a token
                // ends with a quote. An unclosed quote runs out of tokens and makes nextToken
                // throw. A lone quote character counts as closed.
                while (isquoted && !tok.endsWith("\""))
                    tok += st.nextToken();

                // Character 6 inside a field is turned back into a newline in every branch.
                if (!_hasQuotes)
                    tok = tok.replace((char)6, '\n');

                else if (tok.startsWith("\"")) {
                    if (tok.endsWith("\""))
                        tok = tok.substring(1, tok.length() - 1);

                    tok = tok.replace((char)6, '\n');
                } else
                    tok = tok.replace((char)6, '\n');

                vec.addElement(tok);
            }
        }

        return vec;
    }

    /**
     * Load a file specified by the given filename.
     */
    public SortableTableModel load(String filename) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(filename));
        try {
            return load(br);
        } finally {
            br.close();
        }
    }

    /**
     * Loads the file represented by the given URL.
     */
    public SortableTableModel load(URL url) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
        try {
            return load(br);
        } finally {
            br.close();
        }
    }

    /**
     * Internal.  The first line gives the headings (or the first row and the
     * column count); each later non-blank line is added as a row.
     */
    private SortableTableModel load(BufferedReader br) throws IOException {
        boolean isFirst = true;
        BaseTableModel model = null;
        String line;

        line = br.readLine();

        while (line != null) {
            if (isFirst) {
                isFirst = false;

                if (_hasHeadings) {
                    // The headings line sets the columns; if it is blank parseLine returns null
                    // for it.
                    model = new BaseTableModel(parseLine(line), 0);
                    line = br.readLine();
                    continue;
                }

                Vector vec = parseLine(line);
                // Without headings the first line sets the column count, and a blank first line
                // throws here. Blank later lines are skipped.
                model = new BaseTableModel(0, vec.size());
                model.addRow(vec);
                line = br.readLine();
                continue;
            }

            Vector vec = parseLine(line);

            if (vec != null)
                model.addRow(vec);

            line = br.readLine();
        }

        // Null for an empty input. The caller closes the reader.
        return model;
    }

    /**
     * Saves the given table model to the given file.  Values are written
     * as returned by getValueAt.
     */
    public void save(File file, TableModel tableModel) throws IOException {
        // Values are written as they are, except that a newline becomes character 6 as parseLine
        // expects; quotes or delimiters inside a value are not escaped and a null value is written
        // as the text "null".
        PrintWriter writer = new PrintWriter(new FileWriter(file));
        String delimiter = (_delimiter == null) ? "," : _delimiter;

        if (_hasHeadings) {
            boolean isFirst = true;

            for (int i = 0; i < tableModel.getColumnCount(); ++i) {
                if (isFirst) {
                    isFirst = false;

                    if (_hasQuotes)
                        writer.print("\"" + tableModel.getColumnName(i) + "\"");

                    else
                        writer.print(tableModel.getColumnName(i));
                } else if (_hasQuotes)
                    writer.print(delimiter + "\"" + tableModel.getColumnName(i) + "\"");

                else
                    writer.print(delimiter + tableModel.getColumnName(i));
            }

            writer.println();
        }

        for (int i = 0; i < tableModel.getRowCount(); ++i) {
            boolean isFirst = true;

            for (int j = 0; j < tableModel.getColumnCount(); ++j) {
                if (isFirst) {
                    isFirst = false;

                    if (_hasQuotes)
                        writer.print("\"" + encode(tableModel.getValueAt(i, j)) + "\"");

                    else
                        writer.print(encode(tableModel.getValueAt(i, j)));
                } else if (_hasQuotes)
                    writer.print(delimiter + "\"" + encode(tableModel.getValueAt(i, j)) + "\"");

                else
                    writer.print(delimiter + encode(tableModel.getValueAt(i, j)));
            }

            writer.println();
        }

        writer.close();
        return;
    }

    private static String encode(Object value) {
        return String.valueOf(value).replace('\n', (char)6);
    }

    static public void main(String[] args) {
        try {
            CsvFile vaf = new CsvFile();
            // The first argument must be a URL; output.csv is written to the working directory.
            SortableTableModel tabledata = vaf.load(new URL(args[0]));
            vaf.save(new File("output.csv"), tabledata);
            JFrame tlf = new JFrame();
            JTable table = new JTable(tabledata);
            table.createDefaultColumnsFromModel();
            tlf.getContentPane().add(new JScrollPane(table));
            tlf.pack();
            tlf.setVisible(true);
        } catch (Exception e) {
            System.err.println(e);
            e.printStackTrace();
        }

        return;
    }
}
