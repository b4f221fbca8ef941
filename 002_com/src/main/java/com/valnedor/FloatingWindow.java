package com.valnedor;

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
 * A light-weight class to represent a floating window somewhere on the desktop
 */
class FloatingWindow extends JWindow {

	/**
	 *  The border to use for highlighting this floating window.
	 */
	protected Border _border = BorderFactory.createBevelBorder(BevelBorder.RAISED);

	/**
	 * The minimum size of this floating window
	 */
	Dimension minimumSize = new Dimension(10,10);
	/**
	 * The preferred size of this window
	 */
	Dimension preferredSize;
	/**
	 * The position of this window on the desktop.
	 */
	Point location;
	/**
	 * The owner frame.
	 */
	Frame owner;

	JPanel contentPanel;
	/**
	 * A reference to a component which is rendered "sunken"
	 */
	JComponent borderedComponent;
	/**
	 * The default border of the bordered Component
	 */
	Border savedBorder;

	/**
	 * Creates an instance and hooks it up to the mouse handler.
	 * The mouse handler listens to clicks and moves on the entire
	 * surface.
	 */
	public FloatingWindow(Frame owner) {
		super(owner);
		this.addFocusListener(new OwnerFocusListener(this));
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		this.setContentPane(contentPanel);
		this.owner = owner;
		// One handler object receives both button and motion events over the whole content
		// surface.
		contentPanel.addMouseListener(mouseHandler);
		contentPanel.addMouseMotionListener(mouseHandler);
	}

	@Override
	public Component add(Component c){
		// Every added component replaces the previous one, because all of them go into CENTER.
		contentPanel.add(c, BorderLayout.CENTER);
		if( !ContainerBase.enableFlag )
		{
			if (c instanceof JComponent) 
			{
				this.borderedComponent = (JComponent)c;
				savedBorder = borderedComponent.getBorder();
				// The original border is saved so that dispose can put it back; only the most
				// recently added JComponent is remembered.
				borderedComponent.setBorder(BorderFactory.createLoweredBevelBorder());
			}
		}
		return c;
	}

	/**
	 * The colored border window.
	 */
	ColorBorderWindow colorBorder;

	public static final int TOP_LEFT_CORNER = 0;
	public static final int TOP_LINE = 1;
	public static final int TOP_RIGHT_CORNER = 2;
	public static final int RIGHT_LINE = 3;
	public static final int RIGHT_BOTTOM_CORNER = 4;
	/**
	 * Aliases share a value: RIGHT_BOTTOM_CORNER equals BOTTOM_RIGHT_CORNER, and
	 * BOTTOM_LEFT_CORNER equals LEFT_BOTTOM_CORNER.
	 */
	public static final int BOTTOM_RIGHT_CORNER = 4;
	public static final int BOTTOM_LINE = 5;
	public static final int BOTTOM_LEFT_CORNER = 6;
	public static final int LEFT_BOTTOM_CORNER = 6;
	public static final int LEFT_LINE = 7;

	private ColorBorderWindow createColorBorder(Color color){
		ColorBorderWindow colorBorder = new ColorBorderWindow(this.owner);

		if (color != null)
			colorBorder.setBorderColor(color);

		return (colorBorder);
	}

	@Override
	public void dispose(){
		if( !ContainerBase.enableFlag && this.borderedComponent != null)
		{
			borderedComponent.setBorder(savedBorder);
		}
		super.dispose();
	}

	@Override
	public void setMinimumSize(Dimension size) {
		minimumSize = size;
	}

	@Override
	public Dimension getMinimumSize() {
		return minimumSize;
	}

	int cornerSize;


	/**
	 * This is a field initializer, so it runs before the constructor body, which is why the
	 * constructor can attach it to contentPanel.
	 */
	MouseDragHandler mouseHandler = new MouseDragHandler(this, this);


	Color backgroundColor = Color.lightGray;

	@Override
	public Insets getInsets(){
		// The insets follow the bevel border, even though FloatingFrame paints that border over
		// the content.
		return _border.getBorderInsets(this);
	}

	static ColorBorderWindow createColorBorder(FloatingWindow glassPane, Color color){
		return glassPane.createColorBorder(color);
	}

}
