/*
 * Swing text field for whole numbers: its model is a NumberDocument bound to the field, and
 * setValue and getValue move the content as an int. Both constructors also run LicenseCheck.go()
 * and a time-window check that can end the process.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class IntegerTextField extends JTextField {
	
	public IntegerTextField(int val) {
		// JTextField's constructor installs the model from createDefaultModel before setting this
		// text, so the initial value already passes through NumberDocument.
		super(""+val);
		int checkMode = Logger2.checkMode;
		LicenseCheck.go();
		// trial period: exits when more than 120 days past the build time or before it
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		// The body runs once, since the break after the switch leaves the loop.
		while(true) {
			{
				switch(checkMode) {
				case 0:
				{
					// The limit is 120 days in milliseconds, 120*24*3600*1000 = 10,368,000,000;
					// the L suffixes keep the product from overflowing int.
					if(elapsed > 120L*24L*3600L*1000L) {
						JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1);
						break;
					}
					if(elapsed < 0) {
						JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1);
						break;
					}
					break;
				}
				default:
				{
					System.exit(Long.compare(elapsed, 120L*24L*3600L*1000L));
					break;
				}
				}
				break;				
			}
		}		
	}

	public IntegerTextField(int val, int col) {
		super(""+val, col);
		int checkMode = Logger2.checkMode;
		LicenseCheck.go();
		// trial period: exits when more than 120 days past the build time or before it
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		while(true) {
			{
				switch(checkMode) {
				case 0:
				{
					if(elapsed > 120L*24L*3600L*1000L) {
						JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1);
						break;
					}
					if(elapsed < 0) {
						JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1);
						break;
					}
					break;
				}
				default:
				{
					System.exit(Long.compare(elapsed, 120L*24L*3600L*1000L));
					break;
				}
				}
				break;				
			}
		}
	}

	protected Document createDefaultModel() {
		return new NumberDocument(this);
	}

	public void setValue(int val) {
		setText(String.valueOf(val));
	}

	public int getValue() {
		try {
			// Text that parseInt rejects, such as empty text, a lone minus sign or a value beyond
			// int range, reads as 0.
			return Integer.parseInt(getText());
		}
		catch(NumberFormatException e) {
			return 0;
		}
	}
}
