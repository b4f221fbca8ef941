/*
 * Reads, adds and removes bookmark elements directly under the root of the shared MainFrame
 * configuration document, and keeps no bookmark state of its own. Each bookmark element carries
 * name, oid and operation attributes. These methods only change the in-memory document and do not
 * write it out.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.XmlUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class BookmarkStore implements Serializable
{
	public List getBookmarks()
	{
		List list = new ArrayList();
		Element root = MainFrame.getConfig().getRootElement();
		List children = root.elements("bookmark");
		int listSize = children.size();
		for (int i = 0; i < listSize; i++)
		{
			Bookmark bkm = new Bookmark();
			Element child = (Element)children.get(i);
			String name = XmlUtil.getAttributeValue(child, "name");
			String oid = XmlUtil.getAttributeValue(child, "oid");
			String operation = XmlUtil.getAttributeValue(child, "operation");
			bkm.setBookmarkName(name);
			bkm.setBookmarkOID(oid);
			bkm.setOperation(operation);
			// A non-blank operation attribute marks the bookmark as an operation, while " " leaves
			// it a plain OID bookmark.
			if (operation.trim().length() > 0)
				bkm.setIsOperation(true);
			list.add(bkm);
		}//end for(i)

		return list;
	}//end getBookmarks()

	public void saveBookmarks(Bookmark bkm)
	{
		Element root = MainFrame.getConfig().getRootElement();
		Element child = root.addElement("bookmark");
		child.addAttribute("name", bkm.getBookmarkName());
		child.addAttribute("oid", bkm.getBookmarkOID());
		child.addAttribute("operation", bkm.getOperation());
	}//end saveBookmarks(Bookmark)

	public void removeBookmarks(List listBkms)
	{
		int size = listBkms.size();
		for(int i =0;i<size;i++)
		{
			Bookmark bkm = (Bookmark)listBkms.get(i);
			removeBookmarks(bkm);
		}
	}//end removeBookmarks(List)

	public void removeBookmarks(Bookmark bkm)
	{
		String bkmName = bkm.getBookmarkName();
		Element root = MainFrame.getConfig().getRootElement();
		List list = root.elements("bookmark");
		int size = list.size();
		for(int i = 0;i<size;i++)
		{
			Element child = (Element)list.get(i);
			String curName = XmlUtil.getAttributeValue(child, "name");
			// Matching is by name only, and only the first element with that name is removed, so a
			// second bookmark with the same name stays.
			if(bkmName.equals(curName))
			{
				root.remove(child);
				break;
			}
		}
	}//end removeBookmarks(Bookmark)
}
