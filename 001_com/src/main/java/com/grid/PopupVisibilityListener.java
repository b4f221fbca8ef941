/*
 * Popup menu listener that restores a SplitButton's look once its popup menu hides. On hide it
 * picks borders for the arrow and main buttons from the enabled state, the mouse-over state and
 * Flags.mode. It then clears both buttons' selection, and puts back rollover icons if the mouse is
 * over the button, otherwise default icons.
 */
package com.grid;

import javax.swing.Icon;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupVisibilityListener implements PopupMenuListener {


    /**
     * Restores the split button's borders and icons when its popup menu closes
     */
    PopupVisibilityListener(SplitButton button) {
        splitButton = button;
    }
    
    
    /**
     * Resets borders, selection and icons of both buttons when the popup becomes invisible
     *
     * @param e a PopupMenuEvent
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // Flags.mode is read once, so every branch below sees one value.
        int beachMode           = Flags.mode;
        
        // The arrow keeps a pressed or raised border only when mode is zero, the button is enabled
        // and the mouse is over it.
        if ( ((beachMode==0) && (splitButton.isEnabled())) && (SplitButton.isMouseOver(splitButton)) ) {
            SplitButton.getArrowButton(splitButton).setBorder(
                (SplitButton.getArrowButton(splitButton).isSelected())
                    ? SplitButton.getPressedBorder(splitButton)
                    : SplitButton.getRaisedBorder(splitButton) );
        }
        else {
            SplitButton.getArrowButton(splitButton).setBorder( SplitButton.getInactiveBorder(splitButton) );
            // With a nonzero mode, the inactive border just set is replaced by the raised border.
            if ( beachMode!=0 ) {
                SplitButton.getArrowButton(splitButton).setBorder(SplitButton.getRaisedBorder(splitButton));
            }
        }

        // The main button is raised only when it is enabled and hovered; otherwise it is inactive.
        SplitButton.getMainButton(splitButton).setBorder( 
            (!splitButton.isEnabled()) ?
                SplitButton.getInactiveBorder(splitButton) :
                ((SplitButton.isMouseOver(splitButton))
                    ? SplitButton.getRaisedBorder(splitButton)
                    : SplitButton.getInactiveBorder(splitButton))
        );
        

        // release
        SplitButton.getArrowButton(splitButton).setSelected(false);
        SplitButton.getMainButton(splitButton).setSelected(false);

        
        // reset icons
        Icon rIcon;
        // When hovered, rollover icons are applied, skipping any that are null so the current icon
        // stays, and the method returns without touching the default icons.
        if ( SplitButton.isMouseOver(splitButton) ) {
            rIcon   = SplitButton.getMainRolloverIcon(splitButton);
            if ( rIcon!=null ) {
                SplitButton.getMainButton(splitButton).setIcon( SplitButton.getMainRolloverIcon(splitButton) );
            }
            rIcon   = SplitButton.getArrowRolloverIcon(splitButton);
            if ( rIcon!=null ) {
                SplitButton.getArrowButton(splitButton).setIcon( SplitButton.getArrowRolloverIcon(splitButton) );
            }
            return;
        }

        rIcon   = SplitButton.getMainDefaultIcon(splitButton);
        if ( rIcon!=null ) {
            SplitButton.getMainButton(splitButton).setIcon( SplitButton.getMainDefaultIcon(splitButton) );
        }
        rIcon   = SplitButton.getArrowDefaultIcon(splitButton);
        if ( rIcon!=null ) {
            SplitButton.getArrowButton(splitButton).setIcon( SplitButton.getArrowDefaultIcon(splitButton) );
        }
    }


    public void popupMenuCanceled(PopupMenuEvent e) {}
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}

    /** The button */
    final SplitButton splitButton;
}
