/*
 * Builds an undecorated window that shows a tip text in a word-wrapped area. The window is 300 by
 * 80 unless the caller gives a size. It is right-aligned and placed just below the bottom of the
 * usable screen area. It records a start Y at that bottom edge, a stop Y one window height higher,
 * and its X, so other code can move it into view; nothing here moves it. A Timer can be stored and
 * read back, but none is created or started here.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.border.EtchedBorder;

/**
 * The popup window to show a tip text.
 */
public class PopupTipWindow extends JWindow {

	private int _trapTipsWindowHeight = 80;
	private int _trapTipsWindowWidth = 300;
	private int _startYPosition;
	private int _stopYPosition;
	private int _posX;

	private Timer _timer;
        
        public Timer getTimer(){
            return _timer;
        }
        
        public void setTimer(Timer t){
            _timer = t;
        }

	/**
	 * Construct a new PopupTipWindow.
	 * 
	 * @param tipString
	 *            The popup informaton.
	 * @param winHeight
	 *            The height of popup window.
	 * @param winWidth
	 *            The width of popup window.
	 */
	public PopupTipWindow(String tipString, int winHeight, int winWidth) {
		// The size must be set before initComponent, because initComponent reads it to compute
		// both size and position.
		_trapTipsWindowHeight = winHeight;
		_trapTipsWindowWidth = winWidth;
		initComponent(tipString);
	}

	/**
	 * Construct a new PopupTipWindow.
	 * 
	 * @param tipString
	 *            The popup informaton.
	 */
	public PopupTipWindow(String tipString) {
		initComponent(tipString);
	}

	private void initComponent(String tipString) {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Rectangle bounds = ge.getMaximumWindowBounds();
		int bw = bounds.width;
		int bh = bounds.height;
		// Right-aligns the window with a 1-pixel gap: on a usable area 1920 wide with a window 300
		// wide, X is 1619.
		_posX = bw - _trapTipsWindowWidth - 1;
		// Y equals the usable height, so the window starts fully below the visible bottom edge.
		int posY = bh;
		this.setSize(_trapTipsWindowWidth, _trapTipsWindowHeight);
		this.setLocation(_posX, posY);
		setStartYPosition(bh);
		// The stop Y puts the window's bottom on the area's bottom: a usable height of 1040 with a
		// window 80 high gives 960.
		setStopYPosition(bh - _trapTipsWindowHeight);

		JTextArea title = new JTextArea();
		Font font = new Font("Arial", Font.BOLD, 12);
		Color fg = new Color(245, 153, 15);
		Color bg = Color.WHITE;
		Color textFont = Color.BLACK;
		JLabel lblWarn = new JLabel();

		title.setFont(font);
		JPanel mainPanel = new JPanel(new BorderLayout(1, 1));
		mainPanel.setBackground(fg);
		JPanel titlePanel = new JPanel(new BorderLayout(2, 2));
		titlePanel.setBackground(bg);
		title.setBackground(bg);
		title.setMargin(new Insets(2, 2, 2, 2));
		title.setLineWrap(true);
		title.setWrapStyleWord(true);
		title.setText(tipString);
		mainPanel.setBorder((EtchedBorder) BorderFactory.createEtchedBorder());
		title.setForeground(textFont);

		titlePanel.add(lblWarn, BorderLayout.WEST);
		titlePanel.add(title, BorderLayout.CENTER);
		// Clicks on the text go to TipMouseListener, which is handed this window.
		title.addMouseListener(new TipMouseListener(this));
		mainPanel.add(titlePanel);
		getContentPane().add(mainPanel);
	}

	public int getStartYPosition() {
		return _startYPosition;
	}

	public void setStartYPosition(int startYPosition) {
		this._startYPosition = startYPosition;
	}

	public int getStopYPosition() {
		return _stopYPosition;
	}

	public void setStopYPosition(int stopYPosition) {
		this._stopYPosition = stopYPosition;
	}

	public int getPosX() {
		return _posX;
	}

	public void setPosX(int posX) {
		this._posX = posX;
	}

}
