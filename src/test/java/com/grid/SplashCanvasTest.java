/*
 * Checks that SplashCanvas.setProgress returns within five seconds before the splash starts, while
 * shown, after it closes, and when called on the event thread while shown. Both tests need a
 * display and are skipped when headless.
 */
package com.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.time.Duration;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SplashCanvasTest
{
    @Test
    void progressSetWhileTheSplashIsNotShownReturns()
    {
        assumeFalse(GraphicsEnvironment.isHeadless());
        SplashCanvas splash = new SplashCanvas("/images/open.gif", true);
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> splash.setProgress(10));
        splash.start();
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> splash.setProgress(10));
        splash.close();
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> splash.setProgress(10));
        // Each of the three calls adds 10, so progress reaches 30 even for calls made while the
        // splash was not shown.
        assertEquals(30, splash.getProgress());
    }

    @Test
    void progressSetOnTheEventThreadWhileShownReturns()
    {
        assumeFalse(GraphicsEnvironment.isHeadless());
        SplashCanvas splash = new SplashCanvas("/images/open.gif", true);
        splash.start();
        try
        {
            assertTimeoutPreemptively(Duration.ofSeconds(5),
                    () -> SwingUtilities.invokeAndWait(() -> splash.setProgress(10)));
        }
        finally
        {
            // notifyAll is called under the splash's lock to release any thread left waiting on it
            // before it closes.
            synchronized (splash)
            {
                splash.notifyAll();
            }
            splash.close();
        }
    }
}
