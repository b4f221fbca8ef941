/*
 * The button keeps its text and icon in fields and re-applies them on every property change,
 * showing each only if the current style allows it. It swaps between a default and a rollover
 * image as the mouse enters and leaves. When Flags.mode is not 0, the displayed text and icon end
 * up cleared and the size is left to the superclass.
 */
package com.grid;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Toolbar button whose fixed size follows its style: icon only, text only, or text with icon.
 * Layout also depends on the vertical flag. Most behavior applies only when Flags.mode is 0.
 */
public class ButtonPart extends BorderedButton implements PropertyChangeListener {
	
	public static final int ICON_ONLY_STYLE			= 0;
	public static final int TEXT_ONLY_STYLE			= 1;
	public static final int TEXT_ICON_STYLE			= 2;
	
	public static final Dimension ICON_ONLY_SIZE	= new Dimension(30,30);
	public static final Dimension TEXT_ONLY_SIZE	= new Dimension(100,25);
	public static final Dimension TEXT_ICON_VERTICAL_SIZE		= new Dimension(30,90);
	public static final Dimension TEXT_ICON_HORIZONTAL_SIZE	= new Dimension(100,30);
	
	/**
	 * Selects which stored size updateSize applies and whether setText and setIcon display their
	 * values.
	 */
	private int _style = TEXT_ICON_STYLE;
	
	/**
	 * These start as references to the shared constants; setButtonSize replaces the reference
	 * rather than changing the shared Dimension.
	 */
	private Dimension _toolbarIconOnlySize				= ICON_ONLY_SIZE;
	private Dimension _toolbarTextOnlySize				= TEXT_ONLY_SIZE;
	private Dimension _verticalToolbarTextIconSize		= TEXT_ICON_VERTICAL_SIZE;
	private Dimension _horizontalToolbarTextIconSize	= TEXT_ICON_HORIZONTAL_SIZE;
	
	private String _buttonText	= "";
	private Icon _buttonIcon	= null;
	
	public ButtonPart() {
		super();
		rolloverIcon = null;
	}
	
	public ButtonPart(String text) {
		// Each of these shorter constructors goes through the four-argument form, so the style is
		// fixed explicitly rather than inferred from the text.
		this(text, null, TEXT_ONLY_STYLE, false);
	}

	public ButtonPart(Icon icon) {
		this(null, icon, ICON_ONLY_STYLE, false);
	}

	public ButtonPart(String text, Icon icon) {
		this(text, icon, false);
	}
	
	/**
	 * In mode 0, non-empty text gives TEXT_ICON_STYLE and null or empty text gives
	 * ICON_ONLY_STYLE; the raised argument is also passed as init's vertical parameter.
	 */
	public ButtonPart(String text, Icon icon, boolean raised) {
		super(text, icon, raised);
		if(Flags.mode == 0){
			rolloverIcon = null;
			if(text != null && text.length() > 0)
				init(text, icon, TEXT_ICON_STYLE, raised);
			else
				init(text, icon, ICON_ONLY_STYLE, raised);
		} else {
			init(text, icon, ICON_ONLY_STYLE, raised);
		}
	}
	
	public ButtonPart(String text, Icon icon, int style, boolean vertical) {
		super(text);
		rolloverIcon = null;
		init(text, icon, style, vertical);
	}
	
	/**
	 * Setting preferred, minimum and maximum to the same value stops layouts from stretching or
	 * shrinking the button.
	 */
	public void setDimension(Dimension size){
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
	}
	
	private void init(String text, Icon icon, int style, boolean vertical){
		_isVertical = vertical;
		_buttonText = text;
		// In mode 0 a null icon is skipped, so a text-only button keeps no icon state.
		if(Flags.mode == 0){	
			
			_style = style;
			
			if(icon != null){
				setIcon(icon);
			}
		} else {
			setIcon(icon);
		}
		
		// A vertical toolbar in mode 0 puts the text under a centred icon; every other case puts
		// the text to the right of the icon.
		if(vertical){
			this.setHorizontalTextPosition(CENTER);
			this.setVerticalTextPosition(BOTTOM);
			if(Flags.mode != 0){	
				this.setHorizontalTextPosition(RIGHT);
				this.setVerticalTextPosition(CENTER);
			}
		}else{
			this.setHorizontalTextPosition(RIGHT);
			this.setVerticalTextPosition(CENTER);
		}
		
		updateSize();
	}
	
	/**
	 * Only resizes; the visible text and icon follow the new style once setText, setIcon or
	 * propertyChange runs.
	 */
	public void setStyle(int style){
		_style = style;
		updateSize();
	}
	
	@Override
	public void setText(String text) {
		// Stored even when hidden, so propertyChange can restore it if the style later allows
		// text.
		_buttonText = text;
		if(Flags.mode == 0){	
			if(_style == TEXT_ONLY_STYLE || _style == TEXT_ICON_STYLE){
				super.setText(_buttonText);
			}else{
				super.setText("");
			}
		} else {
			super.setText(_buttonText);
			super.setText("");
		}
	}
	

