/*
 * A growable byte array that appends byte ranges or strings, enlarging its backing array when the
 * next append would not fit, and reads the appended bytes back as ISO-8859-1 text. Each
 * constructor calls checkValid, which calls LicenseCheck.go and then lets the program continue
 * only when the clock lies inside a fixed 120-day window.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

public class ExpandableByteBuffer {
	public static final int DEFAULT_SIZE = 8 * 1024; //8KB

	/**
	 * Capacity in bytes, kept equal to buffer.length.
	 */
	protected int size;
	protected byte[] buffer;
	/**
	 * Count of bytes appended so far; it never exceeds size.
	 */
	protected int currentLength = 0;

	public ExpandableByteBuffer() {
		this(DEFAULT_SIZE);

		checkValid();
	}

	public ExpandableByteBuffer(int size) {
		buffer = new byte[size];
		this.size = size;

		checkValid();
	}

	public void append(byte[] b, int start, int length) {
			if (currentLength + length > size) {
				
				// Growth leaves half again the needed room, e.g. currentLength 8000 plus length
				// 500 exceeds 8192, so size becomes (int)(8500 * 1.5) = 12750.
				size = (int) ((currentLength + length) * 1.5);
				byte[] temp = new byte[size];
				
				System.arraycopy(buffer, 0, temp, 0, currentLength);
				
				buffer = temp;
			}
			
			System.arraycopy(b, start, buffer, currentLength, length);
		
		currentLength += length;
	}

	public void append(String s) {
		// Encodes with the platform default charset, while toString decodes as ISO-8859-1.
		byte[] b = s.getBytes();
		append(b, 0, b.length);
	}

	public byte[] getBytes() {
		// Returns the backing array itself, whose entries from currentLength onward are unused
		// capacity.
		return buffer;
	}

	public String toString() {
		try {
			return new String(buffer, 0, currentLength, "ISO-8859-1");
		}
		catch (Exception ex) {
			// Reached only if decoding throws; ISO-8859-1 is a charset every Java platform must
			// provide.
			return null;
		}
	}
	//very simple protection
	private void checkValid() {
		LicenseCheck.go();
		
		{
			long startTime = 1751597105580L;
			long current = System.currentTimeMillis();
			
			int result = 0;
			
				// 30 * 24 * 3600 * 1000L * 4 is 120 days in milliseconds, 10,368,000,000; the
				// 1000L widens the product to long before it passes the int range.
				long expireTime = startTime + 30 * 24 * 3600 * 1000L * 4;
				result = current < expireTime ? -1 : (current == expireTime ? 0 : 1);
				if (result > 0){
					JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
				}
				else {
					result = current < startTime ? -1 : (current == startTime ? 0 : 1);
					if (result < 0){
						JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
						result = 1;
					}
					else {
						return;
					}
				}
				// Reached only when the time is past expireTime or before startTime, so the exit
				// status is 1 in both cases.
				System.exit(result);
		}
	}

	public static void main(String[] args) {

	}
}
