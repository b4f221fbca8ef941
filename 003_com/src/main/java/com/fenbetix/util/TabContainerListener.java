/*
 * Listens on the owner ClosableTabbedPaneUI's tabbed pane and keeps the owner's view list indexed
 * like the tabs. An added tab inserts either an HTML view built from its title or a null
 * placeholder at its index, and a removed tab drops the entry at the index stored in the pane's
 * "__index_to_remove__" client property. UIResource children are ignored in both directions.
 */
package com.fenbetix.util;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

// Keeps the HTML views of the tab titles in step with the added and removed tabs.
class TabContainerListener
    implements ContainerListener
{

    public void componentAdded(ContainerEvent event)
    {
        JTabbedPane tabbedPane = (JTabbedPane)event.getContainer();
        Component component = event.getChild();
        if(component instanceof UIResource)
            return;
        int i = tabbedPane.indexOfComponent(component);
        String title = tabbedPane.getTitleAt(i);
        if(BasicHTML.isHTMLString(title))
        {
            Vector vector = ClosableTabbedPaneUI.htmlViews(owner);
            // With no list yet, a new one is built from all the titles and nothing is inserted here.
            if(vector == null)
            {
                ClosableTabbedPaneUI.setHtmlViews(owner, ClosableTabbedPaneUI.createHTMLVector(owner));
                return;
            }
            View view = BasicHTML.createHTMLView(tabbedPane, title);
            ClosableTabbedPaneUI.htmlViews(owner).insertElementAt(view, i);
            return;
        }
        Vector vector = ClosableTabbedPaneUI.htmlViews(owner);
        if(vector == null)
            return;
        // The null placeholder keeps later entries aligned with their tab indices when the title
        // is plain text.
        vector.insertElementAt(null, i);
    }

    public void componentRemoved(ContainerEvent event)
    {
        JTabbedPane tabbedPane = (JTabbedPane)event.getContainer();
        Object child = event.getChild();
        if(child instanceof UIResource)
            return;
        // After removal the pane no longer reports the child's index, so it is read from this
        // client property; when the property is absent the list is left unchanged.
        Integer integer = (Integer)tabbedPane.getClientProperty("__index_to_remove__");
        if(integer == null)
            return;
        int i = integer.intValue();
        Vector vector = ClosableTabbedPaneUI.htmlViews(owner);
        if(vector == null)
            return;
        // An index past the end of the list is ignored.
        if(vector.size() <= i)
            return;
        vector.removeElementAt(i);
    }

    final ClosableTabbedPaneUI owner;

    private TabContainerListener(ClosableTabbedPaneUI owner)
    {
        this.owner = owner;
    }

    TabContainerListener(ClosableTabbedPaneUI owner, Object t)
    {
        this(owner);
    }
}
