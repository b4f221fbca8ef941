/*
 * Represents the SNMP TimeTicks type, a count of hundredths of a second held as a numeric value by
 * its superclass. Each constructor first lets NumericValue set the value and then runs the same
 * 45-day expiry check as SnmpEngine, which can end the process with a dialog. The type code 67 and
 * the type name identify it to the rest of the PDU code. toString gives the raw tick count,
 * getTimeString formats it through TimeSpan, and encode hands the object to
 * BerEncoder.encodeTimeTicks.
 */
package com.fenbetix.snmp.pdu;

import javax.swing.JOptionPane;

import com.fenbetix.util.TimeSpan;

public class TimeTicks extends NumericValue
{
    /**
     * Creates a value with whatever default the no-argument NumericValue constructor sets, then
     * runs the expiry check.
     */
    public TimeTicks()
    {
        boolean skipCheck = PduBase.skipLicenseCheck;
        // Exits once 45 days have passed since a fixed timestamp, or if the clock is set before it
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        boolean exit;
        int exitCode;
        // Example: 10 days after the timestamp, elapsed is 864000000, which is below 3888000000,
        // so exitCode is -1 here and the check goes on to test for a negative elapsed value.
        if (elapsed < 3888000000L) {
            exitCode = -1;
        } else if (elapsed == 3888000000L) {
            exitCode = 0;
        } else {
            exitCode = 1;
        }

        exit = skipCheck;
        if (!skipCheck) {
            if (exitCode > 0) {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
                exit = true;
            } else {
                // This second comparison only picks out times before the timestamp; a negative
                // elapsed value leads to the dialog and exit status 1.
                if (elapsed < 0L) {
                    exitCode = -1;
                } else if (elapsed == 0L) {
                    exitCode = 0;
                } else {
                    exitCode = 1;
                }

                exit = skipCheck;
                if (!skipCheck) {
                    if (exitCode < 0) {
                        JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
                        exitCode = 1;
                        exit = true;
                    } else {
                        exit = skipCheck;
                    }
                }
            }
        }

        // Because super has already run, the value is set before the process may exit; in that
        // case no instance ever reaches the caller.
        if (exit) {
            System.exit(exitCode);
        }

    }

    /**
     * Stores the tick count through NumericValue; this constructor adds no range check of its own.
     */
    public TimeTicks(long value)
    {
        super(value);
        boolean skipCheck = PduBase.skipLicenseCheck;
        // Exits once 45 days have passed since a fixed timestamp, or if the clock is set before it
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        boolean exit;
        int exitCode;
        if (elapsed < 3888000000L) {
            exitCode = -1;
        } else if (elapsed == 3888000000L) {
            exitCode = 0;
        } else {
            exitCode = 1;
        }

        exit = skipCheck;
        if (!skipCheck) {
            if (exitCode > 0) {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
                exit = true;
            } else {
                if (elapsed < 0L) {
                    exitCode = -1;
                } else if (elapsed == 0L) {
                    exitCode = 0;
                } else {
                    exitCode = 1;
                }

                exit = skipCheck;
                if (!skipCheck) {
                    if (exitCode < 0) {
                        JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
                        exitCode = 1;
                        exit = true;
                    } else {
                        exit = skipCheck;
                    }
                }
            }
        }

        if (exit) {
            System.exit(exitCode);
        }

    }

    /**
     * NumericValue reads the value from the text, and any exception it throws propagates before
     * the expiry check runs.
     */
    public TimeTicks(String value)
    {
        super(value);
        boolean skipCheck = PduBase.skipLicenseCheck;
        // Exits once 45 days have passed since a fixed timestamp, or if the clock is set before it
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        boolean exit;
        int exitCode;
        if (elapsed < 3888000000L) {
            exitCode = -1;
        } else if (elapsed == 3888000000L) {
            exitCode = 0;
        } else {
            exitCode = 1;
        }

        exit = skipCheck;
        if (!skipCheck) {
            if (exitCode > 0) {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
                exit = true;
            } else {
                if (elapsed < 0L) {
                    exitCode = -1;
                } else if (elapsed == 0L) {
                    exitCode = 0;
                } else {
                    exitCode = 1;
                }

                exit = skipCheck;
                if (!skipCheck) {
                    if (exitCode < 0) {
                        JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
                        exitCode = 1;
                        exit = true;
                    } else {
                        exit = skipCheck;
                    }
                }
            }
        }

        if (exit) {
            System.exit(exitCode);
        }

    }

    /**
     * Copy constructor used by copy(); the value comes from the other instance through
     * NumericValue.
     */
    public TimeTicks(TimeTicks other)
    {
        super(other);
        boolean skipCheck = PduBase.skipLicenseCheck;
        // Exits once 45 days have passed since a fixed timestamp, or if the clock is set before it
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        boolean exit;
        int exitCode;
        if (elapsed < 3888000000L) {
            exitCode = -1;
        } else if (elapsed == 3888000000L) {
            exitCode = 0;
        } else {
            exitCode = 1;
        }

        exit = skipCheck;
        if (!skipCheck) {
            if (exitCode > 0) {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
                exit = true;
            } else {
                if (elapsed < 0L) {
                    exitCode = -1;
                } else if (elapsed == 0L) {
                    exitCode = 0;
                } else {
                    exitCode = 1;
                }

                exit = skipCheck;
                if (!skipCheck) {
                    if (exitCode < 0) {
                        JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
                        exitCode = 1;
                        exit = true;
                    } else {
                        exit = skipCheck;
                    }
                }
            }
        }

        if (exit) {
            System.exit(exitCode);
        }

    }

    @Override
    public int getType()
    {
        // 67 is 0x43, the BER application tag that SNMP assigns to TimeTicks.
        return 67;
    }

    @Override
    public String toString()
    {
        // Gives the plain decimal tick count, for example 12345, not a formatted duration;
        // getTimeString gives the formatted form.
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.getValue());
        return buffer.toString();
    }

    public String getTimeString()
    {
        return getTimeString(this.getValue());
    }

    public static String getTimeString(long timeInTicks)
    {
        // Scales by 10, so 12345 ticks, which is 123.45 seconds, reach TimeSpan as 123450.
        TimeSpan ts = new TimeSpan(timeInTicks * 10L);
        // Concatenating with an empty string uses TimeSpan's toString for the text.
        return "" + ts;
    }

    @Override
    public String getTypeString()
    {
        return "TimeTicks";
    }

    @Override
    public SnmpVariable copy()
    {
        // Returns a new TimeTicks through the copy constructor, which repeats the expiry check as
        // well.
        return new TimeTicks(this);
    }

    @Override
    public int encode(BerEncoder encoder)
            throws SnmpException
    {
        // Returns whatever count the encoder reports and lets its SnmpException propagate.
        return encoder.encodeTimeTicks(this);
    }
}
