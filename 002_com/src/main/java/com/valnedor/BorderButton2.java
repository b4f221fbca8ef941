package com.valnedor;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * Button whose border reacts to the mouse: flat while idle, raised on hover, lowered on press. It
 * listens to its own mouse events.
 */
public class BorderButton2 extends VerticalButton implements MouseListener
{
	// Borders
	private Border raisedBorder, loweredBorder, inactiveBorder;

	// Whether the border should change when the user clicks the button
	private boolean borderChangeable = true;
	private boolean hovered = false;

	//button icon used to resize button if necessary
	Icon icon;

	public BorderButton2()
	{
		super();
		init(-1, -1);
	} 

	public BorderButton2(String labelText)
	{
		this(labelText, -1, -1);
	}

	public BorderButton2(String labelText, int minWidth, int minHeight)
	{
		super(labelText);
		init(minWidth, minHeight);
	}

	/**
	 * Can make the button vertical also
	 */
	public BorderButton2(String text, Icon icon, boolean vertical)
	{
		super(text, icon, vertical);
		this.icon = icon; 
		init(-1,-1);
	}

	public BorderButton2(String text, Icon icon)
	{
		this(text, icon, false);
	}

	public BorderButton2(Icon icon)
	{
		this("", icon);
	}

	/**
	 * Common code for the constructors.
	 */
	private void init(int minWidth, int minHeight)
	{
		// Instantiate the borders for this button
		raisedBorder = BarBorders.createRaisedBorder();
		// All three borders must exist before setBorder or the mouse handlers use them, so they
		// are made first.
		loweredBorder = BarBorders.createLoweredBorder();
		inactiveBorder = BarBorders.createInactiveBorder();

		setMargin(new Insets(1,1,1,1));
		// Sizing reads getPreferredSize, so margin and text must already be set; the button gets
		// the same fixed minimum, maximum and preferred size.
		applySize(minWidth, minHeight);
		setBorder(inactiveBorder);

		// We don't want to paint the focus indicator of the button
		setFocusPainted(false);

		// Register interest in the mouse events so that we can trigger the
		// relevant border changes
		addMouseListener(this);
	}

	/**
	 * Sets if the button is transparent/flat.
	 */
	public void setTransparent(boolean transparent)
	{


		// When enableFlag is false the argument is inverted, so passing true makes the button
		// non-opaque.
		if(!ContainerBase.enableFlag){
			transparent = !transparent;
			setOpaque(transparent);
			return;
		}else{

			setOpaque(!transparent);
		}


	}

	public void setFlat()
	{
		setBorder(inactiveBorder);
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
	}

	public void mousePressed(MouseEvent e)
	{
		// Disabled buttons are ignored only when enableFlag is false; otherwise any press lowers
		// the border if borderChangeable.
		if(!ContainerBase.enableFlag){

			if(!borderChangeable)
				return;
			if(!isEnabled())
				return;
			setSelected(true);
			setBorder(loweredBorder);
			return;
		}else{
			if(!borderChangeable)
				return;
			setBorder(loweredBorder);
		}


	}

	public void mouseClicked(MouseEvent e)
	{
		// Clicks forwarded from another component are re-fired as an action, with that component
		// as the source.
		if(e.getSource()!=this) {
			fireActionPerformed(new ActionEvent(e.getSource(),e.getID(),"button clicked"));
		}
		if(!ContainerBase.enableFlag){
			if(!borderChangeable)
				return;
		}

		setBorder(inactiveBorder);

	}

	public void mouseReleased(MouseEvent e)
	{
		if(!ContainerBase.enableFlag){
			if(!borderChangeable)
				return;
			setSelected(false);
		}else{

			setSelected(false);
		}

	}

	public void mouseEntered(MouseEvent e)
	{
		if(!ContainerBase.enableFlag){
			if(!borderChangeable)
				return;
			hovered = true;
			if (!isEnabled())
			{
				setBorder(inactiveBorder);
				return;
			}
			if (isSelected())
				setBorder(loweredBorder);
			else
				setBorder(raisedBorder);
		}else{
			// The raised border is replaced at once by the inactive one, so in this branch hover
			// always ends flat.
			if (borderChangeable)
				setBorder(raisedBorder);
			setBorder(inactiveBorder);
		}

	}

	public void mouseExited(MouseEvent e)
	{
		if(!ContainerBase.enableFlag){
			if(!borderChangeable)
				return;
			hovered = false;
			setBorder(inactiveBorder);
		}else{

			setBorder(inactiveBorder);
		} 
	}

	boolean isHovered()
	{ 
		return hovered;
	}

	public void setBorderChangeable(boolean changeable)
	{
		borderChangeable = changeable;
	}

	public void setVertical(boolean vertical)
	{
		super.setVertical(vertical);
		applySize(-1, -1);
	}

	private void applySize(int minWidth, int minHeight)
	{
		// Both minimums must differ from -1 to be used; a single -1 falls back to the preferred
		// size.
		boolean useSpecified = minWidth != -1 && minHeight != -1;

		Dimension size;

		if (!useSpecified)
		{
			size = getPreferredSize();

			if (this.icon != null)
			{
				//pad the icon
				int iconFactor = (int)(1.2d * icon.getIconWidth());
				//pad the icon
				int iconHeight = (int)(1.2d * icon.getIconHeight());

				//pad button size after generating the preferred size
				//using the larger of padded icon preferred text size
				int width = Math.max(iconFactor, size.width) + 5;
				int height = Math.max(iconHeight, size.height);
				// For vertical buttons width and height swap, so the text-run axis becomes the
				// height.
				if (vertical)
				{
					size = new Dimension(height, width);
				}
				else 
				{
					size = new Dimension(width, height);
				}
			}
		}
		else
		{
			// Vertical buttons take minHeight as width and minWidth as height.
			size = vertical? new Dimension(minHeight, minWidth) : new Dimension(minWidth, minHeight);
		}
		setMinimumSize(size);
		setMaximumSize(size);
		setPreferredSize(size);
	}	
}
