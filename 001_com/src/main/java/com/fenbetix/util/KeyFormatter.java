package com.fenbetix.util;

import java.util.Map;

/**
 * Fills a text template: each "$key" token is replaced by the value that the map holds for the
 * key. A known key without a value becomes empty; any other token is left as it is.
 */
public abstract class KeyFormatter
{
	protected String _description;

	public KeyFormatter(String description)
	{
		_description = description;
	}

	/**
	 * The fixed keys of the template, without the leading '$'.
	 */
	protected abstract String[] getKeys();

	/**
	 * Called for each varbind after its "vb.n" entry is set; subclasses may add entries.
	 */
	protected void processVarBind(int index, VarBindEntry var, Map valueMap)
	{
	}

	public String toString(Map valueMap)
	{
		String text = _description;
		// A null template gives null, not an empty string.
		if (text == null)
			return null;
		String[] keys = getKeys();
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < text.length())
		{
			char c = text.charAt(i);
			if (c != '$')
			{
				sb.append(c);
				i++;
				continue;
			}
			// the longest key wins, so "$vb.10" is not read as "$vb.1" followed by "0"
			String match = null;
			// Keys of the map are matched as well as the fixed keys, each as the whole text
			// following the '$'.
			for (Object k : valueMap.keySet())
			{
				// Every map key must be a String, or this cast throws ClassCastException.
				String key = (String) k;
				if (text.startsWith(key, i + 1) && (match == null || key.length() > match.length()))
					match = key;
			}
			for (int j = 0; j < keys.length; j++)
			{
				if (text.startsWith(keys[j], i + 1) && (match == null || keys[j].length() > match.length()))
					match = keys[j];
			}
			if (match == null)
			{
				// A lone '$' or an unknown token is copied as it stands.
				sb.append(c);
				i++;
				continue;
			}
			// A fixed key with no entry in the map gives null, so the token adds nothing.
			Object value = valueMap.get(match);
			if (value != null)
				sb.append(value);
			// Skips the '$' and the key, so "$vb.10" advances 6 characters.
			i += match.length() + 1;
		}
		return sb.toString();
	}
}
