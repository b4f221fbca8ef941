package com.fenbetix.util;

/**
 * The outcome of adding virtual IP addresses: a value (the command output) and an error
 * message when the command could not run.
 */
public class VipResult {
	public static final VipResult TRUE = new VipResult(Boolean.TRUE);
	public static final VipResult FALSE = new VipResult(Boolean.FALSE);

	private Object value;
	private String errorMessage;

	VipResult(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
