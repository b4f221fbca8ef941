/*
 * Swing form panel where the user builds a list of simulator data files in a combo box, picks an
 * optional trap file and keeps a trap sink setting. Buttons are wired to small listener classes,
 * which reach the panel's private fields and chooser through the package-level static accessors at
 * the bottom. Files come in through the chooser, the MIB generator or the addDataFiles overloads,
 * and each of these routes skips files that do not exist. getDataFiles and getDataFilesString read
 * the combo box back out. The constructor builds the layout first and then runs the license
 * checks, which can end the process.
 */
package com.fenbetix.ui;

import com.fenbetix.util.ArgumentList;
import com.fenbetix.util.ChooserState;
import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.TrapSink;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class DataFilesPanel extends JPanel
{
    /**
     * Items are path strings kept in the order they were added; duplicates are not filtered.
     */
    private JComboBox dataFileBox = new JComboBox();
    private JTextField trapFileField = new JTextField(); //field to hold trap file
    /**
     * Stays null until setTrapSink or assignTrapSink stores a value.
     */
    private TrapSink trapSink = null;

    public DataFilesPanel()
    {
        buildLayout();
        // After LicenseCheck.go, the code measures the milliseconds elapsed since a fixed
        // constant. If more than 120 × 86,400,000 ms have passed, or the result is negative
        // because the clock reads earlier than the constant, it shows an error and ends the JVM
        // with status 1.
        LicenseCheck.go();
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        if (elapsed > 86400000L * 120L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@company.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    private void buildLayout()
    {
        // Six columns and ten rows; only column 4 grows with the panel width, and row 3 is fixed
        // at 22 pixels for the note line.
        this.setLayout(new FormLayout(
            "FILL:DEFAULT:NONE,FILL:100DLU:NONE,FILL:DEFAULT:NONE,FILL:350:GROW(1.0),FILL:60DLU:NONE,FILL:60DLU:NONE",     //col spec
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:22PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
                    + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE"));

        CellConstraints cc = new CellConstraints();

        JLabel dataFileLabel = new JLabel("<html><b>Data Files</b>:");
        dataFileLabel.setBackground(Color.BLUE);
        // cc.xy takes column then row. Data-file controls sit on row 2 (label, combo, Add,
        // Remove), the note and generator button on row 3, the trap controls on row 6 and the sink
        // button on row 9.
        this.add(dataFileLabel, cc.xy(2, 2));
        JLabel dataFileNoteLabel = new JLabel("<html><i>Multiple data files are for community/context indexing.");
        this.add(dataFileNoteLabel, cc.xywh(2, 3, 3, 1));
        this.add(dataFileBox, cc.xy(4, 2));
        // The cell fills its column, so the preferred width of 0 leaves the width to the column
        // spec; only the height of 30 takes effect.
        dataFileBox.setPreferredSize(new Dimension(0, 30));

        JButton dataFileAddButton = new JButton("Add");
        dataFileAddButton.setPreferredSize(new Dimension(70, 30));
        dataFileAddButton.addActionListener(new AddDataFilesListener(this));
        this.add(dataFileAddButton, cc.xy(5, 2));

        JButton removeButton = new JButton("Remove");
        removeButton.setPreferredSize(new Dimension(80, 30));
        removeButton.addActionListener(new RemoveDataFileListener(this));
        this.add(removeButton, cc.xy(6, 2));

        JButton genFromMibsButton = new JButton("Generate from MIBs");
        genFromMibsButton.setPreferredSize(new Dimension(0, 30));
        this.add(genFromMibsButton, cc.xywh(5, 3, 2, 1));
        genFromMibsButton.addActionListener(new GenerateFromMibsListener(this));

        JLabel trapFileLabel = new JLabel("<html><b>Trap File</b> (optional):");
        this.add(trapFileLabel, cc.xy(2, 6));
        this.add(trapFileField, cc.xy(4, 6));
        // Disabled so the user cannot type a path; the text is set by code such as setTrapFile.
        trapFileField.setEnabled(false);
        JButton trapFileButton = new JButton("Add");
        trapFileButton.setPreferredSize(new Dimension(100, 30));
        trapFileButton.addActionListener(new AddTrapFileListener(this));
        this.add(trapFileButton, cc.xy(5, 6));

        JButton trapFileBrowseButton = new JButton("Record");
        this.add(trapFileBrowseButton, cc.xy(6, 6));
        trapFileBrowseButton.setPreferredSize(new Dimension(100, 30));
        trapFileBrowseButton.addActionListener(new TrapFileBrowseListener(this, trapFileBrowseButton));


        JButton trapSinkButton = new JButton("Trap Sink Settings");
        trapSinkButton.setPreferredSize(new Dimension(0, 30));
        this.add(trapSinkButton, cc.xy(4, 9));
        trapSinkButton.addActionListener(new TrapSinkSettingsListener(this));


        TitledBorder border = BorderFactory.createTitledBorder("Simulator's Data");

        ClassPaths.addFillComponents(this, new int[]{1, 2, 3, 4, 5, 6}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10});

        this.setBorder(border);
    }

    /**
     * Walks up the parents recursively and returns the first JDialog or JFrame, without testing
     * the component itself. If the chain ends without one, it falls back to the main frame.
     */
    public static Component getParentFrameOrDialog(Component component)
    {
        Container parent = component.getParent();
        if (parent == null)
        {
            return SimMainFrame.getFrame();
        }
        if (!(parent instanceof JDialog) && !(parent instanceof JFrame))
        {
            return getParentFrameOrDialog(parent);
        }
        return parent;
    }

    /**
     * Does the same upward walk as getParentFrameOrDialog, but iteratively, and returns null
     * instead of the main frame when the panel is not inside a dialog or frame.
     */
    private Container findOwnerWindow()
    {
        Container parent = this.getParent();
        while (parent != null)
        {
            if ((parent instanceof JDialog) || (parent instanceof JFrame))
            {
                break;
            }
            parent = parent.getParent();
        }
        return parent;
    }

    /**
     * When trapFile is true, the first selected file becomes the trap file. When it is false, every
     * selected file is added as a data file.
     */
    private void chooseFiles(boolean  trapFile)
    {
        JFileChooser fileChooser = ChooserState.createJFileChooser(ClassPaths.getSpecificDirectory(""));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setMultiSelectionEnabled(true);
        // The chooser is shown with no parent component; cancelling or closing it leaves the panel
        // unchanged.
        if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
        {
            File[] files = fileChooser.getSelectedFiles();
            if (!trapFile)
            {
                addFiles(files);
            } else
            {
                // Multi-selection is on, so in trap mode any extra selected files are ignored.
                setTrapFile(files[0].getAbsolutePath()); //first file for trap file
            }
        }
    }

    public void setTrapFile(String file)
    {
        // A null, missing or zero-length file is ignored silently, and the previous trap path
        // stays in the field.
        if (file == null) return;
        File f = new File(file);
        if (!f.exists() || f.length() <= 0) return;
        //trap file must exists and not empty

        trapFileField.setText(f.getAbsolutePath());
    }

    public File[] getDataFiles()
    {
        int size = dataFileBox.getItemCount();
        File[] result = new File[size];
        for (int i = 0; i < size; i++)
        {
            // Items are strings, so toString gives the stored path back unchanged, whether
            // absolute or as given.
            String file = dataFileBox.getItemAt(i).toString();
            result[i] = new File(file);
        }
        return result;
    }


    private void addFiles(File[] files)
    {
        if (files == null || files.length == 0)
        {
            return; //nothing to do
        }
        String path;
        for (File file : files)
        {
            // Paths that do not exist are skipped silently; existing ones are stored as absolute
            // paths.
            if (file.exists())
            {
                path = file.getAbsolutePath();
                dataFileBox.addItem(path);
            }
        }
    }

    /**
     * Unlike the other routes, this overload stores each existing path exactly as given and does
     * not make it absolute.
     */
    public void addDataFiles(ArgumentList files)
    {
        if (files == null) return;
        for (int i = 0; i < files.size(); i++)
        {
            String path = files.get(i);
            File file = new File(path);
            if (file.exists())
            {
                dataFileBox.addItem(path);
            }
        }
    }

    public void addDataFiles(String files)
    {
        if (files == null) return;

        // Splits on semicolons and trims each piece, so "a.snmp; b.snmp" yields two entries, each
        // stored as an absolute path if the file exists.
        String[] f = files.split(";");
        for (String item : f)
        {
            File file = new File(item.trim());
            if (file.exists())
            {
                dataFileBox.addItem(file.getAbsolutePath());
            }
        }
    }

    public void setTrapSink(TrapSink trapSink)
    {
        this.trapSink = trapSink;
    }

    public TrapSink getTrapSink()
    {
        return trapSink;
    }

    /**
     * Joins the items with "; ", which addDataFiles(String) splits and trims back. Two items a and
     * b give "a; b", and an empty box gives an empty string.
     */
    public String getDataFilesString()
    {
        StringBuffer file = new StringBuffer();
        int count = dataFileBox.getItemCount();
        for (int i = 0; i < count; i++)
        {
            file.append(dataFileBox.getItemAt(i));
            if (i != count - 1)
            {
                file.append("; ");
            }
        }
        return file.toString();
    }

    /**
     * Returns the raw field text, which stays empty until a trap file has been set.
     */
    public String getTrapFile()
    {
        return trapFileField.getText();
    }

    // accessors for the listener classes
    static void callChooseFiles(DataFilesPanel panel, boolean trapFile)
    {
        panel.chooseFiles(trapFile);
    }

    static JComboBox dataFileBoxOf(DataFilesPanel panel)
    {
        return panel.dataFileBox;
    }

    static Container ownerWindowOf(DataFilesPanel panel)
    {
        return panel.findOwnerWindow();
    }

    static JTextField trapFileFieldOf(DataFilesPanel panel)
    {
        return panel.trapFileField;
    }

    static TrapSink trapSinkOf(DataFilesPanel panel)
    {
        return panel.trapSink;
    }

    /**
     * Returns its argument, so a caller can store the sink and use it in one expression.
     */
    static TrapSink assignTrapSink(DataFilesPanel panel, TrapSink trapSink)
    {
        panel.trapSink = trapSink;
        return trapSink;
    }

}
