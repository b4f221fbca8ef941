/*
 * Shows an Export Table dialog for a JTable backed by an SnmpTableModel, and exports the table
 * either as CSV through SnmpTableCsvExporter or as a PNG snapshot. showExportDialog builds the
 * dialog and fills in a default file name. It then wires the CSV and PNG checkboxes, OK and Cancel
 * to listener classes that share the file field, the checkboxes, the model, the exporter and the
 * dialog. Those listeners reach the private helpers through setExportFileName and saveTableImage.
 * The PNG path paints the header and then the table into an ARGB image, doubled in size on a
 * display that reports scale factor 2. It saves the image and then tries to open it with the
 * desktop.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;

import com.grid.Flags;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.util.AppLogger2;

public class TableExporter
{
    /**
     * Proposes a path under the user's Downloads folder in the form name.number.ext, where number
     * is the current time in milliseconds modulo 12711, so it ranges from 0 to 12710. For example,
     * a remainder of 305 and a table named ifTable give Downloads/ifTable.305.csv.
     */
    private static void setFileName(JTextField field,boolean isCSV,String fileName)
    {
        int flag = AppFlags.flag;
        long l = System.currentTimeMillis() % 12711L;
        String tmpName = System.getProperty("user.home")+"/Downloads/";
        File f = new File(tmpName);
        boolean isExists = f.exists();
        String s = tmpName;

        if (flag == 0){
            if (!isExists){
                // Nothing here creates the Downloads folder; if it is missing, the proposed path
                // still points into it.
                s = f.getAbsolutePath() + "/";
            }
            // Only the CSV case returns early with a .csv name; every other path, including isCSV
            // being false, ends with the .png name below.
            if (isCSV){
                field.setText(new File(s + fileName + "." + l + ".csv").getAbsolutePath());
                return;
            }
        }
        field.setText(new File(s + fileName + "." + l + ".png").getAbsolutePath());
    }

    public static void showExportDialog (JTable table)
    {
        // Assumes the table's model is an SnmpTableModel; any other model throws ClassCastException.
        SnmpTableModel tableModel = (SnmpTableModel) table.getModel();
        // One exporter is created per dialog and passed to the OK listener together with the
        // table, the file field and the dialog.
        SnmpTableCsvExporter exporter = new SnmpTableCsvExporter(tableModel);

        JDialog dialog = new JDialog(MainFrame.getFrame());
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        JPanel mainPanel = new JPanel();

        mainPanel.setLayout(new BorderLayout());

        JPanel filePanel = new JPanel();
        filePanel.setLayout(new BorderLayout());

        //"File Name:"
        filePanel.add(new JLabel("File Name:"), BorderLayout.WEST);
        JTextField fileName = new JTextField();
        filePanel.add(fileName, BorderLayout.CENTER);

        // The dialog opens with CSV selected, so the first proposed name ends in .csv.
        setFileName(fileName, true, tableModel.getTableName());

        JCheckBox csvCheckBox = new JCheckBox("CSV file");
        JCheckBox pngCheckBox = new JCheckBox("PNG image file");
        csvCheckBox.setSelected(true);

        JPanel chkPanel = new JPanel();
        chkPanel.add(new JLabel("Select export format:"));
        chkPanel.add(csvCheckBox);
        chkPanel.add(pngCheckBox);
        panel.add(chkPanel, BorderLayout.NORTH);

        // Each checkbox listener receives the other checkbox as well as the file field and the
        // model.
        csvCheckBox.addActionListener(new ExportListener(fileName, csvCheckBox, tableModel, pngCheckBox));
        pngCheckBox.addActionListener(new ExportOptionsListener(fileName, pngCheckBox, tableModel, csvCheckBox));

        mainPanel.add(filePanel, BorderLayout.NORTH);
        mainPanel.add(new JPanel(), BorderLayout.CENTER);
        panel.add(mainPanel, BorderLayout.CENTER);

        JPanel buttomPanel = new JPanel();
        buttomPanel.setLayout(new BorderLayout());

        JPanel typePanel = new JPanel();
        JButton exportBtn = new JButton("Ok");
        exportBtn.addActionListener(new ExportActionListener(csvCheckBox, exporter, fileName, table, dialog));
        JButton cancelBtn = new JButton("Cancel");

        cancelBtn.addActionListener(new CancelListener(dialog));

        typePanel.add(exportBtn);
        typePanel.add(cancelBtn);
        buttomPanel.add(typePanel, BorderLayout.CENTER);
        panel.add(buttomPanel, BorderLayout.SOUTH);

        panel.setBorder(new EmptyBorder(5, 5, 5, 5));

        dialog.setTitle("Export Table");
        dialog.setContentPane(panel);
        dialog.setSize(550, 180);

        Flags.centerOnFrame(MainFrame.getFrame(), dialog);

        // The dialog is built with only an owner, so it is modeless; setVisible returns at once,
        // and the export runs later in the OK listener.
        dialog.setVisible(true);
    }

    private static void saveToImage(JTable table, String pathName)
    {
        int flag = AppFlags.flag;
        boolean isOnRetinaDisplayJava8 = isOnRetinaDisplayJava8(table);
        // The scale is 2 on a display that reports factor 2, and 1 otherwise.
        int scale = (isOnRetinaDisplayJava8) ? 2 : 1;

        JTableHeader header = table.getTableHeader();
        // The width is the larger of the table and header widths, and the heights are stacked; a
        // 400-pixel table under a 20-pixel header gives 420, which becomes 840 at scale 2.
        int width = Math.max(table.getWidth(), header.getWidth());
        int height = table.getHeight() + header.getHeight();

        // The image size is multiplied by the scale, while imgG.scale(2, 2) lets painting keep
        // using logical coordinates, so the table fills the larger image.
        BufferedImage image = new BufferedImage(width * scale, height * scale, BufferedImage.TYPE_INT_ARGB);
        Graphics2D imgG = image.createGraphics();

        if (flag == 0) {
            if (scale != 1) {
                imgG.scale(2.0, 2.0);
            }

            header.paint(imgG);
            // Shifting down by the header height paints the table below the header instead of on
            // top of it.
            imgG.translate(0, header.getHeight());

            table.paint(imgG);

            imgG.dispose();
        }
        try
        {
            File fTarget = new File(pathName);
            // An IOException from Desktop.open is ignored because the file has already been
            // written. Other failures, including a missing desktop, reach the outer catch and are
            // logged.
            ImageIO.write(image, "png", fTarget);

            try {
                Desktop.getDesktop().open(fTarget);
            }catch(IOException e){

            }
        }
        catch (Exception e)
        {
            AppLogger2.error("Export error:", e);
        }
    }

    /**
     * Returns true only when the device has a getScaleFactor method that returns the Integer 2. A
     * missing method, a different return type or any other value gives false.
     */
    private static boolean isOnRetinaDisplayJava8(Component c)
    {
        int flag = AppFlags.flag;
        boolean result = false;
        GraphicsDevice device = getCurrentDevice(c);

        try
        {
            // getScaleFactor is only available on some JDKs, so it is looked up reflectively
            Object scaleFactorValue = device.getClass().getMethod("getScaleFactor").invoke(device);
            boolean isInteger = scaleFactorValue instanceof Integer;
            if(flag == 0){
                if (isInteger)
                {
                    int scaleFactor = ((Integer) scaleFactorValue).intValue();
                    if(flag == 0){
                        if (scaleFactor == 2)
                        {
                            result = true;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {

        }
        return result;
    }
    public static GraphicsDevice getCurrentDevice(Component c)
    {
        // A component not yet placed on a screen can have no graphics configuration; in that case
        // the default screen device is used.
        GraphicsConfiguration graphicsConfiguration = c.getGraphicsConfiguration();
        if (AppFlags.flag == 0) {
            if (graphicsConfiguration == null) {
                GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
                return graphicsEnvironment.getDefaultScreenDevice();
            }
        }
        return graphicsConfiguration.getDevice();
    }

    /**
     * A package-level wrapper that lets the export listener classes call the private setFileName.
     */
    static void setExportFileName(JTextField field,boolean isCSV,String fileName)
    {
        setFileName(field,isCSV,fileName);
    }

    /**
     * A package-level wrapper that lets the export listener classes call the private saveToImage.
     */
    static void saveTableImage(JTable table, String pathName)
    {
        saveToImage(table,pathName);
    }
}
