/*
 * Turns one line into Sections by stripping outer double quotes and splitting the rest on ':'. It
 * then walks every field of every section and caches each name that has a value, so lookupValue
 * answers from a table instead of walking the sections again.
 */
package com.fenbetix.license;

import com.fenbetix.util.StringSplitter;

import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class ParsedLine implements Serializable
{
	/** Sections which is an array of Section. Each section starts after
	  * a ':' and ends before the next ':'.
	  */
	Section[] _sections;
	/** The line string. */
	String _line;
	/* Lazy initialization. */
	Hashtable _nameVal = null;

	public ParsedLine(String line)
	{
		// Leading quotes go first, then trailing ones; "\"a=1\"" becomes a=1.
		_line = removeTrailingQuotes(removeLeadingQuotes(line));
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

	private String removeTrailingQuotes(String line)
	{
		while (line.endsWith("\""))
		{
			//remove the excessive trailing double quotes
			int len = line.length();
			// A one-character line has no preceding character, so 0 stands in and the lone quote
			// is removed.
			char c = len > 1 ? line.charAt(line.length() - 2) : 0;
			// A trailing quote after a backslash is kept and ends the loop; a=\" stays unchanged.
			if (c == '\\')
			{
				break;
			}
			line = line.substring(0, line.length() - 1);
		}
		return line;
	}

	private String removeLeadingQuotes(String line)
	{

		while (line.startsWith("\""))
		{
			line = line.substring(1, line.length());
		}
		return line;
	}

	private void parse()
	{
		String[] fields = StringSplitter.parse(_line, ':', true, "\\\"", "\\\"");
		_sections = new Section[fields.length];
		for (int i = 0; i < fields.length; i++)
		{
			_sections[i] = new Section(fields[i]);
		}
		//cache the name -> value mapping
		for (int i = 0; i < _sections.length; i++)
		{
			Section section = _sections[i];
			int count = section.getFieldCount();
			for (int j = 0; j < count; j++)
			{
				NameValuePair nameValuePair = section.getField(j);
				// A field with no '=', or one starting with it such as "=x", has a null value and
				// stays out of the table.
				if (nameValuePair.getValue() != null)
				{
					// The table is created only once a valued field appears, so a line with none
					// leaves it null.
					if (_nameVal == null)
					{
						_nameVal = new Hashtable();
					}
					// If a name repeats, the later field's value replaces the earlier one.
					_nameVal.put(nameValuePair.getName(), nameValuePair.getValue());
				}
			}
		}
	}

	public Section[] getSections()
	{
		return _sections;
	}

	public Section getSection(int index)
	{
		rangeCheck(index);

		return _sections[index];
	}

	public int getSectionCount()
	{
		return _sections.length;
	}

	public String lookupValue(String name)
	{
		// Returns null both when no field had a value and when the name is absent.
		return _nameVal == null ? null : (String)_nameVal.get(name);
	}

	@Override
	public String toString()
	{
		return _line;
	}

	private void rangeCheck(int index)
	{
		// Checked here so the exception reports both the index and the section count.
		if (index >= _sections.length || index < 0)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + _sections.length);
	}

}
