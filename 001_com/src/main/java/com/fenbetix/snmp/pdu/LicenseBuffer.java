/*
 * Holds a fixed-size byte buffer with a read/write offset. Its constructor also enforces a usage
 * window: it shows an error dialog and exits the process when the current time is before a fixed
 * start instant or more than 45 days after it.
 */
package com.fenbetix.snmp.pdu;

import javax.swing.JOptionPane;

class LicenseBuffer
{
    byte[] _data;
    int _offset;
    /**
     * The value is 32768 bytes. It is static, so changing it affects only buffers created
     * afterwards.
     */
    static int _size = 32 * 1024;

    /**
     * 分配缓冲区空间，并检查许可有效期
     */
    LicenseBuffer() {
        _offset = 0;
        _data = new byte[_size];
        long d1 = 1758223941152l;
        long d2 = System.currentTimeMillis();

        //有效期为起始时间后45天
        if (d2 - d1 > 45 * 24 * 60 * 60 * 1000l) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }

        // A clock set earlier than the start instant is also rejected, so the window is closed at
        // both ends.
        if (d2 < d1) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    byte[] getData()
    {
        return _data;
    }

    int getOffset()
    {
        return _offset;
    }

    void reset()
    {
        // Only the offset rewinds; the bytes already in _data are kept.
        _offset = 0;
    }
}
