package com.grid;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.AWTEventListenerProxy;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class DockTitleBarTest
{
    @Test
    void aTitleBarListensToTheApplicationOnlyWhileItIsShown()
    {
        DockContainer pane = new DockContainer(new JPanel(), "Watch");
        JPanel host = new JPanel();
        host.add(pane);
        // addNotify stands for being shown; the title bar must then have a MousePressListener on
        // the Toolkit.
        host.addNotify();
        assertTrue(listens(pane.getTitleBar()));
        host.removeNotify();
        assertFalse(listens(pane.getTitleBar()));
        host.addNotify();
        assertTrue(listens(pane.getTitleBar()));
        // Toolkit listeners are global, so hiding at the end keeps one from outliving the test.
        host.removeNotify();
    }

    private static boolean listens(TitledPanel bar)
    {
        for (AWTEventListener l : Toolkit.getDefaultToolkit().getAWTEventListeners())
        {
            // Masked listeners come back wrapped in an AWTEventListenerProxy.
            Object o = l instanceof AWTEventListenerProxy ? ((AWTEventListenerProxy) l).getListener() : l;
            if (o instanceof MousePressListener && ((MousePressListener) o).titleBar == bar)
                return true;
        }
        return false;
    }
}
