/*
 * A Swing button that listens to its own mouse events and switches among raised, lowered and
 * inactive borders built by Flags, and that can be pinned to one size. Every constructor ends in
 * init, which builds the borders, sets a one-pixel margin, sizes the button, starts it flat and
 * registers the button as its own MouseListener. When border changes are on, pressing an enabled
 * button selects and lowers it, and releasing deselects it. Entering raises it, or keeps it
 * lowered while selected, and exiting or clicking flattens it. The _isMouseInside flag lets a
 * container such as TitledPanel flatten only the buttons the pointer is not over.
 */
package com.grid;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.border.Border;

public class BorderedButton extends VerticalButton implements MouseListener {

   private Border _raisedBorder;
   private Border _loweredBorder;
   private Border _inactiveBorder;
   /**
    * When false, the mouse handlers leave the border, the selection and _isMouseInside untouched.
    */
   private boolean _isBorderChangeable = true;
   private boolean _isMouseInside = false;
   /**
    * Set only by the three-argument icon constructor, to which the other icon constructors chain;
    * updateSize reads it to grow the size for the icon.
    */
   Icon _icon;

   public BorderedButton() {
      // Passing -1 for both sizes selects the preferred-size path in updateSize.
      this.init(-1, -1);
   }

   public BorderedButton(String text) {
      this(text, -1, -1);
   }

   /**
    * When both sizes are given, the button is fixed to them, as width and height when horizontal.
    */
   public BorderedButton(String text, int width, int height) {
      super(text);
      this.init(width, height);
   }

   public BorderedButton(String text, Icon icon, boolean isVertical) {
      super(text, icon, isVertical);
      // Assigned before init, because updateSize runs inside init and reads it.
      this._icon = icon;
      this.init(-1, -1);
   }

   public BorderedButton(String text, Icon icon) {
      this(text, icon, false);
   }

   public BorderedButton(Icon icon) {
      this("", icon);
   }

   private void init(int width, int height) {
      this._raisedBorder = Flags.createRaisedBorder();
      this._loweredBorder = Flags.createLoweredBorder();
      this._inactiveBorder = Flags.createInactiveBorder();
      this.setMargin(new Insets(1, 1, 1, 1));
      this.updateSize(width, height);
      // Buttons start with the inactive border until the mouse enters.
      this.setBorder(this._inactiveBorder);
      this.setFocusPainted(false);
      // The button handles its own mouse events, so its border reacts without any outside wiring.
      this.addMouseListener(this);
   }

   public void setTransparent(boolean transparent) {
      // With Flags.flag at 0 the argument is inverted, so setTransparent(true) makes the button
      // non-opaque.
      boolean opaque = transparent;
      if(Flags.flag == 0) {
         opaque = !opaque;
      }

      this.setOpaque(opaque);
   }

   public void setFlat() {
      this.setBorder(this._inactiveBorder);
   }

   @Override
   public void setVisible(boolean visible) {
      super.setVisible(visible);
   }

   @Override
   public void mousePressed(MouseEvent e) {
      // Acts only when border changes are allowed and the button is enabled; it then marks the
      // button selected and shows the lowered border until a release or click resets them.
      int flag = Flags.flag;
      boolean active = this._isBorderChangeable;
      if(flag == 0) {
         if(!active) {
            return;
         }

         active = this.isEnabled();
      }

      if(flag == 0) {
         if(!active) {
            return;
         }

         this.setSelected(true);
         if(flag != 0) {
            this.setBorder(this._loweredBorder);
            return;
         }

         active = this._isBorderChangeable;
      }

      if(!active) {
         return;
      }

      this.setBorder(this._loweredBorder);
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      // Because the button is its own listener, the source is normally this button and nothing is
      // fired; only when this listener is attached to another component is the click forwarded as
      // an action event with that component as source.
      if(e.getSource() != this) {
         this.fireActionPerformed(new ActionEvent(e.getSource(), e.getID(), "button clicked"));
      }

      // A click ends in the flat border even though the pointer is still over the button.
      if(Flags.flag != 0 || this._isBorderChangeable) {
         this.setBorder(this._inactiveBorder);
      }
   }

