package com.grid;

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

/** 
 * Encapsulates a Window containing a splash image and a Progress Bar.
 */
public class SplashCanvas extends Canvas 
{
    private Window          _window;
    private Image           _moImage;
    private Image           _moOffScreenImage;
    private Graphics        _moOffScreenGraphics;
    private int             _miProgress;            
    private int             _miProgressSteps        = 100;  // number of "steps" ProgressBar makes  
    private Color           _moBarColor;                    // color of ProgressBar            
    private Color           _moTrayColor;                   // color of rectangle ProgressBar travels within            
    private int             _miH;                           // Height of ProgressBar                    
    private int             _miW;                           // Width of ProgressBar (full)                    
    private int             _miX;
    private int             _miY;
    private boolean         _showProgressBar        = true;
    private Dimension       _imgSize;
    
    /**
     * Loads the image synchronously, then sizes and centers an undecorated window to it; the
     * window is shown only by start.
     */
    public SplashCanvas(String resource, boolean showProgressBar) 
    {
        _showProgressBar    = showProgressBar;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        _moImage        = getToolkit().getImage(getClass().getResource(resource));
        
        MediaTracker tracker    = new MediaTracker(this);        
        tracker.addImage(_moImage, 0);
        try
        {
            // Blocks until the image is loaded, so width and height below are known; an
            // interruption is ignored and the size may then be -1.
            tracker.waitForAll();
        }
        catch(Exception e) // InterruptedException
        {}
        Dimension moScreenSize  = getToolkit().getScreenSize();
        _imgSize    = new Dimension(_moImage.getWidth(this), _moImage.getHeight(this));
        
        _miH    = 10;   
        // Bar spans 80% of the image width, inset 10% from the left and 10% from the bottom; a
        // 500x300 image gives x=50, width=400, y=300-10-30=260.
        _miW    = (int)(_imgSize.width*0.8);
        
        float offSetPercent = 0.1f;
        _miX    = (int)(offSetPercent * _imgSize.width);
        _miY    = _imgSize.height - _miH - (int)(offSetPercent * _imgSize.height);
                    
        _moBarColor     = Color.blue;
        _moTrayColor    = Color.gray.darker();
        // The owner Frame is never shown; it exists only because Window needs an owner.
        _window  = new Window(new Frame());
        _window.setLayout(new BorderLayout());
        _window.add("Center", this);
        _window.setSize(_imgSize);
        _window.setLocation((moScreenSize.width - _imgSize.width)/2, (moScreenSize.height - _imgSize.height)/2);
        _window.validate();                
    } 
    
    public Dimension getImageSize()
    {
        return _imgSize;
    }
    
     /** sets size and position of ProgressBar, values that are not positive are ignored
     ** @param iX x-coordinate
     ** @param iY y-coordinate
     ** @param iWidth bar width
     ** @param iHeight bar height
     */
    public void setProgressBarBounds(int iX, int iY, int iWidth, int iHeight)
    {
        // Zero and negative values keep the current setting, so a bar cannot be placed at x=0 or
        // y=0 through this method.
        if (iX > 0)
            _miX    = iX;
        if (iY > 0)
            _miY    = iY;
        if (iWidth > 0)
            _miW    = iWidth;
        if (iHeight > 0)       
            _miH    = iHeight;
    }
    
     /** sets color of progessbar
     ** @param aoTrayColor color of the travelling lane where ProgressBar frame is located 
     ** @param aoBarColor color of ProcessBar
     */
    public void setProgressBarColor(final Color aoTrayColor, final Color aoBarColor)
    {
       if (aoTrayColor != null)
            _moTrayColor    = aoTrayColor;
       if (aoBarColor != null)
            _moBarColor     = aoBarColor;  
    }

    /** show the splash window */
    public void start()
    { 
        _window.show();
    }

    /** close splash window */
    public void close()
    {                
        _window.dispose();
    	_window     = null;
    }
    
    /** set a new value for Progress bar.
     ** Thread-safe 
     ** @param aiAdditional New value added to existing value.
     */    
    public synchronized void setProgress(int aiAdditional)
    {          
    	_miProgress += aiAdditional;        
        repaint();
        try
        {
            // Blocks the caller until paint runs and calls notify, so each step is drawn before
            // loading continues. While the canvas is not on screen paint never runs, nor while the
            // event thread itself would wait here, so then it does not wait.
            if (isShowing() && !EventQueue.isDispatchThread())
                wait();
        }
        catch(InterruptedException e) 
        {}
    }
    
    public int getProgress()
    {
        return _miProgress;
    }
    
    /** paint with no backgroundcolor, hence to avoid flickering */
    @Override
    public void update(Graphics g)
    {
        // Skips the default background clear to prevent flicker.
        paint(g);
    }
    
    /** painting method that uses double buffering */
    @Override
    public synchronized void paint(Graphics g)
    {          
        Dimension moSize    = getSize();
    	if (_moOffScreenImage == null)
    	{   
            // The offscreen buffer is created once at the first paint size and is never resized
            // afterwards.
            _moOffScreenImage   = createImage(moSize.width, moSize.height);
    	    _moOffScreenGraphics = _moOffScreenImage.getGraphics(); 
    	}
        // draw image and Progressbar on offScreen        
        Graphics2D g2d = (Graphics2D) _moOffScreenGraphics;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        g2d.drawImage(_moImage, 0, 0, this);
    	if (_showProgressBar)
        {
            g2d.setColor(_moTrayColor);
            g2d.fillRoundRect(_miX,  _miY, _miW, _miH, _miH, _miH);
            
            g2d.setColor(_moBarColor);
            // Progress is out of 100 steps and clamped at 1.0; 30 steps gives 0.3.
            float fProgress = (float)_miProgress * (1.0f)/(float)_miProgressSteps; //coefficient, at most 1.0
            if (fProgress > 1.0f)
                fProgress    = 1.0f;
        	// The fill always starts at one bar height so the rounded end is whole; with width 400
        	// and height 10 at 0.3 it is 0.3*390+10=127.
        	g2d.fillRoundRect(_miX, _miY, ((int)(fProgress * (_miW - _miH))) + _miH, _miH, _miH, _miH);            
        }    	    	
        // paint offScreenImage to screen
    	g.drawImage(_moOffScreenImage, 0, 0, this);
        notify();
    }    
}
