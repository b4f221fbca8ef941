/*
 * Dialog that converts a NET-SNMP walk file through UcdConverter, optionally loading MIB files
 * first. The browse buttons reach browseFiles through static accessors. browseFiles fills the
 * read-only fields and, for MIBs, keeps the chosen File array in selectedMibFiles. On OK,
 * validateInput requires both paths, then doOK loads the MIBs and converts. The MIB text field is
 * display only, because doOK reads the array. After the superclass constructor, the same license
 * and 120-day build check as LicenseAction runs.
 */
package com.fenbetix.ui;

import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.UcdConverter;
import com.fenbetix.util.ChooserState;
import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.MibParseException;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*
* This class is used to provide a Dialog with Pane
* to input information for converting a NET-SNMP walk file
*/
public class WalkConvertDialog extends OkCancelDialog
{
	private JTextField walkFileField;
	private JTextField saveFileField;
	private JTextField mibsField;
	/**
	 * Set only by a multi-select browse and kept until the next approved multi-select browse
	 * replaces it.
	 */
	private File[] selectedMibFiles;

	public WalkConvertDialog(JFrame frame, String title, boolean modal)
	{
		super( frame, title, modal);
		com.fenbetix.util.LicenseCheck.go();
		// the build only runs within 120 days after its time stamp
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		// A negative elapsed value means the clock is before the stamp. Either bound shows an
		// error and exits with status 1.
		if(elapsed > 10368000000L || elapsed < 0L)
		{
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	@Override
	protected JPanel getCenterPane()
	{
		JPanel panel = new JPanel();
		// Six columns and seven rows. Labels sit in column 2, fields in the 100 DLU column 4 and
		// browse buttons in the 20 DLU column 5, all on rows 2, 4 and 6. The odd rows and outer
		// columns are spacing.
		FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:100DLU:NONE,FILL:20DLU:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();

		panel.setLayout(layout);

		JLabel label1 = new JLabel("NET-SNMP Walk File:");
		JLabel label2 = new JLabel("Save To File:");
		JLabel label3 = new JLabel("MIBs (optional):");

		panel.add(label1, cc.xy(2, 2));
		panel.add(label2, cc.xy(2, 4));
		panel.add(label3, cc.xy(2, 6));

		walkFileField = new JTextField();
		walkFileField.setEditable( false);
		panel.add(walkFileField, cc.xy(4, 2));

		saveFileField = new JTextField();
		saveFileField.setEditable( false);
		panel.add(saveFileField, cc.xy( 4, 4));

		mibsField = new JTextField();
		mibsField.setEditable( false);
		panel.add(mibsField, cc.xy( 4, 6));
		
		JButton browseWalk = new JButton("...");
		// The 20 height sets the button height, while the fixed 20 DLU fill column gives its
		// width.
		browseWalk.setPreferredSize(new Dimension(0,20));
		JButton browseSave = new JButton("...");
		browseSave.setPreferredSize(new Dimension(0,20));
		JButton browseMib = new JButton("...");
		browseMib.setPreferredSize(new Dimension(0,20));
		browseWalk.addActionListener( new WalkFileBrowseListener( this));
		browseSave.addActionListener( new SaveFileBrowseListener( this));
		browseMib.addActionListener( new MibFilesBrowseListener( this));
		panel.add(browseWalk, cc.xy( 5, 2));
		panel.add(browseSave, cc.xy( 5, 4));
		panel.add(browseMib, cc.xy( 5, 6));
		
		ClassPaths.addFillComponents(panel, new int[]{ 1, 2, 3, 4, 5, 6}, new int[] { 1, 2, 3, 4, 5, 6, 7});
		return panel;
	}

	/**
	 * Provide a file picker
	 * @param field text field that receives the selection
	 * @param isMulti is allowing multi-selection
	 */
	private void browseFiles( JTextField field, boolean isMulti)
	{
		// Only an approved dialog changes anything. Single mode writes the absolute path into the
		// field. Multi mode stores the selection and writes the names with a trailing comma after
		// each, e.g. a.mib and b.mib give "a.mib,b.mib,". An empty multi selection still replaces
		// selectedMibFiles but leaves the field text unchanged.
		JFileChooser chooser = ChooserState.createJFileChooser();
        chooser.setFileSelectionMode( JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled( isMulti);
        int result = chooser.showOpenDialog(null);
        if( result != JFileChooser.APPROVE_OPTION)
        	return;
        if( !isMulti)
        {
        	field.setText(chooser.getSelectedFile().getAbsolutePath());
        	return;
        }
        selectedMibFiles = chooser.getSelectedFiles();
        if(selectedMibFiles != null && selectedMibFiles.length > 0)
        {
        	StringBuffer strBuf = new StringBuffer();
        	for(File f : selectedMibFiles)
        		strBuf.append(f.getName()).append(",");
        	field.setText(strBuf.toString());
        }
	}
	/**
	 * Converts the selected walk file, loading the selected MIBs first
	 */
	@Override
	protected void doOK()
	{
		// When either path is missing, validateInput has already shown a message, so the method
		// returns without loading or converting.
		if(!validateInput())
			return;
		String fromFile = (walkFileField.getText().trim());
		String toFile = (saveFileField.getText().trim());

		try
		{
			// MIBs are loaded by absolute path in one loadMibs call, e.g. two selected files give
			// a two-element array. A MibParseException there skips the conversion.
			if(selectedMibFiles != null && (selectedMibFiles.length > 0))
			{
				String[] mibs = new String[selectedMibFiles.length];
				int index = 0;
				for(File f : selectedMibFiles)
				{
					mibs[index++] = f.getAbsolutePath();
				}
				SnmpMibUtil.loadMibs(mibs);
			}
			// Both paths come from non-editable fields that only the chooser fills, so each is an
			// absolute path once set.
			UcdConverter.convert( fromFile, toFile);
		}
		catch( IOException e)
		{
			// Failures are printed and shown in an error dialog with the exception text, and
			// nothing is rethrown.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Conversion failed: " + e, "Error", JOptionPane.ERROR_MESSAGE);
		}
		catch (MibParseException e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "MIB parsing failed: " + e, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/*
	* validate if necessary fields have been filled in
	*/
	private boolean validateInput()
	{
		// The walk path is checked first, so with both fields empty only the walk message appears.
		// Returns true only when both trimmed paths are non-empty.
		String fromFile = walkFileField.getText().trim();
		if( fromFile== null || fromFile.length()==0)
		{
			JOptionPane.showMessageDialog(this, "NET-SNMP walk file required", "Message", JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			String toFile = saveFileField.getText().trim();
			if( toFile== null || toFile.length()==0)
				JOptionPane.showMessageDialog(this, "Save to file required", "Message", JOptionPane.INFORMATION_MESSAGE);
			else
				return true;
		}
		return false;
	}

	// Accessors for the listeners of this dialog.
	static void browseFiles(WalkConvertDialog dialog, JTextField field, boolean isMulti)
	{
		dialog.browseFiles(field, isMulti);
	}

	static JTextField getWalkFileField(WalkConvertDialog dialog)
	{
		return dialog.walkFileField;
	}

	static JTextField getSaveFileField(WalkConvertDialog dialog)
	{
		return dialog.saveFileField;
	}

	static JTextField getMibsField(WalkConvertDialog dialog)
	{
		return dialog.mibsField;
	}
}
