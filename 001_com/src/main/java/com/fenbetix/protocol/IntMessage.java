package com.fenbetix.protocol;

import javax.swing.JOptionPane;

/**
 * IntMessage<br>
 */
public class IntMessage implements Message
{
    private int _value;

    /**
     * Constructor
     * @param value the integer oject
     */
    public IntMessage(int value) {
        // The value is stored before the check, so it is set even if the check returns early.
        _value = value;
        // Evaluation period check
        boolean licensed = BaseProtocol.licensed;
        long diff = System.currentTimeMillis() - 1758223941152L;
        int licenseState = Long.compare(diff, 3888000000L);
		if(!licensed) {
			if(licenseState <= 0) {
				// diff must also be non-negative, so the accepted window is [0, 3888000000] ms.
				licenseState = Long.compare(diff, 0L);
				if(licenseState >= 0) {
					return;
				}
			}
			JOptionPane.showMessageDialog(null,"License expired. Please contact sales@licensing.example for more information.",
					"Error",JOptionPane.ERROR_MESSAGE);
			licenseState = 1;
		}
        System.exit(licenseState);
    }

    /**
     * get the value
     * @return The integer value
     */
    public int getValue() {
        return _value;
    }

    /**
     * get the type
     * @return the type of the request
     */
    public int getType() {
        // The type is always 1, whatever the stored value.
        return 1;
    }
}
