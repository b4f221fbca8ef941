/*
 * Mouse handler for a SplitButton built from a main button and an arrow button. It keeps their
 * borders, selected states and rollover icons in step with the pointer, and opens or closes the
 * button's popup menu. When Flags.mode is 0 and the button is not split into separate parts, the
 * border goes on the SplitButton itself, and a release on either part shows the popup.
 * mousePressed records whether the popup was already open, so the following release on the arrow
 * can close it rather than reopen it. Each SplitButton accessor takes the button itself as its
 * argument.
 */
package com.grid;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.border.Border;

class ToggleMouseListener extends MouseAdapter{
  /**
   * Popup visibility as of the last press, so that mouseReleased acts on the state from before the
   * click.
   */
  private boolean _isPopupMenuVisible = false;
  final SplitButton splitButton;
  ToggleMouseListener(SplitButton b){
    super();
    splitButton = b;
  }

  public void mouseEntered(MouseEvent e){
    int mode = Flags.mode;
    Component c = splitButton;
    if(mode == 0){
      if(!splitButton.isSeparateButton(splitButton)){
        splitButton.setBorder(splitButton.getRaisedBorder(splitButton));
        return;
      }
      // For a split button the source is the part under the pointer, and adding its location
      // converts the part-relative point for the contains test.
      c = (Component) e.getSource();
    }
    Point loc = c.getLocation();
    boolean x = splitButton.contains(loc.x + e.getX(), loc.y + e.getY());
    if(mode == 0){
      if(!x){
        return;
      }
      splitButton.setMouseOver(splitButton,true);
      // While the popup is open, the main part is raised and the arrow is flat, and the rollover
      // icons are left unchanged.
      if(splitButton.checkPopupVisible(splitButton)){
        splitButton.getMainButton(splitButton).setBorder(splitButton.getRaisedBorder(splitButton));
        splitButton.getArrowButton(splitButton).setBorder(splitButton.getInactiveBorder(splitButton));
        return;
      }
      x = splitButton.isEnabled();
    }
    if(x){
      // A selected main part stays lowered, and the arrow is lowered if either part is selected.
      splitButton.getMainButton(splitButton).setBorder((mode == 0 && splitButton.getMainButton(splitButton).isSelected())?splitButton.getLoweredBorder(splitButton):splitButton.getRaisedBorder(splitButton));
      splitButton.getArrowButton(splitButton).setBorder((mode != 0 || splitButton.getMainButton(splitButton).isSelected() || splitButton.getArrowButton(splitButton).isSelected())?splitButton.getLoweredBorder(splitButton):splitButton.getRaisedBorder(splitButton));
      Icon icon = splitButton.getMainRolloverIcon(splitButton);
      if(mode == 0){
        // Each rollover icon is set only when one exists, so a missing one keeps the current icon.
        if(icon != null){
          splitButton.getMainButton(splitButton).setIcon(splitButton.getMainRolloverIcon(splitButton));
        }
        icon = splitButton.getArrowRolloverIcon(splitButton);
      }
      if(icon == null){
        return;
      }
      splitButton.getArrowButton(splitButton).setIcon(splitButton.getArrowRolloverIcon(splitButton));
      if(mode == 0){
        return;
      }
    }
    // With Flags.mode 0 this point is reached only for a disabled button, which shows both parts
    // flat.
    splitButton.getMainButton(splitButton).setBorder(splitButton.getInactiveBorder(splitButton));
    splitButton.getArrowButton(splitButton).setBorder(splitButton.getInactiveBorder(splitButton));
  }

