/*
 * Pairs an interface link with an index and renders the pair as text.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

class InterfaceIndexEntry
{
	
	InterfaceLink _link;

	
	int _index;

	public InterfaceIndexEntry(InterfaceLink link, int index)
	{
		this._link = link;
		this._index = index;
	}

	public InterfaceLink getLink()
	{
		return this._link;
	}

	@Override
	public String toString()
	{
		// An index of -1 makes the entry show the link's ifDescr; otherwise it shows the localized
		// "Interface." label followed by the number, so index 3 gives that label plus "3".
		if (_index != -1)
		{
			return MibBrowserUtil.getString("Interface.") + this._index;
		}
		else
		{
			return _link.getIfDescr();
		}
	}
}
