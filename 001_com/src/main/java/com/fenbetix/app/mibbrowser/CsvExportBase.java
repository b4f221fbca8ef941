/*
 * Lets a user pick a CSV target and writes rows into it with opencsv. actionPerformed picks a
 * path, on macOS through an AWT FileDialog and elsewhere through a Swing save chooser, then hands
 * it to writeToFile. writeToFile takes the optional header from getCommentLine and each row from
 * getRowCount and getRow, which a subclass supplies. An IOException during writing is shown in a
 * message dialog and not thrown. The static writeInforIntoFile writes a whole SnmpTableModel
 * instead, removing HTML font markup from headers and cells.
 */
package com.fenbetix.app.mibbrowser;

import au.com.bytecode.opencsv.CSVWriter;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.util.ChooserState;
import com.fenbetix.util.StringUtil;

public abstract class CsvExportBase implements ActionListener
{
    public CsvExportBase()
    {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Stays null when the user cancels, and a null path skips writing below.
        String file = null;

      
           // getFile returns only the file name, so the directory is prepended to form the full
           // path.
           if (MainFrame.IS_MAC) {
	            FileDialog fd = ChooserState.createFileChooser(MainFrame.getFrame(), true);
	            fd.setVisible(true);
	            file = fd.getFile();
	            boolean noFile = file == null ? true : false;
	            if(AppFlags.flag == 0 && noFile) {
	                return;
	            }else{
            	file = fd.getDirectory() + fd.getFile();
	            }
	        }
	        else {
        CsvExportFileFilter fileFilter = new CsvExportFileFilter(this);
        // 初始化创建 CSV 文件的参数
        String ext = ".CSV";
        JFileChooser fc = ChooserState.createJFileChooser();
        // The chooser opens with the name "*.CSV" already in its name field.
        fc.setSelectedFile(new File("*" + ext));
        fc.setFileFilter(fileFilter);
        JFileChooser chooser = fc;
        if (AppFlags.flag == 0) {
            // Only an approved save sets the path; cancelling or closing leaves it null.
            if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) { // 保存对话框

                chooser = fc;
                file = chooser.getSelectedFile().getAbsolutePath(); // 获取目标文件名
            }
         }else {
            file = chooser.getSelectedFile().getAbsolutePath(); // 获取目标文件名
         }
       }
	    
        if (file != null)
            try {
                writeToFile(file);
            } catch (IOException exp) {
                JOptionPane.showMessageDialog(null, exp);
            }

    }

    protected abstract String[] getCommentLine();

    protected abstract int getRowCount();

    protected abstract String[] getRow(int index);

    /**
     * Writes the header line if getCommentLine is non-null, then rows 0 through getRowCount() - 1
     * in order, skipping any row for which getRow returns null. With a row count of zero the file
     * holds only the header. The FileWriter overwrites any existing file.
     */
    public void writeToFile(String file)
            throws IOException {
        int flag = AppFlags.flag;
        String[] line;
        FileWriter fw = new FileWriter(file);
        CSVWriter writer = new CSVWriter(fw);
        line = getCommentLine();
        if(line != null) {
            writer.writeNext(line);
        }

        int size = getRowCount();
        int i = 0;
        while(i < size) {
            line = getRow(i);
            if(flag != 0) {
                return;
            }

            if(flag == 0) {
                if(line != null) {
                    writer.writeNext(line);
                }

                ++i;
            }

            if(flag != 0) {
                break;
            }
        }
        writer.close();
    }

    /**
     * Writes a header of column names, then one line per table row with each cell converted
     * through toString; null cells become empty strings.
     */
    public static void writeInforIntoFile(SnmpTableModel snmpTable, String file)
            throws IOException {
        int flag = AppFlags.flag;
        FileWriter fw = new FileWriter(file);
        CSVWriter writer = new CSVWriter(fw);
        int count = snmpTable.getColumnCount();
        int size = snmpTable.getRowCount();
        // One array serves the header and every row; each row rewrites all columns before
        // writeNext, so no value carries over from the previous row.
        String[] strArray = new String[count];
        int i = 0;
        while(i < count) {
            // Only the blue font prefix is stripped from column names.
            strArray[i] = StringUtil.replaceString(snmpTable.getColumnName(i), "<html><font color=blue>", "");
            ++i;
            if(flag != 0) {
                break;
            }

            if(flag == 0) {
                continue;
            }
        }

        writer.writeNext(strArray);
        i = 0;
        while(i < size) {
            if(flag != 0) {
                return;
            }

            int col = 0;
            while(col < count) {
                if(flag != 0) {
                    break;
                }

                Object o = snmpTable.getValueAt(i, col);
                if(flag == 0) {
                    if(o != null) {
                        // Removes the blue, red and green font openings and the closing tag, so
                        // "<html><font color=red>down</font>" is written as "down".
                        strArray[col] = StringUtil.replaceString(StringUtil.replaceString(StringUtil.replaceString(StringUtil.replaceString(o.toString(), "<html><font color=blue>", ""), "<html><font color=red>", ""), "<html><font color=green>", ""), "</font>", "");
                    }
                    else {
                        strArray[col] = "";
                    }
                }
                else {
                    strArray[col] = StringUtil.replaceString(StringUtil.replaceString(StringUtil.replaceString(StringUtil.replaceString(o.toString(), "<html><font color=blue>", ""), "<html><font color=red>", ""), "<html><font color=green>", ""), "</font>", "");
                }

                ++col;
            }

            writer.writeNext(strArray);
            ++i;
        }

        writer.close();
    }
}
