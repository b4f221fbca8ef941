/*
 * Re-filters the network panel when Enter is pressed in the page navigation input. The panel's
 * title holds the last applied filter. applyFilter compares the new text with that title, calls
 * NetworkPanel.doFilter, stores the new text as the title and refreshes the page index from the
 * panel's page count and current page.
 */
package com.fenbetix.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Applies the page navigation input as a filter when Enter is pressed.
 */
class FilterKeyListener extends KeyAdapter
{

    FilterKeyListener(PageNavigationPanel pagenavigationpanel)
    {
        super();
        owner = pagenavigationpanel;
    }

    @Override
    public void keyPressed(KeyEvent keyevent)
    {
        // Only Enter applies the filter; other keys just edit the input text.
        if(keyevent.getKeyCode() == KeyEvent.VK_ENTER)
            applyFilter(PageNavigationPanel.getInputFieldOf(owner).getText());
    }

    @Override
    public void keyReleased(KeyEvent keyevent)
    {
    }

    /**
     * Passes true as the last doFilter argument only when the previous filter is non-empty, the
     * new text starts with it and is longer. For example, previous "10.0" and new "10.0.1" narrow;
     * "10.1", or "10.0" again, filter afresh with false.
     */
    private void applyFilter(String filter)
    {
        boolean stubbed = SimMainFrame.stubbed;
        NetworkPanel networkpanel = SimMainFrame.getSimulatorContainerPanel();
        String previousFilter = PageNavigationPanel.getTitleOf(owner);
        if(!stubbed)
        {
            // A null title means no filter has been applied yet, so the text is applied as a fresh
            // filter.
            if(previousFilter == null)
            {
                networkpanel.doFilter(filter, NetworkPanel.FIND_EITHER, false);
                PageNavigationPanel.setTitleOf(owner, filter);
                owner.setPageIndex(networkpanel.getTotalPageNums(), networkpanel.getCurrentPageIndex());
                return;
            }
            previousFilter = PageNavigationPanel.getTitleOf(owner);
        }
        int i = previousFilter.length();
        if(!stubbed)
        {
            if(i <= 0)
            {
                networkpanel.doFilter(filter, NetworkPanel.FIND_EITHER, false);
                PageNavigationPanel.setTitleOf(owner, filter);
                owner.setPageIndex(networkpanel.getTotalPageNums(), networkpanel.getCurrentPageIndex());
                return;
            }
            // indexOf returns 0 only when the new text begins with the previous filter; any other
            // result, including -1, leads to a fresh filter.
            i = filter.indexOf(PageNavigationPanel.getTitleOf(owner));
        }
        if(!stubbed)
        {
            if(i != 0)
            {
                networkpanel.doFilter(filter, NetworkPanel.FIND_EITHER, false);
                PageNavigationPanel.setTitleOf(owner, filter);
                owner.setPageIndex(networkpanel.getTotalPageNums(), networkpanel.getCurrentPageIndex());
                return;
            }
            i = filter.length();
        }
        // A longer filter that extends the previous one narrows the current result
        if(i > PageNavigationPanel.getTitleOf(owner).length())
        {
            networkpanel.doFilter(filter, NetworkPanel.FIND_EITHER, true);
            if(stubbed)
                networkpanel.doFilter(filter, NetworkPanel.FIND_EITHER, false);
        } else
        {
            networkpanel.doFilter(filter, NetworkPanel.FIND_EITHER, false);
        }
        // Storing the text as the title makes it the previous filter for the next Enter.
        PageNavigationPanel.setTitleOf(owner, filter);
        owner.setPageIndex(networkpanel.getTotalPageNums(), networkpanel.getCurrentPageIndex());
    }

    /**
     * Navigation panel whose input field, title and page index this listener reads and updates.
     */
    final PageNavigationPanel owner;
}