   @Override
   public void mouseReleased(MouseEvent e) {
      // Clears the selection set in mousePressed, so the next mouseEntered picks the raised
      // border.
      if(Flags.flag != 0 || this._isBorderChangeable) {
         this.setSelected(false);
      }
   }

   @Override
   public void mouseEntered(MouseEvent e) {
      // With border changes on, the pointer is marked inside even for a disabled button. An
      // enabled one shows the lowered border if it is still selected from a press, otherwise the
      // raised one; a disabled one falls through to the inactive border.
      int flag = Flags.flag;
      boolean active = this._isBorderChangeable;
      if(flag == 0) {
         if(!active) {
            return;
         }

         this._isMouseInside = true;
         if(flag != 0) {
            this.setBorder(this._inactiveBorder);
            return;
         }

         active = this.isEnabled();
      }

      if(active) {
         Border border;
         if(flag == 0 && this.isSelected()) {
            border = this._loweredBorder;
         } else {
            border = this._raisedBorder;
         }

         this.setBorder(border);
         if(flag == 0) {
            return;
         }
      }

      this.setBorder(this._inactiveBorder);
   }

   @Override
   public void mouseExited(MouseEvent e) {
      // With border changes off, the exit is ignored and _isMouseInside keeps its last value.
      if(Flags.flag == 0) {
         if(!this._isBorderChangeable) {
            return;
         }

         this._isMouseInside = false;
      }

      this.setBorder(this._inactiveBorder);
   }

   boolean isMouseInside() {
      return this._isMouseInside;
   }

   public void setBorderChangeable(boolean changeable) {
      this._isBorderChangeable = changeable;
   }

   @Override
   public void setVertical(boolean isVertical) {
      // Rebuilds the size with no explicit sizes, so it comes from the current preferred size,
      // widened and oriented for the icon when there is one.
      super.setVertical(isVertical);
      this.updateSize(-1, -1);
   }

   // Without both sizes given, the preferred size is used, enlarged to fit the icon.
   private void updateSize(int i, int j) {
      int flag = Flags.flag;
      int value = i;
      int unset = -1;
      Dimension size;

      done: {
         orientation: {
            explicitSize: {
               defaultSize: {
                  // Explicit sizes need both i and j to be other than -1; if either is -1, control
                  // falls to the preferred-size path.
                  if(flag == 0) {
                     if(value == unset) {
                        break defaultSize;
                     }

                     value = j;
                     if(flag != 0) {
                        break orientation;
                     }

                     unset = -1;
                  }

                  if(value != unset) {
                     break explicitSize;
                  }
               }

               size = this.getPreferredSize();
               if(flag != 0) {
                  this.setPreferredSize(size);
                  return;
               }

               if(this._icon == null) {
                  break done;
               }

               // Example: a 20x16 icon gives 24 and 19 after the 1.2 scale and truncation. With a
               // 30x10 preferred size that becomes 35 wide (30 plus the gap of 5) and 19 high, or
               // 19x35 when vertical.
               int icon_w = (int)((double)this._icon.getIconWidth() * 1.2D);
               int h = (int)((double)this._icon.getIconHeight() * 1.2D);
               int gap = 5;
               int width = Math.max(icon_w, size.width) + gap;
               int height = Math.max(h, size.height);

               sized: {
                  horizontal: {
                     if(flag == 0) {
                        if(!this._isVertical) {
                           break horizontal;
                        }

                        // Vertical swaps the computed width and height.
                        size = new Dimension(height, width);
                     }

                     if(flag == 0) {
                        break sized;
                     }
                  }

                  size = new Dimension(width, height);
               }

               if(flag == 0) {
                  break done;
               }
            }

            // Reached only when both sizes were given; 0 selects the horizontal case below.
            value = this._isVertical ? 1 : 0;
         }

         if(value == 0) {
            // When horizontal, the given sizes are taken as is; vertical swaps them below.
            size = new Dimension(i, j);
            if(flag == 0) {
               break done;
            }
         }

         // Example: i=80 and j=24 give a button 24 wide and 80 high when vertical.
         size = new Dimension(j, i);
      }

      // Setting the minimum, maximum and preferred sizes to one value keeps layouts that honour
      // them from stretching or shrinking the button.
      this.setMinimumSize(size);
      this.setMaximumSize(size);
      this.setPreferredSize(size);
   }

}
