/*
 * Main part of a SplitButton whose click, after the usual ButtonPart handling, sets the arrow
 * button flat; with Flags.mode 0, it does so only when the split button has separate buttons.
 */
package com.grid;

import java.awt.event.MouseEvent;

class MainButton extends ButtonPart
{
    final SplitButton splitButton;

    MainButton(SplitButton splitbutton)
    {
        super();
        splitButton = splitbutton;
    }

    @Override
    public void mouseClicked(MouseEvent mouseevent)
    {
        super.mouseClicked(mouseevent);
        SplitButton splitbutton = splitButton;
        int i = Flags.mode;
        if(i == 0) {
        if(!SplitButton.isSeparateButton(splitbutton))
        return;
        splitbutton = splitButton;
        }
        SplitButton.getArrowButton(splitbutton).setFlat();
    }
}
