/*
 * Drives the look of a SplitButton's two parts and decides when it fires its action or shows its
 * popup. SplitButton registers this one listener on its main button, its arrow button, its popup
 * menu and every menu item, and the methods tell the parts apart by event source. Enter and exit
 * test whether the pointer is still inside the whole split button, and record that in popupShown,
 * which mouseReleased reads to choose the border it restores. mousePressed stores whether the
 * popup was open, and mouseReleased on the arrow uses that stored value, so a press must come
 * before its release.
 */
package com.valnedor;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.border.Border;

class ButtonMouseListener extends MouseAdapter {
	final SplitButton splitButton;
	/**
	 * Popup visibility at the last press. It lets a release on the arrow close an already open
	 * popup instead of showing it again.
	 */
	private boolean pressedWithPopup = false;

	ButtonMouseListener(SplitButton splitButton) {
		this.splitButton = splitButton;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		Object obj = splitButton;
		if (!ContainerBase.enableFlag) {
            if (!splitButton.separateButton) {
            	splitButton.setBorder(splitButton.raisedBorder);
				return;
			}
            obj = e.getSource();
		}
		// Event coordinates are relative to the source, so the source's location is added to get a
		// point to test against the split button. Example: arrow at x=60, event at x=5, tested
		// x=65.
		Point point = ((Component) obj).getLocation();
		if (splitButton.contains(point.x + e.getX(), point.y + e.getY())) {
			// Stays true while the pointer is over the split button; mouseReleased then restores a
			// raised border instead of a flat one.
			splitButton.popupShown = true;
			boolean popupVisible = splitButton.isPopupVisible();
			if (!ContainerBase.enableFlag) {
				// While the popup is open, the main part looks raised and the arrow flat,
				// whichever part was entered.
				if (popupVisible) {
					splitButton.mainButton.setBorder(splitButton.raisedBorder);
					splitButton.arrowButton.setBorder(splitButton.inactiveBorder);
					return;
				}
				if (splitButton.isEnabled()) {
					// A selected (pressed) main part lowers both parts; otherwise the arrow is
					// lowered only if it is itself selected.
					splitButton.mainButton.setBorder(
                            splitButton.mainButton.isSelected() ? splitButton.loweredBorder
                                    : splitButton.raisedBorder);
					splitButton.arrowButton.setBorder(
                            splitButton.mainButton.isSelected() ? splitButton.loweredBorder
                                    : (splitButton.arrowButton.isSelected() ? splitButton.loweredBorder : splitButton.raisedBorder));

					// Hover icons are optional; a null icon leaves the current icon on the part.
					Icon mainEnterIcon = splitButton.mainEnterIcon;
					if (mainEnterIcon != null)
						splitButton.mainButton.setIcon(splitButton.mainEnterIcon);
					mainEnterIcon = splitButton.arrowEnterIcon;
					if (mainEnterIcon == null) {
						return;
					}
					splitButton.arrowButton.setIcon(splitButton.arrowEnterIcon);
					return;
				}
			}
			// Reached when the split button is disabled, or when ContainerBase.enableFlag is true.
			splitButton.mainButton.setBorder(splitButton.inactiveBorder);
			splitButton.arrowButton.setBorder(splitButton.inactiveBorder);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		Object obj = splitButton;
		if (!ContainerBase.enableFlag) {
            if (!splitButton.separateButton) {
				splitButton.setBorder(splitButton.inactiveBorder);
				return;
			}
            obj = e.getSource();
		}
        Point point = ((Component) obj).getLocation();
		// Moving from one part into the other still lies inside the split button, so only the
		// arrow is flattened, and the main part is raised if the popup is open.
		if (splitButton.contains(point.x + e.getX(), point.y + e.getY())) {
			if (!ContainerBase.enableFlag) {
				if (!splitButton.isPopupVisible()) {
					return;
				}
				splitButton.mainButton.setBorder(splitButton.raisedBorder);
			}
			splitButton.arrowButton.setBorder(splitButton.inactiveBorder);
		}
        else{
        	// The pointer has left the whole split button. Borders stay as they are while the
        	// popup is open, so the open state remains visible.
        	splitButton.popupShown = false;
		boolean popupVisible = splitButton.isPopupVisible();
		if (!ContainerBase.enableFlag) {
			if (popupVisible) {
				return;
			}
			splitButton.mainButton.setBorder(splitButton.inactiveBorder);
			splitButton.arrowButton.setBorder(splitButton.inactiveBorder);
		}
		if (ContainerBase.enableFlag || splitButton.isEnabled()) {
			// Restores the exit icons, each only when it was set.
			Icon mainExitIcon = splitButton.mainExitIcon;
			if (!ContainerBase.enableFlag) {
				if (mainExitIcon != null)
					splitButton.mainButton.setIcon(splitButton.mainExitIcon);
                mainExitIcon = splitButton.arrowExitIcon;
			}
			if (mainExitIcon == null) {
				return;
			}
            splitButton.arrowButton.setIcon(splitButton.arrowExitIcon);
		}
        }
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!ContainerBase.enableFlag) {
			if (!splitButton.separateButton) {
				return;
			}
            // Recorded before anything else so that mouseReleased sees the popup state from before
            // the press.
            this.pressedWithPopup = this.splitButton.isPopupVisible();
		}
        if (!ContainerBase.enableFlag) {
		if (!splitButton.isEnabled())
			return;
        }
		// Pressing the main part selects and lowers it; pressing the arrow leaves the main part
		// unselected and raised. The arrow is selected and lowered in both cases.
		splitButton.mainButton.setSelected(e.getSource() == splitButton.mainButton
                ? true : false);
        splitButton.mainButton.setBorder(
                (e.getSource() == splitButton.mainButton ? splitButton.loweredBorder 
                        : splitButton.raisedBorder));
        splitButton.arrowButton.setSelected(true);
        splitButton.arrowButton.setBorder(splitButton.loweredBorder);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		
		// With separate parts, only clicks on the main part fire the action; in combined mode a
		// click on either part fires it.
		if (!ContainerBase.enableFlag) {
			if (splitButton.separateButton
					&& e.getSource() != splitButton.mainButton)
				return;
		}
		splitButton.fireActionPerformed(new ActionEvent(this, e.getID(), "mouse clicked"));
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		Object obj = e.getSource();
		Object arrowButton = splitButton.arrowButton;
		boolean contains;
        if (!ContainerBase.enableFlag) {
            // In combined mode, a release on either part opens the popup and skips the border
            // reset below.
            if (!splitButton.separateButton) {
				obj = e.getSource();
				arrowButton = splitButton.arrowButton;
				if (obj == arrowButton) {
					splitButton.showPopup();
					return;
				}
				obj = e.getSource();
                arrowButton = splitButton.mainButton;
				if (obj == arrowButton) {
					splitButton.showPopup();
					return;
				}
			}
            obj = e.getSource();
            arrowButton = splitButton.arrowButton;
		}
		else{
			obj=e.getSource();
			arrowButton = splitButton.arrowButton;
		
		}
		// A release still inside the arrow toggles the popup: it closes it if it was open at press
		// time, and shows it otherwise. A release dragged outside the arrow falls through to reset
		// the borders.
		if (obj == arrowButton) {
            contains = splitButton.arrowButton.contains(e.getX(), e.getY());
			if (!ContainerBase.enableFlag) {
				if (contains) {
		            if (this.pressedWithPopup) {
						splitButton.getPopupMenu().setVisible(false);
						return;
					}
					splitButton.showPopup();
					return;
				}
			}
		}
		Border loweredBorder;
		// After a release the border is raised only if the button is enabled and the pointer is
		// still over it (popupShown); otherwise it is flat.
		if (!ContainerBase.enableFlag) {
			if (splitButton.isEnabled()) {
				if (splitButton.popupShown)
					loweredBorder = splitButton.raisedBorder;
				else
					loweredBorder = splitButton.inactiveBorder;
			} else
				loweredBorder = splitButton.inactiveBorder;
		} else
			loweredBorder = splitButton.inactiveBorder;
		Border border = loweredBorder;
        splitButton.arrowButton.setSelected(false);
        splitButton.mainButton.setSelected(false);
        // In combined mode the panel itself also gets the border, because its parts do not change
        // their borders on their own.
        if (!ContainerBase.enableFlag) {
			if (!splitButton.separateButton)
				splitButton.setBorder(border);
            splitButton.arrowButton.setBorder(border);
		}
		splitButton.mainButton.setBorder(border);
	}
}
