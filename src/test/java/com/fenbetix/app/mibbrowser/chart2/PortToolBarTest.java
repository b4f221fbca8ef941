package com.fenbetix.app.mibbrowser.chart2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.grid.ButtonPart;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

/**
 * The pause button of the port view toolbar toggles between pausing and continuing the chart.
 */
class PortToolBarTest {

    @Test
    void thePauseCommandSetOnTabChangeIsOneTheToolBarKnows() {
        PortToolBar toolBar = new PortToolBar((PortViewPane) null, new JTabbedPane(), null);
        ButtonPart pause = toolBar.getPauseButton();
        // What the tab change listener sets when the selected tab is not paused.
        toolBar.setToolBarButtonCommandAndIcon(pause, PortViewPane.getPauseCommand(),
                PortViewPane.getPauseIcon());

        pause.doClick();

        assertEquals(PortViewPane.getContinueCommand(), pause.getActionCommand());
    }
}
