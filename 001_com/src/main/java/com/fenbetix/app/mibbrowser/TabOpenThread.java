package com.fenbetix.app.mibbrowser;

import javax.swing.SwingUtilities;

/**
 * Thread that builds a PollTableView from the poll data and adds it to the main tabs as the selected
 * tab.
 */
class TabOpenThread extends Thread
{
   final PollStartAction action;

   TabOpenThread(PollStartAction action) {
      this.action = action;
   }

   @Override
   public void run() {
      PollStartAction.getPollData(this.action).getVars();
      // The variables are fetched on this thread; the view is built and added on the event thread.
      SwingUtilities.invokeLater(() -> {
         MainTabbedPane mtp = MainController.getMainTabbedPane();
         PollTableView tableView = new PollTableView(MainFrame.getFrame(), PollStartAction.getPollData(this.action));
         // The tab's title and close handling both come from the view itself.
         mtp.addTab(tableView.getTitle(), tableView, tableView.getCloseListener());
         mtp.setSelectedComponent(tableView);
      });
   }
}
