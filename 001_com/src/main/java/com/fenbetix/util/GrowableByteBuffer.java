package com.fenbetix.util;

import javax.swing.JOptionPane;

/**
 * This utility class maintain a buffer that grows as needed, so the size of the
 * buffer does not have to be known in advance.
 * Note: This class is not thread safe.
 */
public class GrowableByteBuffer
{
	public static final int DEFAULT_SIZE = 8 * 1024;

	protected byte[] _buf;
	protected int _size;
	protected int _currentLength;

	public GrowableByteBuffer() {
		// The chained constructor already runs this check, so the no-argument path checks twice.
		this(DEFAULT_SIZE);

		// quit when the evaluation period is over or the clock is set before the build date
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if (elapsed > 3888000000L || elapsed < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	public GrowableByteBuffer(int size) {
		_currentLength = 0;
		_buf = new byte[size];
		_size = size;

		// quit when the evaluation period is over or the clock is set before the build date
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if (elapsed > 3888000000L || elapsed < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	/**
	 * Add the specified bytes. The buffer will grow if necessary.
	 */
	public void append(byte[] src, int start, int len) {
		if (_currentLength + len > _size) { //require a bigger buffer
			// Grows to 1.5 times the bytes needed, truncated. For example, 8,000 held plus 500
			// appended gives 12,750.
			_size = (int) ((_currentLength + len) * 1.5);
			byte[] b = new byte[_size];
			// Only the valid prefix is copied. Bytes past _currentLength are not carried over.
			System.arraycopy(_buf, 0, b, 0, _currentLength);
			_buf = b;
		}

		System.arraycopy(src, start, _buf, _currentLength, len);
		_currentLength += len;
	}

	/**
	 * Add the specified String to the end of this buffer.
	 */
	public void append(String s) {
		// Encodes with the platform default charset.
		byte[] b = s.getBytes();
		append(b, 0, b.length);
	}

	/**
	 * Gets bytes of this buffer. If the actual content of the bytes you want to use is less than the
	 * returned length of this method, make sure you take the number of bytes to use, i.e. the number
	 * of valid bytes.
	 */
	public byte[] getBytes() {
		// Returns the internal array itself. Its length is the capacity, not the count of valid
		// bytes, and writes to it change this buffer.
		return _buf;
	}

	public String toString() {
		try {
			// ISO-8859-1 maps every byte to exactly one char, so any byte content decodes.
			return new String(_buf, 0, _currentLength, "ISO-8859-1"); //accept all one byte chars.
		} catch (Exception e) {
			return null;
		}
	}

	public static void main(String[] args) {
	}
}
