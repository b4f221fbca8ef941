package com.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import com.valnedor.ContainerBase;

/**
 * Collapsible bar section: a title always shown in NORTH and a scrolling column of rows that is
 * present only while expanded.
 */
public class TabItem extends ContainerBase
{
	VerticalLabel title;
	JScrollPane scrollPane;

	CenteredVerticalLayout barLayout;
	/**
	 * True means big icons with the button above the label. False means small icons with the
	 * button left of the label.
	 */
	boolean showIcons = true;
	private ContainerBase contentPanel = new ContainerBase();

	/**
	 * Indexed in step with the rows of contentPanel; toggleIcon looks up row i's icons at index i,
	 * and rows added through addComponent hold null entries to keep that pairing.
	 */
	ArrayList bigIcons = new ArrayList();
	ArrayList smallIcons = new ArrayList();

	JPopupMenu popupMenu;
	/**
	 * While this is true and no menu is set, the first popup request builds the default Toggle
	 * Icons menu.
	 */
	boolean popupEnabled = true;
	ActionListener toggleListener = new ToggleIconListener(this);

	public TabItem(String title, boolean showIcons)
	{
		this.showIcons = showIcons;
		this.title = new VerticalLabel(title);
		this.title.setBorder(Flags.createRaisedBorder());
		this.title.setHorizontalAlignment(JLabel.CENTER);

		setLayout(new BorderLayout());
		add(this.title, BorderLayout.NORTH);

		this.barLayout = new CenteredVerticalLayout(this);

		contentPanel.setLayout(barLayout);
		barLayout.isVertical = showIcons;
		// The scroll pane is created here but added only by expand, so a new item starts
		// collapsed.
		scrollPane = new JScrollPane(contentPanel);
		contentPanel.setBackground(Color.gray);
		scrollPane.setBackground(Color.gray);

		// Only the content area opens the popup; clicks on the title do not.
		contentPanel.addMouseListener(new PopupMouseListener(this));
	}

	public JLabel getTitle()
	{
		return title;
	}

	@Override
	public void setForeground(Color color)
	{
		// These overrides can run from the superclass constructor before the fields are set, hence
		// the null checks.
		if (contentPanel != null)
			contentPanel.setForeground(color);

		if (scrollPane == null)
			return;

		scrollPane.setForeground(color);
	}

	@Override
	public void setBackground(Color color)
	{
		// super.setBackground is not called, so this container keeps its own background and only
		// the content and scroll pane change.
		if (contentPanel != null)
			contentPanel.setBackground(color);

		if (scrollPane == null)
			return;

		scrollPane.setBackground(color);
	}

	void expand()
	{
		add(scrollPane, BorderLayout.CENTER);
	}

	void collapse()
	{
		// Removing a pane that is not a child has no effect, so collapsing twice changes nothing.
		remove(scrollPane);
	}

	public CloseButton addButton(String text, Icon icon)
	{
		// The single icon is stored only for the current size and the other list gets null. After
		// toggleIcon, this row's button has no icon.
		if (showIcons)
		{
			return addButton(text, icon, null);
		}
		else
		{
			return addButton(text, null, icon);
		}
	}

	/**
	 * Both icons are stored so toggleIcon can swap sizes later; the one not used now may be null.
	 */
	public CloseButton addButton(String text, Icon iconBig, Icon iconSmall)
	{
		bigIcons.add(iconBig);
		smallIcons.add(iconSmall);

		VerticalLabel label = new VerticalLabel(text);
		JPanel row = new JPanel();
		CloseButton b = null;
		if (showIcons)
		{
			b = new LabeledBevelButton(this, iconBig, label);
		}
		else
		{
			b = new LabeledBevelButton(this, iconSmall, label);
		}
		addItemRow(row, b, label);
		return b;
	}

	private void addItemRow(JPanel row, CloseButton button, JLabel label)
	{
		layoutRow(row, button, label, true);
	}

