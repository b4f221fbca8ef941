package com.fenbetix.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Applies the page navigation input as a filter when Enter (key code 10) is pressed.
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
        if(keyevent.getKeyCode() == 10)
            applyFilter(PageNavigationPanel.getInputFieldOf(owner).getText());
    }

    @Override
    public void keyReleased(KeyEvent keyevent)
    {
    }

    /**
     * Filters again from scratch when there is no previous filter, or when the new text does not
     * start with it. The last applied filter is stored as the panel title.
     */
    private void applyFilter(String s)
    {
        boolean flag = SimMainFrame.stubbed;
        NetworkPanel networkpanel = SimMainFrame.getSimulatorContainerPanel();
        String s2 = PageNavigationPanel.getTitleOf(owner);
        if(!flag)
        {
            if(s2 == null)
            {
                networkpanel.doFilter(s, 2, false);
                PageNavigationPanel.setTitleOf(owner, s);
                owner.setPageIndex(networkpanel.getTotalPageNums(), networkpanel.getCurrentPageIndex());
                return;
            }
            s2 = PageNavigationPanel.getTitleOf(owner);
        }
        int i = s2.length();
        if(!flag)
        {
            if(i <= 0)
            {
                networkpanel.doFilter(s, 2, false);
                PageNavigationPanel.setTitleOf(owner, s);
                owner.setPageIndex(networkpanel.getTotalPageNums(), networkpanel.getCurrentPageIndex());
                return;
            }
            i = s.indexOf(PageNavigationPanel.getTitleOf(owner));
        }
        if(!flag)
        {
            if(i != 0)
            {
                networkpanel.doFilter(s, 2, false);
                PageNavigationPanel.setTitleOf(owner, s);
                owner.setPageIndex(networkpanel.getTotalPageNums(), networkpanel.getCurrentPageIndex());
                return;
            }
            i = s.length();
        }
        // A longer filter that extends the previous one narrows the current result
        if(i > PageNavigationPanel.getTitleOf(owner).length())
        {
            networkpanel.doFilter(s, 2, true);
            if(flag)
                networkpanel.doFilter(s, 2, false);
        } else
        {
            networkpanel.doFilter(s, 2, false);
        }
        PageNavigationPanel.setTitleOf(owner, s);
        // The page count changes after any filter, so the navigation is reset each time.
        owner.setPageIndex(networkpanel.getTotalPageNums(), networkpanel.getCurrentPageIndex());
    }

    final PageNavigationPanel owner;
}
