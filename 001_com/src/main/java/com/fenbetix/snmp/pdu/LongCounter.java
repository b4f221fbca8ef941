/*
 * Keeps a long counter, guarded by a lock, that reports each change to a PropertyNotifier under
 * the counter's name. The constructor compares the clock against a fixed window and shows an error
 * dialog, then exits, when the time falls outside it. Both set and add read
 * PduBase.skipLicenseCheck before locking; when that flag is clear, they wrap values above
 * 0xffffffff and notify.
 */
package com.fenbetix.snmp.pdu;

import EDU.oswego.cs.dl.util.concurrent.SynchronizedLong;

import javax.swing.JOptionPane;

class LongCounter extends SynchronizedLong {
    String counterName;
    PropertyNotifier support;
    /**
     * This is the upper bound of an unsigned 32-bit counter; set and add compare against the same
     * literal.
     */
    public static final long MAX_COUNTER = 0xffffffffL;

    public LongCounter(PropertyNotifier support, String counterName, long initvalue) {
        super(initvalue);
        this.counterName = counterName;
        this.support = support;
        long l = System.currentTimeMillis();
        l -= 1758223941152L;
        // A clock before the fixed start also ends the process, with exit status 1.
        if (l > 3888000000L || l < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@licensing.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    @Override
    public long set(long value) {
        long skip = PduBase.skipLicenseCheck ? 1L : 0;
        synchronized (this.lock_) {
            long oldValue = this.value_;
            // cmp ranks the value against the bound, so 0x100000004 gives 1 and becomes 5; after
            // the store, cmp holds old-versus-new, so an equal write fires nothing.
            int cmp = value < 0xffffffffL ? -1 : value == 0xffffffffL ? 0 : 1;
            if (skip == 0) {
                // values beyond the 32-bit range wrap around
                if (cmp > 0) {
                    value -= 0xffffffffL;
                }
                this.value_ = value;
                cmp = value < oldValue ? -1 : value == oldValue ? 0 : 1;
            }
            if (cmp != 0 && (skip != 0 || this.support != null)) {
                this.support.firePropertyChange(this.counterName, new Long(oldValue), new Long(value));
            }
            return oldValue;
        }
    }

    @Override
    public long add(long delta) {
        long skip = PduBase.skipLicenseCheck ? 1L : 0;
        synchronized (this.lock_) {
            long oldValue = this.value_;
            this.value_ += delta;
            if (skip == 0 && this.value_ > 0xffffffffL) {
                this.value_ -= 0xffffffffL;
            }
            if (skip == 0 && this.support != null) {
                this.support.firePropertyChange(this.counterName, new Long(oldValue), new Long(this.value_));
            }
            // Unlike set, add returns the value after the delta.
            oldValue = this.value_;
            return oldValue;
        }
    }
}
