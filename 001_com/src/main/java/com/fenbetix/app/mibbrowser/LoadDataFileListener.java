/*
 * Each action opens a new data file loader bound to the main controller's result model.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadDataFileListener implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
        new DataFileLoader(MainController.getResultModel());
    }
}
