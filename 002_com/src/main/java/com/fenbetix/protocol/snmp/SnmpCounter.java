/*
 * Wraps a synchronized long as a 32-bit counter that reports changes to a property change source
 * under the given property name. Both set and add hold the inherited lock while they read, update
 * and fire, so listeners run under that lock. The constructor also runs the expiry check.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.LicenseCheck;

import EDU.oswego.cs.dl.util.concurrent.SynchronizedLong;

import javax.swing.JOptionPane;

class SnmpCounter extends SynchronizedLong {

    public static final long MAX_COUNTER = 0xFFFFFFFFL;
    PropertyChangeSource changeSupport;
    String propertyName;

    public SnmpCounter(PropertyChangeSource agent,
                       String propertyName, long initialValue) {
        super(initialValue);
        this.propertyName = propertyName;
        this.changeSupport = agent;

        // Expiry check
        LicenseCheck.go();
        long now = System.currentTimeMillis();
        long deadline = 1751597105580l + 120 * 24 * 3600 * 1000L;
        if (now > deadline || now < 1751597105580l) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public long set(long value) {
        synchronized (lock_) {
            long oldV = value_;
            // Subtracts the maximum once instead of masking, so 0xFFFFFFFF plus 5 stores 5, where
            // add stores 4. Values of at least twice the maximum stay above it. The event fires
            // only if the value changed, and the method returns the previous value.
            if (value > MAX_COUNTER) {
                value -= MAX_COUNTER;
            }
            value_ = value;
            if (value != oldV && changeSupport != null) {
                changeSupport.firePropertyChange(propertyName, new Long(oldV),
                        new Long(value));
            }
            return oldV;
        }
    }

    /**
     * Unlike set(), this always fires a change event and returns the new value: 0xFFFFFFFF plus 5
     * stores 4.
     */
    public long add(long value) {
        synchronized (lock_) {
            long oldV = value_;
            value_ += value;
            if (value_ > MAX_COUNTER) {   // overflow
                value_ &= MAX_COUNTER;
            }
            if (changeSupport != null) {
                changeSupport.firePropertyChange(propertyName, new Long(oldV),
                        new Long(value_));
            }
            return value_;
        }
    }

}
