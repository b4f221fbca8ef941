/*
 * A JButton that can show its text through a TextIcon set as the button icon, while the real
 * button text is emptied. When a user icon exists, that icon and the text label are combined in a
 * CompositeIcon. The verticalText and verticalIcon fields keep the caller's text and icon, so
 * setVertical(false) can put them back on the button. The overridden setText and setIcon both go
 * through updateState, which in horizontal mode just passes non-null values on to JButton.
 * Antialiased painting can be switched on.
 */
package com.valnedor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class VerticalButton extends JButton
{
	TextIcon verticalLabel;
	CompositeIcon iconHolder;

	boolean vertical = false;
	String verticalText;
	Icon verticalIcon;
	boolean antialias;

	public VerticalButton()
	{
		this(null, null);
	}

	public VerticalButton(String text)
	{
		this(text, null, false);
	}

	public VerticalButton(Icon icon)
	{
		this(null, icon, false);
	}

	public VerticalButton(String text, boolean vertical)
	{
		this(text, null, vertical);
	}

	public VerticalButton(String text, Icon icon)
	{
		this(text, icon, false);
	}

	/**
	 * The super call covers horizontal mode, and updateState redoes both parts as labels when
	 * vertical is true.
	 */
	public VerticalButton(String text, Icon icon, boolean vertical)
	{
		super(text, icon);
		this.vertical = vertical;
		// set the text and icon specifically
		updateState(text, true, icon, true);
	}

	public VerticalButton(Action a)
	{
		this();
		setAction(a);
	}

	@Override
	public void setIcon(Icon icon)
	{
		updateState(null, false, icon, true);
	}

	public Icon getVerticalButtonIcon()
	{
		return verticalIcon;
	}

	@Override
	public void setText(String text)
	{
		updateState(text, true, null, false);
	}

	public String getVerticalButtonText()
	{
		return verticalText;
	}

	public boolean isVertical()
	{
		return vertical;
	}

	/**
	 * When going from vertical to horizontal, the saved text and icon return to the button first.
	 * In horizontal mode, the updateState call that follows then changes nothing.
	 */
	public void setVertical(boolean vertical)
	{
		boolean restore = this.vertical && !vertical;
		this.vertical = vertical;
		if (restore)
		{
			super.setText(verticalText);
			super.setIcon(verticalIcon);
		}

		updateState(null, true, null, true);
	}

	/**
	 * The flags say which part the caller changes. A null text with updateText set means the text
	 * is read back from the button.
	 */
	private void updateState(String text, boolean updateText, Icon icon, boolean updateIcon)
	{
		if (!vertical)
		{
			if (text != null)
				super.setText(text);
			if (icon != null)
				super.setIcon(icon);
			return;
		}

		// set the vertical text
		if (text == null && updateText)
		{
			text = super.getText();
			if (text == null || text.length() == 0)
				text = verticalText;
			updateText = true;
		}

		if (updateText)
		{
			verticalText = text;

			// fall back to the super text, then to an empty string
			if (verticalText == null)
				verticalText = super.getText();
			if (verticalText == null)
				verticalText = "";
		}

		// set the icon
		if (icon == null && updateIcon)
			icon = super.getIcon();
		if (updateIcon)
			verticalIcon = icon;

		// fall back to the super icon, unless that is the vertical label shown alone
		if (verticalIcon == null && super.getIcon() != verticalLabel)
			verticalIcon = super.getIcon();

		// the text is drawn by the vertical label icon, not by the button
		super.setText("");

		if (updateText)
		{
			if (verticalLabel == null)
			{
				verticalLabel = new TextIcon(this, verticalText, 0);
			}
			else
			{
				verticalLabel.setLabel(verticalText);
			}
		}

		// The last CompositeIcon argument is 0 when there is no text and 1 otherwise. An existing
		// holder only has its image swapped.
		if (verticalIcon != null)
		{
			if (updateIcon)
			{
				if (iconHolder == null)
				{
					if (verticalText == null || verticalText.length() == 0)
						this.iconHolder = new CompositeIcon(verticalIcon, verticalLabel, 0);
					else
						this.iconHolder = new CompositeIcon(verticalIcon, verticalLabel, 1);
				}
				else if (iconHolder != verticalIcon)
					iconHolder.setImageIcon(verticalIcon);
			}
			super.setIcon(iconHolder);
		}
		else
		{
			super.setIcon(verticalLabel);
		}
	}

	@Override
	public void paintComponent(Graphics g)
	{
		if (antialias)
		{
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
		}
		super.paintComponent(g);
	}

	public void setAntialias(boolean aa)
	{
		this.antialias = aa;
	}

	/**
	 * Reads the listeners straight from listenerList.
	 */
	@Override
	public ActionListener[] getActionListeners()
	{
		return (ActionListener[]) ((ActionListener[]) listenerList.getListeners(ActionListener.class));
	}

}
