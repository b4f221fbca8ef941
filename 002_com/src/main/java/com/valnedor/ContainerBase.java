package com.valnedor;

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

public class ContainerBase extends JPanel {

	/**
	 * If <code>true</code>, a gradient background will be painted
	 */
	private boolean useGradient = false;

	/**
	 * The start gradient color
	 */
	private Color gradientStart;

	/**
	 * The end color for the gradient transition
	 */
	private Color gradientEnd;
	
	/**
	 * If not <code>null</code> an image is painted as the container's 
	 * background
	 */
	private Image backgroundImage;

	
	public ContainerBase(){
		initColors();
	}

	public ContainerBase(boolean isdouble){
		super(isdouble);
		initColors();
	}

	public ContainerBase(LayoutManager layout){
		super(layout);
		initColors();
	}

	public ContainerBase(LayoutManager layout, boolean isdouble){
		super(layout, isdouble);		
		initColors();
	}

	/**
	 * Initialize the colors of the gradient-paint
	 */
	private void initColors(){
		gradientStart = Color.black;
		gradientEnd = Color.white;
	}

	/**
	 * @see JComponent#setBackground(Color)
	 */
	@Override
	public void setBackground(Color color){
		super.setBackground(color);
		this.useGradient = false;
	}

	/**
	 * Paints the background of the <code>ContainerBase</code>.
	 * @param g  The current graphics context
	 */
	@Override
	public void paintBorder(Graphics g){
		
		// With enableFlag false and neither a gradient nor an image set, the stock border is the
		// only thing painted; the background and image steps are skipped.
		if( !enableFlag && !this.useGradient && this.backgroundImage == null ){
			super.paintBorder( g );
			return;
		}
		
		Border b = super.getBorder();
		Insets insets = new Insets( 0, 0, 0, 0 );
		
		// When enableFlag is true the border is read without a null check, so a container with no
		// border would throw here.
		if( !enableFlag && b != null )
			insets = b.getBorderInsets( this );
		else if( enableFlag )
			//get insets for painting the borders correct
			insets = b.getBorderInsets( this );
		
		//if there is a background-image defined
		if( !enableFlag && this.backgroundImage != null ){
			// Tiles are drawn from the panel origin, so the x, y, w and h passed in are not used
			// for placement.
			paintTiledImage( this.gradientStart, this.gradientEnd, insets.left, 
				insets.top, super.getWidth() - insets.left, super.getHeight() - 
				insets.top, g
			);
			
			if( !enableFlag ){
				super.paintBorder( g );
				return;
			}
		}
		else {
			// This branch also runs when enableFlag is true and a gradient was never set, which
			// paints the default black-to-white gradient.
			paintGradient( this.gradientStart, this.gradientEnd, insets.left,
				insets.top, super.getWidth() - insets.left, super.getHeight() -
				insets.top, g
			);
		}
		
		// The border is painted last so that it stays on top of the gradient.
		super.paintBorder( g );
	}
	
	
	/**
	 * Paints the container's background with a gradient paint from start position
	 * to end position.
	 * @param startColor   Color at start position
	 * @param endColor     Color at end position
	 * @param x            The x coordinate where painting begins
	 * @param y            The y coordinate where painting begins
	 * @param w            Width of the painted background
	 * @param h            Height of the painted background
	 * @param g            The current graphics context 
	 */
	private void paintGradient(Color startColor, Color endColor, int x, int y,
		int w, int h, Graphics g ){
		
		// With enableFlag false, painting needs both colors to be non-null; with it true, only the
		// start color is checked.
		Color required = startColor;
		if( !enableFlag ){
			if( startColor == null )
				return;
			required = endColor;
		}
		
		if( required != null ){
			// The gradient runs diagonally from the top-left corner to the bottom-right corner of
			// the filled area.
			GradientPaint painter = new GradientPaint(
				x, y, startColor, x+w, y+h, endColor
			);
			Graphics2D g2d   = (Graphics2D)g;
			g2d.setPaint( painter );
			g2d.fill( new Rectangle(x, y, w, h) );
		}	
	}

	
	/**
	 * Paints the background using the specified image.
	 * @param startColor  The start color for the gradient-paint
	 * @param endColor    The end color for the gradient-paint
	 * @param x           The x position to begin painting
	 * @param y           The y position to begin painting
	 * @param w           The width of the area to paint
	 * @param h           The height of the area to paint
	 * @param g           The current graphics context
	 */
	private void paintTiledImage(Color startColor, Color endColor, int x, int y,
		int w, int h, Graphics g ){

		int x1, y1;
		
		// Both sizes are -1 while the image is still loading, and a width or height of 0 makes the
		// divisions below throw.
		int iH = backgroundImage.getHeight( this );
		int iW = backgroundImage.getWidth( this );

		//calculate the numbers of iterations
		int rows = h / iH + 1;
		// One extra tile in each direction covers the remainder; for example w=130 with iW=50
		// gives 3 columns, which cover 150 pixels.
		int columns = w / iW + 1;

		//draw the image
		for(y1 = 0; y1 < rows; y1++)
		{
			for(x1 = 0; x1 < columns; x1++)
				g.drawImage( backgroundImage, x1 * iW, y1 * iH, this );
		}
	}
	
	/**
	 * The spelling differs from getPreferredSize, so this method does not override it and layout
	 * managers never call it.
	 */
	public Dimension getPrefferedSize(){
		return new Dimension( 50, 50 );
	}
	
	
	/**
	 * Enables the gradient background with the given colors. 
	 * <code>fromLeft</code> is not used.
	 */
	public void setGradientBackground(Color start, Color end, boolean fromLeft){
		this.useGradient    = true;
		this.gradientStart  = start;
		this.gradientEnd    = end;
	}
	
	
	/**
	 * Use <code>image</code> as the background-image for this container
	 */
	public void setBackgroundImage(Image image){
		this.backgroundImage = image;	
	}
	
	/**
	 * @return <code>true</code> if this container contains <code>component</code>
	 */
	public boolean contains(Component component){
		// Only direct children are compared, by identity; nested descendants are not found.
		Component[] children = super.getComponents();
		
		for(int i = 0; i < children.length; i++){
			if( children[i] == component )
				return true;
		}
		
		return false;
	}
	
	
	/**
	 * @see JComponent#processComponentEvent(ComponentEvent)
	 */
	@Override
	protected void processComponentEvent(ComponentEvent e){
		// Resize events also call onResize; every component event is passed on to the super
		// implementation, so registered ComponentListeners receive them.
		super.processComponentEvent(e);
		if( e.getID() == ComponentEvent.COMPONENT_RESIZED )
			onResize();
	}
	
	
	/**
	 * Subclasses may wish to use this method instead of overloading
	 * processComponentEvent.
	 */
	protected void onResize(){}
	
	/**
	 * Control-flow flag shared by the docking classes
	 */
	public static boolean enableFlag = false;
	
	
}