  public void mouseExited(MouseEvent e){
    int mode = Flags.mode;
    Component c = splitButton;
    if(mode == 0){
      if(!splitButton.isSeparateButton(splitButton)){
        splitButton.setBorder(splitButton.getInactiveBorder(splitButton));
        return;
      }
      c = (Component) e.getSource();
    }
    Point loc = c.getLocation();
    boolean x = splitButton.contains(loc.x + e.getX(), loc.y + e.getY());
    if(mode == 0){
      // Exit events also fire when the pointer moves between the two parts inside the button, and
      // then only an open popup needs the raised-main, flat-arrow look.
      if(x){
        if(!splitButton.checkPopupVisible(splitButton)){
          return;
        }
        splitButton.getMainButton(splitButton).setBorder(splitButton.getRaisedBorder(splitButton));
        splitButton.getArrowButton(splitButton).setBorder(splitButton.getInactiveBorder(splitButton));
        return;
      }
      splitButton.setMouseOver(splitButton,false);
      if(splitButton.checkPopupVisible(splitButton)){
        return;
      }
      splitButton.getMainButton(splitButton).setBorder(splitButton.getInactiveBorder(splitButton));
      splitButton.getArrowButton(splitButton).setBorder(splitButton.getInactiveBorder(splitButton));
      // Default icons are restored only for an enabled button, matching the rollover icons set on
      // entry.
      x = splitButton.isEnabled();
    }
    if(!x){
      return;
    }
    Icon ic = splitButton.getMainDefaultIcon(splitButton);
    if(mode == 0){
      if(ic != null){
        splitButton.getMainButton(splitButton).setIcon(splitButton.getMainDefaultIcon(splitButton));
      }
      ic = splitButton.getArrowDefaultIcon(splitButton);
    }
    if(ic == null){
      return;
    }
    splitButton.getArrowButton(splitButton).setIcon(splitButton.getArrowDefaultIcon(splitButton));
  }

  public void mousePressed(MouseEvent e){
    int mode = Flags.mode;
    boolean x = splitButton.isSeparateButton(splitButton);
    if(mode == 0){
      if(!x){
        return;
      }
      _isPopupMenuVisible = splitButton.checkPopupVisible(splitButton);
      x = splitButton.isEnabled();
    }
    if(!x){
      return;
    }
    // Only a press on the main part selects and lowers it, while the arrow is selected and lowered
    // on a press on either part.
    splitButton.getMainButton(splitButton).setSelected(e.getSource() == splitButton.getMainButton(splitButton));
    splitButton.getMainButton(splitButton).setBorder((e.getSource() == splitButton.getMainButton(splitButton))?splitButton.getLoweredBorder(splitButton): splitButton.getRaisedBorder(splitButton));
    splitButton.getArrowButton(splitButton).setSelected(true);
    splitButton.getArrowButton(splitButton).setBorder(splitButton.getLoweredBorder(splitButton));
  }

  public void mouseClicked(MouseEvent e){
    if(Flags.mode == 0){
      // On a split button only clicks on the main part fire an action, and arrow clicks are left
      // to the popup.
      if(splitButton.isSeparateButton(splitButton) && e.getSource() != splitButton.getMainButton(splitButton)){
        return;
      }
    }
    // The action event's source is this listener, not the button, and its id is the mouse event's
    // id.
    splitButton.fireActionPerformed(new ActionEvent(this,e.getID(),"mouse clicked"));
  }

  public void mouseReleased(MouseEvent e){
    int mode = Flags.mode;
    Object src = e.getSource();
    Border b;
    if(mode == 0){
      if(!splitButton.isSeparateButton(splitButton)){
        if(src == splitButton.getArrowButton(splitButton)){
          splitButton.showPopupMenu(splitButton);
          return;
        }
        if(src == splitButton.getMainButton(splitButton)){
          splitButton.showPopupMenu(splitButton);
          return;
        }
      }
      // The release must still be inside the arrow, so dragging off it before letting go does not
      // toggle the popup.
      if(src == splitButton.getArrowButton(splitButton)
          && splitButton.getArrowButton(splitButton).contains(e.getX(), e.getY())){
        // A popup that was open at press time is hidden, so a second click on the arrow closes it.
        if(_isPopupMenuVisible){
          splitButton.getPopupMenuOf(splitButton).setVisible(false);
          return;
        }
        splitButton.showPopupMenu(splitButton);
        return;
      }
      // Going back to raised needs the pointer still over the button, as tracked by setMouseOver
      // in the enter and exit handlers.
      if(splitButton.isEnabled() && splitButton.isMouseOver(splitButton)){
        b = splitButton.getRaisedBorder(splitButton);
      }else{
        b = splitButton.getInactiveBorder(splitButton);
      }
    }else{
      b = splitButton.getInactiveBorder(splitButton);
    }
    splitButton.getArrowButton(splitButton).setSelected(false);
    splitButton.getMainButton(splitButton).setSelected(false);
    if(mode == 0){
      // An unsplit button carries the border itself, so its border is reset as well.
      if(!splitButton.isSeparateButton(splitButton)){
        splitButton.setBorder(b);
      }
      splitButton.getArrowButton(splitButton).setBorder(b);
    }
    splitButton.getMainButton(splitButton).setBorder(b);
  }
}
