package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

/**
 * Holds a value together with an error message.
 */
public class MailResult implements Serializable
{
	private Serializable _value;
	/**
	 * Defaults to empty rather than null. Passing null to a constructor or setErrorMessage makes
	 * it null.
	 */
	private String _errorMessage = "";

	public MailResult()
	{
	}

	public MailResult(Serializable v)
	{
		_value = v;
	}

	public MailResult(Serializable v, String errorMessage)
	{
		_value = v;
		_errorMessage = errorMessage;
	}

	/**
	 * Gets the value of this result.
	 * 
	 * @return the value of this result.
	 */
	public Object getValue()
	{
		return _value;
	}

	public void setValue(Serializable v)
	{
		_value = v;
	}

	/**
	 * Gets the error message.
	 * 
	 * @return the error message.
	 */
	public String getErrorMessage()
	{
		return _errorMessage;
	}

	public void setErrorMessage(String msg)
	{
		_errorMessage = msg;
	}
}
