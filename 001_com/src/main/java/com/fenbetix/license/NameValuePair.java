package com.fenbetix.license;

import com.fenbetix.util.StringUtil;

import java.io.Serializable;

import javax.swing.JOptionPane;

/** represents a name value pair. */
public class NameValuePair implements Serializable
{
	/** The name part of the name value pair. */
	String _name;
	/** The value part of the name value pair. */
	String _value;
	/**
	 * Records the mode that was last passed to parse.
	 */
	boolean _stripQuote = true;
	/** The name value pair string. */
	String _field;

	public NameValuePair(String field)
	{
		this(field, true);
		// evaluation build: stops the program outside the 45 days after the build time
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if (elapsed < 0L || elapsed > 3888000000L)
		{
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public NameValuePair(String field, boolean stripQuote)
	{
		_field = field;
		parse(stripQuote);
		// evaluation build: stops the program outside the 45 days after the build time
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if (elapsed < 0L || elapsed > 3888000000L)
		{
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * "a=\"b\"" gives name a and value b. With no '=' or a leading '=', the whole field becomes
	 * the name and the value stays null. Escaped quotes are removed before bare ones, so no
	 * backslash is left behind.
	 */
	private boolean parse(boolean stripQuote)
	{
		_stripQuote = stripQuote;
		int index = _field.indexOf("=");

		if (index <= 0)
		{
			//no name value pair field
			_name = _field;
			return true;
		}

		_name = _field.substring(0, index);
		_value = _field.substring(index + 1);
		if (_stripQuote)
		{
			//in case there's an escaped double quote
			_value = StringUtil.remove(_value, "\\\"");
			_value = StringUtil.remove(_value, '"');
		}
		return true;
	}

	public String getName()
	{
		return _name;
	}

	public String getValue()
	{
		return _value;
	}

	@Override
	public String toString()
	{
		return _field;
	}
}
