package com.grid;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * Toolbar button that stays pressed: each press flips its state. The state is true while the
 * button is up; a pressed (false) button keeps its lowered border.
 */
public class ToggleButton extends BorderedButton {
	private Border _raised = Flags.createRaisedBorder();
	private Border _lowered = Flags.createLoweredBorder();
	private Border _inactive = Flags.createInactiveBorder();

	public ToggleButton(String text) {
		super(text);
	}

	public ToggleButton(String text, Icon icon) {
		super(text, icon);
	}

	/**
	 * The flag is passed on as the vertical flag of the button.
	 */
	public ToggleButton(String text, Icon icon, boolean flag) {
		super(text, icon, flag);
	}

	@Override
	public void setState(boolean state) {
		_state = state;
		setBorder(state ? _inactive : _lowered);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!isEnabled()) return;
		setState(!_state);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		setBorder(_state ? _inactive : _lowered);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (isEnabled() && _state) setBorder(_raised);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		setBorder(_state ? _inactive : _lowered);
	}
}
