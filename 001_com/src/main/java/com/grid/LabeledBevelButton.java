/*
 * A CloseButton built from an icon that also holds a separate JLabel. In mode 0, font, background
 * and foreground changes go to that label instead of the button whenever the label is set.
 * Otherwise they apply to the button itself. The three setters share the same check.
 */
package com.grid;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

class LabeledBevelButton extends CloseButton {
    JLabel _label;
    final TabItem tabItem;
    public LabeledBevelButton(TabItem tabItem, Icon image, JLabel label) {
        super(image);
        this.tabItem = tabItem;
        this._label = label;
    }
      
    public void setFont(Font font) {
        int mode = Flags.mode;
        LabeledBevelButton bb = this;
        if (mode == 0) {
            // During super(image), Swing's UI setup can call these setters before _label is
            // assigned. The null check sends those early calls to the button itself.
            if (bb._label != null) {
                _label.setFont(font);
                if (mode == 0) {
                    return;
                }}
            bb = this;
        }
        super.setFont(font);       
    }

    public void setBackground(Color color) {
        int mode = Flags.mode;
        LabeledBevelButton bb = this;
        if (mode == 0) {
            if (bb._label != null) {
                _label.setBackground(color);
                if (mode == 0) {
                    return;
                }}
            bb = this;
        }
        super.setBackground(color);
    }

    public void setForeground(Color color) {  
        int mode = Flags.mode;
        LabeledBevelButton bb = this;
        if (mode == 0) {
            if (bb._label != null) {
                _label.setForeground(color);
                if (mode == 0) {
                    return;
                }}
            bb = this;
        }
        super.setForeground(color);
    }
}
