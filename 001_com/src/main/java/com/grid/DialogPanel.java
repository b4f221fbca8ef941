package com.grid;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 *  <b>DialogPanel</b> is a component that is used along with the
 *  <a href="MultiPaneBase.html">MultiPaneBase</a> class. It can be removed from
 *  and restored to its parent panel.<p>
 */
public class DialogPanel extends JPanel {
	boolean _isVisible = true;
	float _weight;
	boolean _isFirstInParentPanel;
	MultiPaneBase _splitpane;

	/**
	 * Create a new dialog pane in a MultiPaneBase component
	 * @param s The MultiDocking component
	 * @param label The title of this pane
	 * @param orientation Whether the pane is added first in the parent panel
	 * @param aDimensionAlongOrientation The initial weight of the pane
	 */
	public DialogPanel(MultiPaneBase s, String label,
			boolean orientation, int aDimensionAlongOrientation) {
		setLayout(new BorderLayout());
		setBorder(Flags.createLoweredBorder());
		// The int size is stored as the float weight used when restoring.
		_weight = aDimensionAlongOrientation;
		_splitpane = s;
		_isFirstInParentPanel = orientation;
		TitledPanel panel = new TitledPanel(this, label, null, false,
				true);
		add(panel, BorderLayout.NORTH);
		panel.addActionListener(new DialogPanelCloseListener(this));
		panel.setBorder(Flags.createRaisedBorder());
	}

	/**
	 * Removes this pane from the parent MultiDocking panel.
	 */
	public void removeFromParentPanel() {
		// The current weight is saved before removal so restore() brings the pane back at the same
		// size.
		_weight = _splitpane.getCurrentWeight(DialogPanel.this);
		_splitpane.removePane(DialogPanel.this);
		_isVisible = false;
		_splitpane.revalidate();
		_splitpane.repaint();
	}

	/**
	 * Adds this pane back to the parent MultiDocking splitpane.
	 */
	public void restore() {
		// The pane returns at the first or last position only, not at its earlier index.
		if (_isFirstInParentPanel) {
			_splitpane.addFirst(DialogPanel.this, _weight);
		} else {
			_splitpane.addLast(DialogPanel.this, _weight);
		}
		_isVisible = true;
		_splitpane.revalidate();
		_splitpane.repaint();
	}

	public boolean isRemoved() {
		return !_isVisible;
	}

	/** Invoked when a pane is closed. */
	public void onClose() {
	}
}
