/*
 * Unchecked exception carrying an SNMP error status, which is 0 unless a constructor or
 * setErrorStatus supplies one. Every constructor checks the clock window and throws a plain
 * RuntimeException in place of this one when outside it.
 */
package com.fenbetix.protocol.snmp;

public class SnmpException extends RuntimeException {
	int errorStatus;

	public SnmpException(String message) {
		super(message);
		// Licence is valid for 45 days after a fixed start time
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if (elapsed > 3888000000L || elapsed < 0L) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		}
	}

	public SnmpException(String message, int errorStatus) {
		super(message);
		this.errorStatus = errorStatus;
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if (elapsed > 3888000000L || elapsed < 0L) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		}
	}

	/**
	 * Calls the no-argument superclass constructor, so getMessage returns null for instances built
	 * here.
	 */
	public SnmpException(int errorStatus) {
		this.errorStatus = errorStatus;
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if (elapsed > 3888000000L || elapsed < 0L) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		}
	}

	public int getErrorStatus() {
		return this.errorStatus;
	}

	/**
	 * The status can be changed after the exception is built, for example before rethrowing it.
	 */
	public void setErrorStatus(int status) {
		this.errorStatus = status;
	}
}
