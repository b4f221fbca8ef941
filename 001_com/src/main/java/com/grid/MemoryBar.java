package com.grid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * <b> MemoryBar </b> is a class used in the <a href="StatusBar.html">StatusBar</a>. This is designed
 * <p>
 * to show Java memory usage graphically under StatusBar's multiple pane indicator design.  See
 * <p>
 * <a href="StatusBar.html">StatusBar</a> for more information.
 */
class MemoryBar extends JLabel {

	/**
	 * The default 0 to 100 range matches the percentage that StatusBar sets.
	 */
	int _min = 0, _max = 100, _value = 0;
	Color _color = YELLOW; // YELLOW
	static final Color YELLOW = new Color(255, 255, 215);

	public MemoryBar(String text) {
		super(text);
	}

    public MemoryBar(){
        super();
    }


	public int getMaximum() {
		return _max;
	}

	public void setMaximum(int max) {
		_max = max;
	}

	public int getMinimum() {
		return _min;
	}

	public void setMinimum(int min) {
		_min = min;
	}

	public void setValue(int value) {
		_value = value;
	}

	public int getValue() {
		return _value;
	}

	public void setColor(Color color) {
		_color = color;
	}

	public Color getColor() {
		return _color;
	}

	@Override
	public void paintComponent(Graphics g) {
		// The fill is drawn before super so the label text paints on top. For example, value 60 on
		// a 100 px bar fills 60 px. Values are not clamped.
		g.setColor(_color);
		Dimension d = getSize();
		int range = _max - _min;
		g.fillRect(0, 0, (int) (((_value - _min) * 1.0f / range) * d.width),
				d.height);
		super.paintComponent(g);
	}
}
