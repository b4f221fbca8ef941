package com.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * A borderless window that holds a floating dockable frame.
 */
class FloatingWindow extends javax.swing.JWindow {
    protected Border _border = BorderFactory.createBevelBorder(BevelBorder.RAISED);
    BorderMouseListener _borderListener = new BorderMouseListener(this, this);
    DragOutline _dragOutline;
    Dimension _minSize = new Dimension(10, 10);
    Dimension _initSize;
    Point _initLocation;
    Frame _frame;
    int _resizeMode;
    Color _color = Color.lightGray;
    JPanel _contentPanel;
    JComponent _mainComp;
    Border _oldBorder;

    final static public int TOP_LEFT_CORNER = 0;
    final static public int TOP_LINE = 1;
    final static public int TOP_RIGHT_CORNER = 2;
    final static public int RIGHT_LINE = 3;
    final static public int RIGHT_BOTTOM_CORNER = 4;
    /**
     * Corner constants share values with their aliases (4 and 6), so either name identifies the
     * same resize mode.
     */
    final static public int BOTTOM_RIGHT_CORNER = 4;
    final static public int BOTTOM_LINE = 5;
    final static public int BOTTOM_LEFT_CORNER = 6;
    final static public int LEFT_BOTTOM_CORNER = 6;
    final static public int LEFT_LINE = 7;

    /**
     * Constructs a floating window.
     *
     * @param f The top level frame of the application 
     */
    public FloatingWindow(Frame f) {
        super(f);
        // Listeners are attached to the content panel rather than the window, so border drags are
        // detected on the panel.
        addFocusListener(new ActivateOnFocusListener(this));
        _contentPanel = new JPanel();
        _contentPanel.setLayout(new BorderLayout());
        setContentPane(_contentPanel);
        _frame = f;
        _contentPanel.addMouseListener(_borderListener);
        _contentPanel.addMouseMotionListener(_borderListener);
    }

    /**
     * Creates a new drag window owned by the frame of this window.
     *
     * @param borderColor The border color of the drag window
     */
    private DragOutline createDragOutline(Color borderColor) {
        DragOutline newDragOutline =new DragOutline(_frame);
        if (borderColor != null) newDragOutline.setBorderColor(borderColor);
        return newDragOutline;
    }

    /**
     * Adds the specified component to the content pane
     *
     * @param comp The compenent to be added
     *
     */
    public Component add(Component comp) {
        // Each add replaces the center component; only the last JComponent added has its border
        // restored on dispose.
        _contentPanel.add(comp, BorderLayout.CENTER);
		if (comp instanceof JComponent) {
			_mainComp = (JComponent) comp;
			_oldBorder = _mainComp.getBorder();
			// The component's own border is saved and swapped for a lowered bevel while it floats.
			_mainComp.setBorder(BorderFactory.createLoweredBevelBorder());
		}        
        return comp;
    }

    /**
     * Restores the original border of the main component and disposes of the window.
     */
	public void dispose() {
		// The saved border is restored before disposal so the component looks as before once it is
		// docked again.
		if (_mainComp != null)
			_mainComp.setBorder(_oldBorder);
		
		super.dispose();
	}
	    
    /**
     * Sets the minimum size of the frame.
     *
     * @param dim The dimension of the desired minimum size
     */
    public void setMinimumSize(Dimension dim) {
        _minSize = dim;
    }

    /**
     * Gets the minimum size of the frame based on the minimum size property.
     */
    public Dimension getMinimumSize() {
        return _minSize;
    }

    /**
     * Gets the insets of the window's border.  
     */
    public Insets getInsets() {
        // The insets come from the raised bevel border field, even though that border is not
        // itself set on the content panel.
        return _border.getBorderInsets(this);
    }

    /**
     * Creates and returns a drag window for the specified frame object with specified border 
     * color.
     *
     * @param fw A FloatingWindow object
     * @param fc The color of the window border
     */
    static DragOutline dragOutlineOf(FloatingWindow fw, Color fc) {
        return fw.createDragOutline(fc);
    }
}
