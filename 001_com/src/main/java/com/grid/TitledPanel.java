/*
 * A gradient header strip with a title label in the centre and a button panel at the east edge, or
 * at the south edge when vertical. addComponents builds the label and, when requested, a close
 * button inside the button panel. setVertical tears these down and calls addComponents again for
 * the new orientation. Action listeners are kept in a set and notified by fireActionPerformed, and
 * the close button gets an ActionRelay built on this panel.
 */
package com.grid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.grid.util.UiUtils;

public class TitledPanel extends GradientPanel {

   String _title;
   CloseButton _closeWinBtn;
   Container _parent;
   int _height = 20;
   boolean _isVertical = false;
   boolean _addCloseFrameButton = false;
   VerticalLabel _clabelctl;
   Icon _icon;
   /**
    * Because this is a set, adding a listener twice registers it once, and the notification order
    * is unspecified.
    */
   private HashSet _listeners;
   private JPanel _buttonPanel;


   public TitledPanel(Container parent, String title, boolean isVertical) {
      this(parent, title, (Icon)null, isVertical, false);
   }

   public TitledPanel(Container parent, String title, Icon icon, boolean isVertical) {
      this(parent, title, icon, isVertical, false);
   }

   public TitledPanel(Container parent, String title, Icon icon, boolean isVertical, boolean addcloseframebutton) {
      super(new BorderLayout());
      // Both are created before addComponents, which fills the button panel.
      this._listeners = new HashSet();
      this._buttonPanel = new JPanel();
      this._title = title;
      this._icon = icon;
      this._addCloseFrameButton = addcloseframebutton;
      this._parent = parent;
      this._isVertical = isVertical;
      // Runs after the title, icon, close-button choice and orientation fields are set, because it
      // reads them.
      this.addComponents(isVertical);
      this.addHierarchyListener(new HierarchyHandler(this));
   }

   public void setHeight(int h) {
      this._height = h;
   }

   @Override
   public void setBounds(Rectangle r) {
      super.setBounds(r);
      // Both overloads flatten the buttons, so either way of moving or resizing resets their
      // borders.
      this.flatButtons();
   }

   @Override
   public void setBounds(int x, int y, int w, int h) {
      super.setBounds(x, y, w, h);
      this.flatButtons();
   }

   // Resets every button the mouse is not over to its flat border.
   private void flatButtons() {
      int flag = Flags.flag;
      Component[] components = this._buttonPanel.getComponents();
      int i = 0;

      while(i < components.length) {
         Component component = components[i];
         next: {
            if(flag == 0) {
               if(!(component instanceof BorderedButton)) {
                  ++i;
                  break next;
               }

               component = components[i];
            }

            BorderedButton button = (BorderedButton)component;
            if(flag == 0) {
               // A button with border changes off never updates its inside flag, so it is
               // flattened unless that flag was set earlier.
               if(!button.isMouseInside()) {
                  ((BorderedButton)components[i]).setFlat();
               }

               ++i;
            }
         }

         if(flag != 0) {
            break;
         }
      }
   }

   public CloseButton getCloseWindowButton() {
      return this._closeWinBtn;
   }

   public void removeCloseWindowButton() {
      // The reference is kept, so getCloseWindowButton still returns the removed button.
      this._buttonPanel.remove(this._closeWinBtn);
   }

   public String getTitle() {
      return this._title;
   }

   public void addActionListener(ActionListener l) {
      this._listeners.add(l);
   }

   public void removeActionListener(ActionListener l) {
      this._listeners.remove(l);
   }

   public void setAddCloseButton(boolean addCloseButton) {
      // Turning the option on only records it; the button appears when addComponents next runs, on
      // an orientation change. Turning it off removes an existing close button at once.
      int flag = Flags.flag;
      JPanel panel = this;
      if(flag == 0) {
         this._addCloseFrameButton = addCloseButton;
         if(addCloseButton) {
            return;
         }

         panel = this._buttonPanel;
      }

      if(flag == 0) {
         if(panel == null || this._closeWinBtn == null) {
            return;
         }

         panel = this._buttonPanel;
      }

      panel.remove(this._closeWinBtn);
   }

   public boolean isCloseButtonAdded() {
      return this._addCloseFrameButton;
   }

   public JPanel getButtonPanel() {
      return this._buttonPanel;
   }

   protected void fireActionPerformed(ActionEvent event) {
      int flag = Flags.flag;
      // Adding or removing a listener from inside a callback would make the HashSet iterator throw
      // ConcurrentModificationException.
      for(ActionListener actionlistener : (HashSet<ActionListener>)this._listeners) {
         actionlistener.actionPerformed(event);
         if(flag != 0) {
            break;
         }
      }
   }

   /**
    * The close button and label are removed from this panel before being rebuilt for the new
    * orientation.
    */
   public void setVertical(boolean isVertical) {
      // The button panel itself is not removed; adding it again in addComponents moves it to its
      // new edge. A new close button replaces the old one, so a button obtained earlier from
      // getCloseWindowButton is no longer the one shown.
      if(Flags.flag == 0) {
         if(isVertical != this._isVertical) {
            if(this._closeWinBtn != null) {
               this._buttonPanel.remove(this._closeWinBtn);
            }
            this.remove(this._clabelctl);
            this.addComponents(isVertical);
            this.repaint();
         }

         // Stored after the rebuild; addComponents takes the orientation as an argument instead of
         // reading this field.
         this._isVertical = isVertical;
      }

   }

   private void addComponents(boolean isVertical) {
      int flag = Flags.flag;
      created: {
         if(flag == 0) {
            if(this._title != null) {
               // Both branches build the same kind of label; only the title differs, and it is
               // null when there is none.
               this._clabelctl = new FixedHeightLabel(this, this._title, this._icon, 10, isVertical);
               if(flag == 0) {
                  break created;
               }
            }
         }

         this._clabelctl = new FixedHeightLabel(this, (String)null, this._icon, 10, isVertical);
      }

      this._clabelctl.setHorizontalAlignment(SwingConstants.LEFT);
      this._clabelctl.setVerticalAlignment(SwingConstants.CENTER);
      this._buttonPanel.setOpaque(false);
      boolean choice = this._addCloseFrameButton;
      if(flag == 0) {
         if(choice) {
            // A BorderLayout is set only when a close button is added; otherwise the panel keeps
            // JPanel's default FlowLayout.
            this._buttonPanel.setLayout(new BorderLayout());
            this._closeWinBtn = new CloseButton(UiUtils.getImage("closeframe.png"));
            this._closeWinBtn.setOpaque(false);
            if(flag == 0) {
               this._buttonPanel.add(this._closeWinBtn, "Center");
               if(isVertical) {
                  // In a vertical strip the title sits at the top, centred across the width.
                  this._clabelctl.setVerticalAlignment(SwingConstants.TOP);
                  this._clabelctl.setHorizontalAlignment(SwingConstants.CENTER);
               }
            }

            this._closeWinBtn.addActionListener(new ActionRelay(this));
         }

         choice = isVertical;
      }

      // choice now holds the orientation: vertical puts the button panel at the south edge,
      // horizontal at the east edge.
      if(choice) {
         this.add(this._buttonPanel, "South");
         if(flag != 0) {
            this.add(this._buttonPanel, "East");
         }
      } else {
         this.add(this._buttonPanel, "East");
      }

      this.add(this._clabelctl, "Center");
   }

}
