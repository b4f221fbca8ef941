package com.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * A panel container that can be rendered in a gradient background or with a
 * tiled background image.
 */
public class GradientPanel extends JPanel {	
	
	/**
	 * Indicates whether the panel is to be painted using the gradient background
	 */
	private boolean _isGradientBackground = false;
	
	/**
	 * The start color of the gradient 
	 */
	private Color _startingColor;
	
	/**
	 * The end color of the gradient
	 */
	private Color _endingColor;
	
	/**
	 * The background image of the panel
	 */
	private Image _backgroundImage;
	
	/**
	 * Creates an instance of GradientPanel
	 */
    public GradientPanel(){
        super();
        init();
    }
    
    /**
     * Creates an instance of GradientPanel and sets the double buffered property of the
     * container
     * 
     * @param isDoubleBuffered A boolean value that indicates whether to double buffer or not
     */
    public GradientPanel(boolean isDoubleBuffered){
    	super(isDoubleBuffered);
    	init();
    }
    
    /**
     * Creates an instance of GradientPanel and sets the layout manager 
     * using the specified layout manager
     * 
     * @param layout The layout manager
     */
    public GradientPanel(LayoutManager layout){
    	super(layout);
    	init();
    }
    
    /**
     * Creates an instance of GradientPanel and sets the layout manager using the specified
     * layout manager and the double buffering property.
     * 
     * @param layout The layout manager
     * @param isDoubleBuffered if true the panel uses double buffering; otherwise it doesn't
     */
    public GradientPanel(LayoutManager layout, boolean isDoubleBuffered){
    	super(layout, isDoubleBuffered);
    	init();
    }
    
    /**
     * Sets starting and ending colors of the gradient
     */
    private void init() {
    	_startingColor = Color.black;
    	_endingColor = Color.white;
    }
    
    /**
     * Sets the background of the panel
     * 
     * @param c The color to become this component's color
     */
    public void setBackground(Color c) {
    	// Setting a plain background switches off the gradient until setGradientBackground is
    	// called again.
    	super.setBackground(c);
    	_isGradientBackground = false; 
    }
    
    /**
     * Paints the border of the panel using the gradient background
     *
     * @param g The Graphics object to paint with
     */
    public void paintBorder(Graphics g) {	    	
    	// The gradient or image is drawn in paintBorder, inside the border insets, and the border
    	// is then painted over it.
    	if (!_isGradientBackground && _backgroundImage == null) {
    		super.paintBorder(g);
    		return;
    	} 
		
    	Border border = super.getBorder();	    	    
		Insets insets = new Insets (0, 0, 0, 0);
		
		// With no border the fill starts at the panel's corner (insets all zero).
		if (border != null) insets = border.getBorderInsets(this);
    		
 	    if (_backgroundImage != null) {   
	        	// Width and height subtract only the left and top insets, so the fill reaches the
	        	// panel's right and bottom edges.
	        	setBackgroundImage(_startingColor, _endingColor, insets.left, insets.top, super.getWidth() - insets.left, super.getHeight() - insets.top, g);  
    	} else {
    	    setGradient(_startingColor, _endingColor, insets.left, insets.top, super.getWidth() - insets.left, super.getHeight() - insets.top, g);  
    	}
    
    	super.paintBorder(g);
    }
    
    /**
     * Paints the gradient with the specified starting and ending colors of the gradient
     * 
     * @param startColor The starting color of the gradient
     * @param endingColor The ending color of the gradient
     * @param _left The left boundary of the gradient background
     * @param top The top boundary of the gradient background
     * @param width The width of the gradient background
     * @param height The height of the gradient background
     * @param g The Graphics object to paint with
     */
    private void setGradient(Color startColor, Color endingColor, int _left, int top, int width, int height, Graphics g){
    	// Null colors skip the fill entirely, leaving whatever the panel painted underneath.
    	if (startColor != null && endingColor != null) {
			// The gradient runs diagonally from the top-left to the bottom-right of the filled
			// area.
			GradientPaint gradPaint = new GradientPaint(_left, top, startColor, _left + width, top + height, endingColor);
			((Graphics2D)g).setPaint(gradPaint);		
			((Graphics2D)g).fill(new Rectangle(_left, top, width, height));
		}
    }
    
    /**
     * Paints the background image.
     * 
     * @param startColor The starting color of the gradient
     * @param endingColor The ending color of the gradient
     * @param left The left boundary of the background image
     * @param top The top boundary of the background image
     * @param width The width of the background image
     * @param height The height of the background image
     * @param g The Graphics object to paint with
     */
    private void setBackgroundImage(Color startColor, Color endingColor, int left, int top, int width, int height, Graphics g){
    	int imageHeight =  _backgroundImage.getHeight(this); 
    	int imageWidth = _backgroundImage.getWidth(this);
    	// Tile counts round up by one so partial tiles cover the far edges, e.g. width 100 and
    	// image width 30 give 4 columns. An image whose size is not yet known (-1) or is zero
    	// makes this division misbehave.
    	int y = height/imageHeight + 1;
    	int x = width/imageWidth + 1;
    	    	
    	for (int j = 0; j < y; j++){
    		for (int i = 0; i < x; i++){
    			// Tiles start at the panel origin, not at the inset position passed in.
    			g.drawImage(_backgroundImage, i * imageWidth, j * imageHeight, this);
    		}
    	}
    }
    
    /**
     * Gets the preffered size of the panel
     */
    public Dimension getPrefferedSize(){
    	return new Dimension(50,50);
    }
    
    /**
     * Sets the panel background using the gradient
     * 
     * @param startingColor The starting color of the gradient
     * @param endingColor The ending color of the gradient
     * @param paneled A boolean value which is not used
     */
    public void setGradientBackground(Color startingColor, Color endingColor, boolean paneled){
	_isGradientBackground = true;
	_startingColor = startingColor;
	_endingColor = endingColor;
    }
    
    /**
     * Sets the background image that is tiled over the panel
     * 
     * @param img The background image
     */
    public void setBackgroundImage(Image img) {
    	_backgroundImage = img;
    }
 
    /**
     * Indicates whether or not the comp is contained within this panel
     * 
     * @param comp The component to be checked for containment in this panel
     */
    public boolean contains(Component comp){
    	// Only direct children are checked; components nested deeper are not found.
    	Component[] comps = getComponents();
    	
    	for (int i = 0; i < comps.length; i++){
    		if (comps[i] == comp)
    			return true;
    	}
    	
    	return false;
    }
    
    /**
     * Processes a component event occurring on this panel by calling onResize
     * if the component is resized
     * 
     * @param e The component event
     */
    protected void processComponentEvent(ComponentEvent e) {
    	// Resize events also call onResize; every component event is passed on to the
    	// superclass.
    	super.processComponentEvent(e);
    	if (e.getID() == ComponentEvent.COMPONENT_RESIZED)
    		onResize();
    }
    
    /**
     * Subclasses override this to react to resizing; the default does nothing.
     */
    protected void onResize(){
    }
}
