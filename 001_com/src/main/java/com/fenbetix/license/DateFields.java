/*
 * Splits a hyphen-separated date string into year, month and day text parts once, in the
 * constructor, and then exposes them through getters and setters. The setters change only the
 * stored parts, so toString keeps returning the string first given.
 */
package com.fenbetix.license;

import com.fenbetix.util.StringSplitter;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class DateFields implements Serializable
{
	String _date;
	String _year;
	String _month;
	String _day;

	public DateFields(String date) throws TL1ParsingException
	{
		_date = date;
		// Parsing runs before the time check, so a malformed date throws before any dialog can
		// appear.
		parse();
		// evaluation build: stops the program outside the 45 days after the build time
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if (elapsed < 0L || elapsed > 3888000000L)
		{
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	private void parse() throws TL1ParsingException
	{
		String[] fields = StringSplitter.parse(_date, '-');
		// Exactly three parts are needed; "a-b" gives two and is rejected.
		if (fields == null || fields.length != 3)
		{
			throw new TL1ParsingException("Invalid time:" + _date);
		}
		_year = fields[0];
		_month = fields[1];
		_day = fields[2];
	}

	public String getDay()
	{
		return _day;
	}

	public void setDay(String day)
	{
		_day = day;
	}

	public String getMonth()
	{
		return _month;
	}

	public void setMonth(String month)
	{
		_month = month;
	}

	public String getYear()
	{
		return _year;
	}

	public void setYear(String year)
	{
		_year = year;
	}

	@Override
	public String toString()
	{
		return _date;
	}
}
