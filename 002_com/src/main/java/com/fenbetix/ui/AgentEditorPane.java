/*
 * Saves the agent editor's current file, moving saves of files under the application's shared
 * devices/data directory into a data folder beside the current simulator project. The project's
 * file name comes from the simulator container panel. Without a project name, an open file, an
 * existing project file or a selected agent, it falls back to the editor's ordinary save, and only
 * when the editor panel reports changes. A moved file is named after the agent's IP address and
 * port, swapped into the agent, and shown in the window title and active button.
 */
package com.fenbetix.ui;

import java.io.File;
import java.io.IOException;

import javax.swing.JButton;

import org.xml.sax.SAXParseException;

import com.grid.StatusFrame;
import app.editor.EditorPane;

final class AgentEditorPane extends EditorPane {

    AgentEditorPane(StatusFrame appFrame) {
        super(appFrame);
    }

    public void save() throws IOException, SAXParseException {
        boolean stubbed = SimMainFrame.stubbed;
        File file = getCurrentFile();
        String fileName = null;
        NetworkConfig nwConfig = SimMainFrame.getSimulatorContainerPanel().getSimulatorProject();
        if (!stubbed) {
            if (nwConfig != null) {
                nwConfig = SimMainFrame.getSimulatorContainerPanel().getSimulatorProject();
                fileName = nwConfig.getFileName();
            }
        } else
            fileName = nwConfig.getFileName();
        // With no project name or no open file there is nowhere to put a copy, so a changed editor
        // is saved where it is.
        if (fileName == null || file == null) {
            if (file != null && (AgentEditorWindow.getEditorPanel().isChanged())) {
                super.save();
            }
        } else {
            File fileObject = new File(fileName);
            if (fileObject.exists() && AgentEditorWindow.getAgent() != null) {
                // Unchanged content means neither a save nor a copy.
                if (!AgentEditorWindow.getEditorPanel().isChanged())
                    return;
                File parentDir = fileObject.getParentFile();
                String dataDir = com.fenbetix.util.ClassPaths.getAppHomeDirectory()
                        + "/devices/data/";
                String fullDataDir = new File(dataDir).getAbsolutePath();
                String currentPath = file.getAbsolutePath();
                // Index 0 means the current file's absolute path begins with the shared data
                // directory's absolute path. Both sides are made absolute so that a relative home
                // path still matches.
                int i = currentPath.indexOf(fullDataDir);
                // a file from the shared data directory is copied next to the project before saving
                if (i == 0) {
                    String abpath = parentDir.getAbsolutePath();
                    abpath += File.separator + "data";
                    new File(abpath).mkdirs();
                    abpath = parentDir.getAbsolutePath() + File.separator + "data" + File.separator;
                    abpath += AgentEditorWindow.getAgent().getIPAddress()
                            + "_" + AgentEditorWindow.getAgent().getPort() + "_" + file.getName();
                    File dataFile = new File(abpath);
                    super.saveAs(dataFile);
                    if (!stubbed) {
                        // The project is saved only when the agent reports that it replaced the
                        // old path with the copy. The editor then reopens the copy, so later saves
                        // go to it.
                        if (AgentEditorWindow.getAgent().replaceFile(file.getAbsolutePath(), dataFile.getAbsolutePath())) {
                            SimMainFrame.saveProject(
                                    SimMainFrame.getSimulatorContainerPanel().getSimulatorProject());
                        }
                        AgentEditorWindow.getEditorPanel().open(dataFile.getAbsolutePath());
                    }
                    String displayPath = dataFile.getAbsolutePath();
                    if (!stubbed) {
                        // Paths over 120 characters are cut to their last 110 and prefixed with ~.
                        if (displayPath.length() > 120)
                            displayPath = "~" + displayPath.substring(displayPath.length() - 110);
                    }
                    String titlePath = displayPath;
                    AgentEditorWindow.getWindowFrame().setTitle("Path: " + titlePath);
                    JButton jbutton = AgentEditorWindow.getActiveButton();
                    if (!stubbed) {
                        if (jbutton != null) {
                            AgentEditorWindow.getActiveButton().setText(dataFile.getName());
                            jbutton = AgentEditorWindow.getActiveButton();
                            jbutton.setToolTipText(dataFile.getAbsolutePath());
                        }
                    } else {
                        jbutton.setToolTipText(dataFile.getAbsolutePath());
                    }
                } else if (AgentEditorWindow.getEditorPanel().isChanged()) {
                    super.save();
                }
            } else if (AgentEditorWindow.getEditorPanel().isChanged()) {
                super.save();
            }
        }
    } // end of save()

    public void close() {
        super.close();
    }
}
