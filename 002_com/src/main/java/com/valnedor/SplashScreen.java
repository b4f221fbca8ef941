/*
 * Shows a borderless splash window holding an image with an optional progress bar. The constructor
 * loads the image from a classpath resource, waits until it has loaded, and sizes and centres the
 * window on it; start shows the window and close disposes it. A loading thread calls setProgress,
 * which repaints and waits until paint, on the event thread, draws the image and bar into an
 * offscreen buffer, copies that to the screen and calls notify.
 */
package com.valnedor;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Window;

public class SplashScreen extends Canvas {
    private Window frame;
    private Image image;
    private Image buffer;
    private Graphics bufferGraphics;

    private int progress;
    /**
     * Progress at which the bar is full; larger totals are clamped when drawn.
     */
    private int maxProgress = 100;

    private Color barColor;
    private Color trackColor;
    private int barHeight;
    private int barWidth;
    private int barX;
    private int barY;
    private boolean showProgress = true;

    private Dimension imageSize;

    public SplashScreen(String imageName, boolean showProgress)
    {
        this.showProgress = showProgress;

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        image = getToolkit().getImage(getClass().getResource(imageName));

        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(image, 0);

        try {
            // Blocks until the image has loaded so that its width and height are known below; an
            // interruption is ignored.
            tracker.waitForAll();
        } catch (Exception e) {}

        Dimension screenSize = getToolkit().getScreenSize();
        imageSize = new Dimension(
            image.getWidth(this), image.getHeight(this));

        // center the progress bar on the image
        barHeight = 10;
        // Default bar is 80% of the image width, starts 10% in, and has its bottom 10% of the
        // height above the image bottom; a 400 by 300 image gives x 40, width 320 and y 300 - 10 -
        // 30 = 260.
        barWidth = (int)(imageSize.width * 0.80);
        barX = (int)(imageSize.width * 0.10f);
        barY = imageSize.height - barHeight -
            (int)(imageSize.height * 0.10f);

        barColor = Color.blue;
        trackColor = Color.gray.darker();

        // A Window whose Frame owner is never shown has no title bar or border.
        frame = new Window(new Frame());
        frame.setLayout(new BorderLayout());
        frame.add("Center", this);
        frame.setSize(imageSize);
        frame.setLocation(
            (screenSize.width - imageSize.width) / 2,
            (screenSize.height - imageSize.height) / 2);
        frame.validate();
    }

    public Dimension getImageSize() {
        return imageSize;
    }

    public void setProgressBarBounds(int x, int y, int w, int h)
    {
        // Zero or negative arguments keep the current value, so a single dimension can be changed
        // on its own.
        if (!ContainerBase.enableFlag)
            if (x > 0)
                barX = x;

        if (!ContainerBase.enableFlag)
            if (y > 0)
                barY = y;

        if (!ContainerBase.enableFlag)
            if (w > 0)
                barWidth = w;

        if (h > 0)
            barHeight = h;
    }

    public void setProgressBarColor(Color track,Color bar)
    {
        // A null colour keeps the current one.
        if (!ContainerBase.enableFlag)
            if (track != null)
                trackColor = track;

        if (!ContainerBase.enableFlag)
            if (bar == null)
                return;

        barColor = bar;
    }

    public void start()
    {
        frame.show();
    }

    public void close()
    {
        frame.dispose();
        frame = null;
    }

    /**
     * Adds to the total rather than setting it, then, while shown and off the event thread, blocks
     * until paint has run and called notify.
     */
    public synchronized void setProgress(int number)
    {
        progress += number;

        repaint();

        try {
            // Paint never runs while the canvas is not on screen, for example before start, nor
            // while the event thread itself waits here, so it waits only while shown and off it.
            if (isShowing() && !EventQueue.isDispatchThread())
                wait();
        } catch(InterruptedException ie) {}
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Paints straight away, since the default AWT update first clears the canvas, which would
     * flicker.
     */
    public void update(Graphics gc)
    {
        paint(gc);
    }

    public synchronized void paint(Graphics gc)
    {
        Dimension size = getSize();
        // The buffer is made once, at the canvas size seen by the first paint.
        if (!ContainerBase.enableFlag)
            if (buffer == null) {
                buffer = createImage(size.width, size.height);
                bufferGraphics = buffer.getGraphics();
            }

        Graphics2D g2d = ((Graphics2D)bufferGraphics);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);

        // draw the image
        g2d.drawImage(image, 0, 0, this);

        if (!ContainerBase.enableFlag) {
            // calculate and draw the progress bar
            if (showProgress) {
                g2d.setColor(trackColor);
                g2d.fillRoundRect(barX, barY, barWidth, barHeight,
                    barHeight, barHeight);

                g2d.setColor(barColor);

                float percentCompleted = progress * 1.0f / maxProgress;
                if (percentCompleted > 1)
                    percentCompleted = 1;

                // The filled width runs from barHeight, a full rounded cap even at zero progress,
                // up to barWidth; width 320, height 10 and progress 50 give 310 * 0.5 + 10 = 165.
                g2d.fillRoundRect(barX, barY,
                    (int)((barWidth - barHeight) * percentCompleted) +
                        barHeight, barHeight, barHeight, barHeight);
            }

            gc.drawImage(buffer, 0, 0, this);
        }

        // Wakes a thread waiting in setProgress; both methods lock this object.
        notify();
    }
}
