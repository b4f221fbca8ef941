package com.fenbetix.app.mibbrowser;

import javax.swing.SwingUtilities;

class gp extends Thread {
    final dq owner;

    gp(dq owner) {
        this.owner = owner;
    }

    public void run() {
        // Variables are fetched on this thread before the tab is built, then the new tab is added
        // and selected on the event thread.
        dq.a(this.owner).getVars();
        SwingUtilities.invokeLater(() -> {
            ws mainTabbedPane = wd.getMainTabbedPane();
            os tab = new os(MainFrame.getFrame(), dq.a(this.owner));
            mainTabbedPane.addTab(tab.getTitle(), tab, tab.getCloseListener());
            mainTabbedPane.setSelectedComponent(tab);
        });
    }
}
