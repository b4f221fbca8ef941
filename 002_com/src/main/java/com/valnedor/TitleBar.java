package com.valnedor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.app.cache.UiUtil;

/**
 * Title strip for a docked container: label in the center, optional close button to the east, or
 * to the south when vertical.
 */
public class TitleBar extends ContainerBase
{
	// The title we should draw at the top of the window
	String title;

	// Contains the close button for the top right hand corner of the window
	BorderButton closeButton;

	// The container we are building this title bar for
	Container container;

	// height of the title bar
	int height = 20;

	// True if the title text is displayed vertically, false if the text is displayed
	// horizontally.
	boolean vertical = false;

	// Contains true if the close button has been added to the title bar
	boolean closeButtonAdded = false;

	// The text displayed as the title
	VerticalLabel titleLabel;

	// The image to appear on the left of the text
	Icon icon;

	// A list of ActionListeners which will be notified when the close button is pressed
	private HashSet actionListeners = new HashSet();

	// The panel that contains the close button and is placed as the EAST component of the layout
	private JPanel buttonPanel = new JPanel();

	/**
	 * Constructs a vertical or horizontal title bar.
	 * 
	 * @param container the container for which this title bar is being built 
	 * and for which a close button might close.
	 * 
	 * @param title the title to display on the button.
	 * 
	 * @param vertical whereher or not the title should be displayed vertically.
	 */
	public TitleBar(Container container, String title, boolean vertical)
	{
		this(container, title, null, vertical, false);
	}

	/**
	 * Constructs a vertical or horizontal title bar.
	 * 
	 * @param container the container for which this title bar is being built 
	 * and for which a close button might close.
	 * 
	 * @param title the title to display on the button.
	 * 
	 * @param icon the icon to display next to the title on the button.
	 * 
	 * @param vertical whereher or not the title should be displayed vertically.
	 */
	public TitleBar(Container container, String title, Icon icon, boolean vertical)
	{
		this(container, title, icon, vertical, false);
	}

	/**
	 * Constructs a vertical or horizontal title bar.
	 * 
	 * @param container the container for which this title bar is being built 
	 * and for which a close button might close.
	 * 
	 * @param title the title to display on the button.
	 * 
	 * @param icon the icon to display next to the title on the button.
	 * 
	 * @param vertical whereher or not the title should be displayed vertically.
	 */
	public TitleBar(Container container, String title, Icon icon, boolean vertical,  boolean addCloseButton)
	{
		super(new BorderLayout());

		this.title = title;
		this.icon = icon;
		// Must be set before buildLayout, which creates the close button only when this is true.
		this.closeButtonAdded = addCloseButton;
		this.container = container;

		this.vertical = vertical;

		buildLayout(vertical);

		addHierarchyListener(new NoOpHierarchyListener(this));
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public void setBounds(Rectangle bounds)
	{
		super.setBounds(bounds);
		// Any resize resets unhovered buttons to flat, so stale pressed or raised borders do not
		// linger.
		updateFlatBorders();
	}

	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		updateFlatBorders();
	}

	private void updateFlatBorders()
	{
		// Only BorderButton2 instances are reset; other components in the panel are left
		// unchanged.
		Component[] items = buttonPanel.getComponents();
		for (int i = 0; i < items.length; i++)
		{
			if (!(items[i] instanceof BorderButton2))
				continue;
			if (!((BorderButton2)items[i]).isHovered())
				((BorderButton2)items[i]).setFlat();
		}
	}

	public BorderButton getCloseWindowButton()
	{
		return closeButton;
	}

	public void removeCloseWindowButton()
	{
		// Removes the button from buttonPanel, where buildLayout placed it.
		buttonPanel.remove(closeButton);
	}

	public String getTitle()
	{
		return title;
	}


	public void addActionListener(ActionListener l)
	{
		actionListeners.add(l);
	}

	public void removeActionListener(ActionListener l)
	{
		actionListeners.remove(l);
	}

	/**
	 * Adds or removed the close button from the title bar. Might not be supported by all implementations
	 * of ITitleBar.
	 * @param addCloseWindowButton true if a close button should be added.
	 */
	public void setAddCloseButton(boolean addCloseWindowButton)
	{

		// With enableFlag false, asking for a button only records the flag; the button is not
		// built until buildLayout runs again.
		if(!ContainerBase.enableFlag){
			closeButtonAdded = addCloseWindowButton;
			if (closeButtonAdded)
			{
				return;
			}
			else if (buttonPanel == null)
			{
				return;
			}
			else if (closeButton != null)
			{
				// closeButton is null if the bar was built without one.
				buttonPanel.remove(closeButton);
			}
		}else{
			remove(closeButton);
		} 
	}



	/**
	 * Returns true is a close button is being used. Might not be supported by all implementations
	 * of ITitleBar.
	 * @return true if this title bar instance is displaying a close button.
	 */
	public boolean isCloseButtonAdded()
	{
		return closeButtonAdded;
	}

	public JPanel getButtonPanel()
	{
		return buttonPanel;
	}

	protected void fireActionPerformed(ActionEvent e)
	{
		// With enableFlag true only the first listener is notified; HashSet order decides which
		// one.
		for (Iterator it = actionListeners.iterator(); it.hasNext();)
		{
			if(!ContainerBase.enableFlag){
				ActionListener listener = (ActionListener)it.next();
				listener.actionPerformed(e);
			}else{
				((ActionListener)it.next()).actionPerformed(e);
				break;
			}
		}
	}

	public void setVertical(boolean vertical)
	{
		// Rebuilding happens only with enableFlag false and a real orientation change; otherwise
		// the call only stores the value when the flag is false.
		if(!ContainerBase.enableFlag){
			if (vertical != this.vertical)
			{
				if (closeButton != null)
					buttonPanel.remove(closeButton);
				remove(titleLabel);
				// buildLayout adds a fresh label and panel, and makes a new close button if one is
				// enabled.
				buildLayout(vertical);
				repaint();
			}

			this.vertical = vertical;
		}

	}


	private void buildLayout(boolean vertical)
	{

		// Place the title label in the center
		if (title != null)
			titleLabel = new TitleBarLabel(this, title, icon, 10, vertical);
		else 
			titleLabel = new TitleBarLabel(this, null, icon, 10, vertical);

		titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
		titleLabel.setVerticalAlignment(SwingConstants.CENTER);

		// Non-opaque so the title bar background shows behind the button.
		buttonPanel.setOpaque(false);

		if (closeButtonAdded)
		{
			buttonPanel.setLayout(new BorderLayout());
			closeButton = new BorderButton(UiUtil.getImage("closeframe.png"));

			closeButton.setOpaque(false);
			buttonPanel.add(closeButton, BorderLayout.CENTER);

			if (vertical)
			{
				titleLabel.setVerticalAlignment(SwingConstants.TOP);
				titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
			}

			// Close clicks are relayed through ActionRelay to this bar.
			closeButton.addActionListener(new ActionRelay(this));
		}

		/**
		 * We want to put the close button at the bottom or right of the title bar
		 */
		if (vertical)
		{
			add(buttonPanel, BorderLayout.SOUTH);
		}
		else
		{
			add(buttonPanel, BorderLayout.EAST);
		}

		// BorderLayout keeps one component per region, so adding replaces earlier CENTER content.
		add(titleLabel, BorderLayout.CENTER);
	}
}