	private void layoutRow(JPanel row, CloseButton button,
						   JLabel label, boolean styleLabel)
	{
		row.setOpaque(false);
		if (styleLabel)
		{
			label.setForeground(Color.white.darker());
			label.setOpaque(false);
		}
		row.setLayout(new BorderLayout());
		// Vertical mode stacks the button above a top-aligned label. The other mode puts the
		// button at the left.
		if (showIcons)
		{
			label.setHorizontalAlignment(JLabel.CENTER);
			label.setVerticalAlignment(JLabel.TOP);
			row.add(button, BorderLayout.NORTH);
			row.add(label, BorderLayout.CENTER);
			contentPanel.add(row);
		}
		else
		{
			label.setVerticalAlignment(JLabel.CENTER);
			row.add(button, BorderLayout.WEST);
			row.add(label, BorderLayout.CENTER);
			contentPanel.add(row);
		}
		button.setTransparent(true);
		// Clicks on the label are forwarded to the button, so the label must be detached from the
		// old button when rows are rebuilt.
		label.addMouseListener(button);
	}

	/**
	 * Rebuilds every row with a new button, since the button is built with its icon; listeners are
	 * copied from the old button so actions still fire.
	 */
	public void toggleIcon()
	{
		Component[] children = contentPanel.getComponents();
		showIcons = !showIcons;
		barLayout.isVertical = showIcons;
		for (int i = 0; i < children.length; ++i)
		{
			// Rows from layoutRow hold the button at index 0 and the label at index 1; rows from
			// addComponent hold a single child and are skipped.
			JPanel row = (JPanel) children[i];
			if (row.getComponentCount() != 2)
				continue;
			JLabel label = (JLabel) row.getComponent(1);
			CloseButton oldButton = (CloseButton) row.getComponent(0);
			// Listeners are read before the old button is dropped, so the new button fires the
			// same actions.
			ActionListener[] listeners = oldButton.getActionListeners();
			row.remove(oldButton);
			row.remove(label);
			CloseButton b = null;
			if (!showIcons)
			{
				// Row i pairs with list index i only while every child of contentPanel came from
				// addButton or addComponent.
				b = new LabeledBevelButton(this, (Icon) smallIcons.get(i), label);
			}
			else
			{
				b = new LabeledBevelButton(this, (Icon) bigIcons.get(i), label);
			}
			for (int j = 0; j < listeners.length; ++j)
			{
				b.addActionListener(listeners[j]);
			}
			label.removeMouseListener(oldButton);
			// styleLabel is false because the label keeps its color from the first layout.
			layoutRow(row, b, label, false);
			// layoutRow appends the row at the end; it goes back to place i, so rows stay in step
			// with the icon lists.
			contentPanel.setComponentZOrder(row, i);
		}
		// Revalidates so the rebuilt rows and the switched layout direction take effect.
		revalidate();
	}

	public void addComponent(JComponent component)
	{
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		component.setOpaque(false);
		p.add(component, BorderLayout.CENTER);
		p.setOpaque(false);
		bigIcons.add(null);
		smallIcons.add(null);
		contentPanel.add(p);
	}

	public JPopupMenu getPopupMenu()
	{
		return popupMenu;
	}

	public void setPopupMenu(JPopupMenu popupMenu)
	{
		this.popupMenu = popupMenu;
		// A null menu turns popups off; showPopup builds the default menu only while popups stay
		// enabled.
		if (popupMenu == null)
		{
			popupEnabled = false;
		}
		else
		{
			popupEnabled = true;
		}
	}

	@Override
	public String toString()
	{
		return "OutlookBarItem:" + title.getText();
	}

	private void showPopup(MouseEvent evt)
	{
		if (!popupEnabled)
		{
			return;
		}
		if (popupMenu == null)
		{
			// Built once on first use and reused afterwards.
			popupMenu = createPopupMenu();
		}
		// Shown at the click point, relative to the component that was clicked.
		popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
	}

	private JPopupMenu createPopupMenu()
	{
		JPopupMenu p = new JPopupMenu();
		JMenuItem item = new JMenuItem("Toggle Icons");
		item.addActionListener(toggleListener);
		p.add(item);
		return p;
	}

	// lets the popup listener reach the private popup handling
	static void triggerPopup(TabItem item, MouseEvent evt)
	{
		item.showPopup(evt);
	}
}
