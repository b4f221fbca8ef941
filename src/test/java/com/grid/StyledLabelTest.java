/*
 * Checks the order StyledLabel gives labels with empty text, and that it holds a global AWT event
 * listener only between addNotify and removeNotify.
 */
package com.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class StyledLabelTest
{
    @Test
    void emptyTextsSortWithoutAnIconFirst()
    {
        StyledLabel plain = new StyledLabel("", null);
        StyledLabel withIcon = new StyledLabel("", new ImageIcon(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB)));
        assertEquals(0, StyledLabel.EMPTY_ITEM.compareTo(plain));
        // With equal empty texts the icon decides: the label with an icon sorts after the plain
        // one, and EMPTY_ITEM equals a plain empty label.
        assertEquals(1, withIcon.compareTo(plain));
        assertEquals(-1, plain.compareTo(withIcon));
    }

    @Test
    void inputListenerIsRegisteredOnlyWhileDisplayable()
    {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        int before = toolkit.getAWTEventListeners().length;
        StyledLabel label = new StyledLabel("a", null);
        assertEquals(before, toolkit.getAWTEventListeners().length);
        label.addNotify();
        assertEquals(before + 1, toolkit.getAWTEventListeners().length);
        label.removeNotify();
        assertEquals(before, toolkit.getAWTEventListeners().length);
    }
}
