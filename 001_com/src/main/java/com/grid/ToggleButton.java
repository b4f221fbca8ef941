package com.grid;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * A button that keeps a state and shows it through its border.
 * The border also changes when the mouse is pressed, released,
 * enters or leaves the button, unless border changes are switched off.
 */
public class ToggleButton extends VerticalButton implements MouseListener {

	/**Borders for the raised, lowered and inactive looks*/
	private javax.swing.border.Border _raisedBorder,_loweredBorder,_inactiveBorder;
	/**Whether mouse events may change the border*/
	private boolean _isBorderChangeable = true;
	/**
	 * Only the three-argument icon constructor sets this. init reads it to size the button.
	 */
	Icon _icon;

	/**
	 * Default constructor
	 */
	public ToggleButton() {
		// The -1 sizes make init take its size from the preferred size. _icon is still null here,
		// so no room is added for an icon.
		init(-1,-1);
	}

	/***
	 * Constructor
	 * @param string
	 */
	public ToggleButton(String string){
		// A -1 size makes init take both sides from the preferred size.
		this(string,-1,-1);
	}

	/***
	 *  Constructor
	 * @param string text of the button
	 * @param width of the button
	 * @param height of the button
	 */
	public ToggleButton(String string,int width,int height){
		super(string);
		// _icon is never set on this path, so init adds no room for an icon even if the superclass
		// shows one.
		init(width,height);
	}

	/***
	 * Constructor
	 * @param string
	 * @param icon
	 */
	public ToggleButton(String string,Icon icon){
		this(string,icon,false);
	}

  /***
   * Constructor
   * @param text
   * @param icon
   * @param horizontal
   */
  public ToggleButton(String text, Icon icon, boolean horizontal) {
    super(text, icon, horizontal);
    // _icon must be set before init runs, because init reads it to make the size large enough for
    // the icon.
    _icon = icon;
    init(-1,-1);
  }
	/**
	 * init
	 */
	private void init(int width,int height){

		// Each button gets its own three borders.
		_raisedBorder = Flags.createRaisedBorder();
		_loweredBorder = Flags.createLoweredBorder();
		_inactiveBorder = Flags.createInactiveBorder();
		/**Below is on the size of button settings*/
		this.setMargin(new Insets(1,1,1,1));
		Dimension dim;
		// A -1 in either argument discards the other one, and both sides come from the preferred
		// size.
		if(width==-1 || height==-1){
			dim = this.getPreferredSize();
			// leave some room around the icon
			if(_icon!=null){
				// The icon gets 20% of slack: a 20x30 icon asks for 24x36. Math.max keeps the
				// result at least the preferred size.
				int iconWidth = (int)(_icon.getIconWidth()*1.2);
				int iconHeight = (int)(_icon.getIconHeight()*1.2);
				int maxiconWidth = Math.max(iconWidth,dim.width);
				int maxiconHeight = Math.max(iconHeight,dim.height);
				dim = new Dimension(maxiconWidth,maxiconHeight);
			}
		}else
			dim = new Dimension(width,height);

		// Minimum, maximum and preferred are all the same, so layout managers can neither stretch
		// nor shrink the button.
		this.setMinimumSize(dim);
		this.setMaximumSize(dim);
		this.setPreferredSize(dim);
		// A new button always starts with the inactive border, whatever its state.
		this.setBorder(_inactiveBorder);
		this.setFocusPainted(false);
		// Every constructor runs init exactly once, so the button registers itself as a listener
		// only once.
		this.addMouseListener(this);
	}
	/**
	 * Set the state
	 * @param state
	 */
	@Override
  public void setState(boolean state){
		super.setState(state);
		// State true shows the inactive border and false shows the lowered one. The mouse handlers
		// keep the same mapping.
		if(_state)
			setBorder(_inactiveBorder);
		else
			setBorder(_loweredBorder);
	}
	/**
	 * @param e
	 */
	@Override
  public void mousePressed(MouseEvent e){
		if(!isEnabled())
			return;
		// The button shows as selected while pressed, and mouseReleased clears it.
		setSelected(true);
		// Presses on a disabled button are ignored; with border changes off the state still
		// toggles, only the border stays.
		_state = !_state;
		/**Setting aside the border*/
		if(!_isBorderChangeable)
			return;
		if(_state)
			setBorder(_inactiveBorder);
		else
			setBorder(_loweredBorder);
	}
	/**
	 * @param e
	 */
	@Override
  public void mouseClicked(MouseEvent e){}

	/**
	 * @param e
	 */
	@Override
  public void mouseReleased(MouseEvent e){
		// This runs before the checks below, so a release always clears the selected look, even
		// when the button is disabled or border changes are off.
		setSelected(false); // Set the release of state
		if(!_isBorderChangeable)
			return;
		// A disabled button keeps its current border on release.
		if(!isEnabled())
			return;
		setBorder(_state?_inactiveBorder:_loweredBorder);
	}
	/**
	 * @param e
	 */
	@Override
  public void mouseEntered(MouseEvent e){
		/** Add the border flag to tell whether to switch the border*/
		if(!_isBorderChangeable)
			return;
		// A disabled button falls back to the inactive border when the mouse enters.
		if(!isEnabled()){
			setBorder(_inactiveBorder);
			return;
		}
		// Only a button in the true state gets the raised hover border. A false button keeps its
		// lowered border.
		if(!_state)
			return;
		setBorder(_raisedBorder);
	}
	/**
	 * @param e
	 */
	@Override
  public void mouseExited(MouseEvent e){
		/**The border is only switched back when border changes are allowed.**/
		if(!_isBorderChangeable)
			return;
		// A button in the false state keeps its lowered border when the mouse leaves.
		if(!_state)
			return;
		setBorder(_inactiveBorder);
	}
	/**
	 * decide whether mouse events may change the border
	 * @param changeable
	 */
	public void setBorderChangeable(boolean changeable){
		// This affects only the mouse handlers. setState still changes the border either way.
		_isBorderChangeable = changeable;
	}
}
