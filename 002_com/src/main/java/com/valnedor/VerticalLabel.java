package com.valnedor;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
	The <code>VerticalLabel</code> class allows you to display strings
	vertically.  It simply displays the text in a Swing <code>JLabel</code>
	with a <code><a href="TextIcon.html">TextIcon</a></code>, which
	implements <code>javax.swing.Icon</code>.
	@see com.valnedor.TextIcon
*/
public class VerticalLabel extends JLabel
{	
	/**
		Construct a blank <code>VerticalLabel</code>
	*/
	public VerticalLabel()
	{ this( null, false ); }
	
	/**
		Construct a <code>VerticalLabel</code> with some text
	*/
	public VerticalLabel( String text )
	{ this( text, false ); }
	
	public VerticalLabel( String text, boolean vertical )
	{
		this( text, null, SwingConstants.LEADING, vertical );
	}
	
	/**
		Construct a <code>VerticalLabel</code> with some text and an icon,
		placed side by side.
	*/
	public VerticalLabel(String text, Icon icon, int horizontalAlignment, boolean vertical)
	{
		super(text, icon, horizontalAlignment);
		this.vertical = vertical;
		// Runs after the flag is set, so a vertical label moves its text into the TextIcon at
		// once.
		updateLabel(text, true, icon, true);
	}
	
	/**
		Construct a <code>VerticalLabel</code> with some text and an icon,
		placed side by side.
	*/
	public VerticalLabel( String text, Icon icon )
	{
		this( text, icon, SwingConstants.LEADING, false );
	}
	
	/**
		Construct a <code>VerticalLabel</code> with an icon but no text.
	*/
	public VerticalLabel( Icon icon )
	{ this( null, icon ); }

	/**
	   Return true if this label is underlined, else false.
	 */
	public boolean isUnderlined()
	{ return underlined; }
	
	/**
	   Set the underlined state of this label.  If set to true,
		then this label will be underlined.  Otherwise, it will
		not.
	 */
	public void setUnderlined( boolean underlined )
	{ this.underlined = underlined; }	

	/**
	   Set the icon for this label.  Note that the text icon
	   is part of this label, and not set by this method.
	 */
	public void setIcon(Icon icon)
	{
		// Icon only; the current text is kept.
		updateLabel(null, false, icon, true);
	}
	
	/**
		Get the icon shown beside the vertical text, if any.
	 */
	public Icon getVerticalLabelIcon()
	{ return verticalIcon; }
	
	public void setText(String text)
	{
		updateLabel(text, true, null, false);
	}
	
	/**
		Set whether you want anti-alias on or off.
	*/
	public void setAntiAlias( boolean antiAlias )
	{ this.antiAlias = antiAlias; }
	
	/**
		Return true if this label will be anti-alias with
		the <code>RenderingHints.VALUE_ANTIALIAS_ON</code>
		RenderingHints setting.
		@see java.awt.RenderingHints
	 */
	public boolean isAntiAlias()
	{ return antiAlias; }
	
	/**
		Get the vertical text of this label (not to be confused with
		<code>JLabel.getText</code>), since this text is actually
		drawn by an icon.
	 */
	public String getVerticalLabelText()
	{ return verticalText; }
	
	public void setVertical(boolean vertical)
	{ 
		boolean wasVertical = this.vertical;
		this.vertical = vertical;
		if (wasVertical && !vertical)
		{
			super.setText(verticalText);
			super.setIcon(verticalIcon);
		}
		else
			updateLabel(null, true, null, true);
	}
	
	private void updateLabel(String s, boolean setText, Icon icon, boolean setIcon) 
	{
		// In horizontal mode this behaves like a plain JLabel, except that null text or icon is
		// ignored.
		if (!vertical)
		{
			if(s != null)
				super.setText(s);
			
			if(icon != null)
				super.setIcon(icon);
			
			return;
		}
		
		if (s == null && setText)
		{
			// Falls back to the JLabel text, then to the previous vertical text, so toggling
			// vertical keeps the words.
			s = super.getText();
			
			if (s == null || s.length() == 0)
				s = verticalText;
		}
		
		if(setText) {
			verticalText = s;
			if(verticalText == null)
				verticalText = super.getText();
			
			if(verticalText == null)
				verticalText = "";	
		}
		
		if (icon == null && setIcon)
			icon = super.getIcon();
		
		if(setIcon)	
			this.verticalIcon = icon;
		
		if(verticalIcon == null && super.getIcon() != labelIcon)
			verticalIcon = super.getIcon();
		
		// JLabel text is cleared because the text is now drawn by the icon.
		super.setText("");
		
		if(setText)
		if(labelIcon == null)
			labelIcon = new TextIcon(this, verticalText, 0);
		else
			labelIcon.setLabel(verticalText);
		
		if (verticalIcon != null)
		{
			if(setIcon)
			if(compositeIcon == null)
				compositeIcon = new CompositeIcon(verticalIcon, labelIcon);
			else if(compositeIcon != verticalIcon)
				compositeIcon.setImageIcon(verticalIcon);
			
			super.setIcon(compositeIcon);
		}
		else
			super.setIcon(labelIcon);
	}
	
	public void paintComponent( Graphics gr )
	{
		boolean debugging = TexturedPanel.debugging;
		
		if ( !debugging && antiAlias )
			( ( Graphics2D )gr ).setRenderingHint(
			RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		
		if ( !debugging )
		{
			// Underline is drawn after normal painting, one pixel high, two pixels below the text
			// baseline.
			super.paintComponent( gr );
			
			if ( !underlined )
				return;
		}
		else if ( !antiAlias )
			return;
		
		Insets insets = getInsets();
		FontMetrics fm = gr.getFontMetrics();
		Rectangle text = new Rectangle();
		Rectangle viewRect = new Rectangle(
			insets.left, 
			insets.top,
			getWidth() - ( insets.right + insets.left ),
			getHeight() - ( insets.bottom + insets.top ));
		
		String txt = getText();
		Icon ic = getIcon(); 
		int vt = getVerticalAlignment();
		int hz = getHorizontalAlignment();
		int vtp = getVerticalTextPosition();
		int htp = getHorizontalTextPosition();
		
		Rectangle cr = new Rectangle();
		
		int ts = 0;
		
		if ( !debugging )
		{
			if ( getText() == null )
				ts = 0;
			else
				ts = ( ( Integer )UIManager.get( "Button.textIconGap" )).intValue();
		}
		else
			ts = ( ( Integer )UIManager.get( "Button.textIconGap" )).intValue();

		SwingUtilities.layoutCompoundLabel(
			this, fm, txt, ic, vt, hz, vtp, htp, viewRect, cr, text, ts );
      
		gr.fillRect(
			text.x + ( ( Integer )UIManager.get( "Button.textShiftOffset" )).intValue(),
			text.y + fm.getAscent()
			+ ( ( Integer )UIManager.get( "Button.textShiftOffset" )).intValue()
			+ 2,
			text.width,
			1 );
	}
   
   TextIcon labelIcon;
   CompositeIcon compositeIcon;
   
	boolean vertical = false;
	String verticalText;
	Icon verticalIcon;
   boolean antiAlias;
   boolean underlined;
}
