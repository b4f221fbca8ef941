package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the shared result model to an XML file, but only when it holds at least one row.
 */
final class SaveResultTableListener implements ActionListener {

    SaveResultTableListener() {
    }

    public void actionPerformed(ActionEvent actionevent) {
        // Creating the saver runs the whole ask-and-save sequence. The instance is not kept.
        if (MainController.getResultModel().getRowCount() > 0)
            new ResultTableSaver(MainController.getResultModel());
    }
}