	@Override
	public void setIcon(Icon i) {
		// In mode 0, null leaves the current icon in place. A non-null icon must be an ImageIcon,
		// because setupIcon casts it to build the rollover image.
		if (Flags.mode == 0) {
			if (i == null)
				return;
			setupIcon( i );
		}
		if (Flags.mode == 0) {
			if (_style == ICON_ONLY_STYLE || _style == TEXT_ICON_STYLE)
				super.setIcon(_buttonIcon);
			else
				super.setIcon(null);
		} else {
			super.setIcon(_buttonIcon);
			super.setIcon(null);
		}
	}
	
	private void setupIcon(Icon icon){
		defaultIcon = icon;
		rolloverIcon = Flags.getRolloverImage(((ImageIcon)defaultIcon).getImage());
		_buttonIcon = defaultIcon;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent pce){
		// Re-applies size, text and icon from the stored fields; a null _buttonIcon in mode 0
		// leaves the icon unchanged.
		updateSize();
		setText(_buttonText);
		setIcon(_buttonIcon);
	}

	@Override
	public void mouseEntered(MouseEvent me) {
		super.mouseEntered(me);
		if(Flags.mode == 0){	
			if(!isEnabled()){
				return;
			}
		}
		if(Flags.mode == 0){	
			if(rolloverIcon == null || (_style != ICON_ONLY_STYLE && _style != TEXT_ICON_STYLE)){
				return;
			}
		}
		// In mode 0 the icon swaps only when the button is enabled, has a rollover image and its
		// style shows an icon.
		super.setIcon(rolloverIcon);
	}
	@Override
	public void mouseExited(MouseEvent me) {
		super.mouseExited(me);
		if(Flags.mode == 0){	
			if(!isEnabled()){
				return;
			}
		}
		if(Flags.mode == 0){	
			// Mirrors mouseEntered, restoring the default image under the same enabled and style
			// conditions.
			if(defaultIcon == null || (_style != ICON_ONLY_STYLE && _style != TEXT_ICON_STYLE)){
				return;
			}
		}
		super.setIcon(defaultIcon);
	}

	
	@Override
	public void setVertical(boolean isVertical){
		super.setVertical(isVertical);
		// Re-runs the size choice so a TEXT_ICON button picks its vertical or horizontal size.
		updateSize();
	}
	
	public void setButtonSize(int style, boolean isDefaultVerticalToolbar, Dimension size){
		// In mode 0 each style has its own slot, and TEXT_ICON_STYLE picks the vertical or
		// horizontal one. Otherwise only TEXT_ONLY_STYLE is accepted, and it always writes the
		// horizontal text-icon slot, plus the vertical one when the flag is set. Any other style
		// is ignored.
		if(Flags.mode == 0){	
			if(style == ICON_ONLY_STYLE){
				_toolbarIconOnlySize = size;
			}else if(style == TEXT_ONLY_STYLE){
				_toolbarTextOnlySize = size;
			}else if(style == TEXT_ICON_STYLE){
				if(isDefaultVerticalToolbar){
					_verticalToolbarTextIconSize = size;
				}else{
					_horizontalToolbarTextIconSize = size;
				}
			}
		}else{
			if(style == TEXT_ONLY_STYLE){
				if(isDefaultVerticalToolbar){
					_verticalToolbarTextIconSize = size;
				}
				_horizontalToolbarTextIconSize = size;
			}
		}
	}
	
	/**
	 * Reads the same slots setButtonSize writes. It returns null for an unknown style, or, outside
	 * mode 0, for any style other than TEXT_ONLY_STYLE.
	 */
	public Dimension getButtonSize(int style, boolean isDefaultVerticalToolbar){
		if(Flags.mode == 0){	
			if(style == ICON_ONLY_STYLE){
				return _toolbarIconOnlySize;
			}else if(style == TEXT_ONLY_STYLE){
				return _toolbarTextOnlySize;
			}else if(style == TEXT_ICON_STYLE){
				if(isDefaultVerticalToolbar){
					return _verticalToolbarTextIconSize;
				}else{
					return _horizontalToolbarTextIconSize;
				}
			}
		}else{
			if(style == TEXT_ONLY_STYLE){
				if(isDefaultVerticalToolbar){
					return _verticalToolbarTextIconSize;
				}else{
					return _horizontalToolbarTextIconSize;
				}
			}
		}
		return null;
	}
	
	private void updateSize(){
		// Outside mode 0 nothing is set here. Example: TEXT_ICON_STYLE with _isVertical true locks
		// the button at 30x90.
		if(Flags.mode == 0){	
			Dimension size;
			
			if(_style == ICON_ONLY_STYLE){
				size = _toolbarIconOnlySize;
				setMinimumSize(size);
				setMaximumSize(size);
				setPreferredSize(size);
			} else if(_style == TEXT_ONLY_STYLE){
				size = _toolbarTextOnlySize;
				setMinimumSize(size);
				setMaximumSize(size);
				setPreferredSize(size);
			} else if(_style == TEXT_ICON_STYLE){
				if(_isVertical){
					size = _verticalToolbarTextIconSize;
					setMinimumSize(size);
					setMaximumSize(size);
					setPreferredSize(size);
				} else{
					size = _horizontalToolbarTextIconSize;
					setMinimumSize(size);
					setMaximumSize(size);
					setPreferredSize(size);
				}
			}
		}
	}
	/**
	 * The image restored on mouse exit. setupIcon sets it together with the rollover image, which
	 * is derived from it.
	 */
	private Icon defaultIcon = null;
	private Icon rolloverIcon;
}
