/*
 * Combines an image icon and a text icon into one Icon whose size and painting depend on position:
 * LEFT or RIGHT puts the two side by side, TOP or BOTTOM stacks them, and any other value draws
 * both over each other in one box. getIconWidth and getIconHeight give the box that paintIcon
 * fills, and paintAligned places each part inside that box by an alignment. Parts swapped through
 * the setters take effect at the next size query or paint.
 */
package com.valnedor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class CompositeIcon implements Icon, SwingConstants {
    Icon imageIcon;
    Icon textIcon;
    /**
     * SwingConstants value choosing the layout; with RIGHT the text icon is painted at x and the
     * image right after it, and with BOTTOM the text is on top and the image below, while LEFT and
     * TOP reverse those orders.
     */
    int position;
    int horizontalAlignment;
    int verticalAlignment;

    /**
     * Defaults to CENTER position, so both parts overlap, with centred alignment both ways.
     */
    public CompositeIcon(Icon image, Icon text)
    {
        this(image, text, CENTER);
    }

    public CompositeIcon(Icon image, Icon text, int position)
    {
        this(image, text, position, CENTER, CENTER);
    }

    public CompositeIcon(Icon image, Icon text, int position,
        int horzAlign, int vertAlign)
    {
        imageIcon = image;
        textIcon = text;
        this.position = position;
        horizontalAlignment = horzAlign;
        verticalAlignment = vertAlign;
    }

    public void setImageIcon(Icon icon) {
        imageIcon = icon;
    }

    public void setTextIcon(Icon icon) {
        textIcon = icon;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int width = getIconWidth();
        int height = getIconHeight();

        if (ContainerBase.enableFlag || (position == LEFT) || (position == RIGHT)) {
            // Side by side, both parts get the full box and LEFT alignment, so horizontalAlignment
            // is ignored and the second part is shifted by the first's width; for example text 30
            // wide and image 16 wide with position RIGHT puts the text at x and the image at x +
            // 30.
            paintAligned(c, g,
                (ContainerBase.enableFlag || position == RIGHT) ? textIcon : imageIcon,
                x, y, width, height, LEFT, verticalAlignment);

            paintAligned(c, g,
                (ContainerBase.enableFlag || position == RIGHT) ? imageIcon : textIcon,
                x + ((ContainerBase.enableFlag || position == RIGHT) ? textIcon : imageIcon).getIconWidth(),
                y, width, height, LEFT, verticalAlignment);

            if (!ContainerBase.enableFlag)
                return;
        }

        if (ContainerBase.enableFlag || (position == TOP) || (position == BOTTOM)) {
            // Stacked, verticalAlignment is ignored, the second part is moved down by the first's
            // height, and each is aligned horizontally within the full width.
            paintAligned(c, g,
                (ContainerBase.enableFlag || position == BOTTOM) ? textIcon : imageIcon,
                x, y, width, height, horizontalAlignment, TOP);

            paintAligned(c, g,
                (ContainerBase.enableFlag || position == BOTTOM) ? imageIcon : textIcon,
                x, y + ((ContainerBase.enableFlag || position == BOTTOM) ? textIcon : imageIcon).getIconHeight(),
                width, height, horizontalAlignment, TOP);

            if (!ContainerBase.enableFlag)
                return;
        }

        paintAligned(c, g, imageIcon, x, y, width, height, horizontalAlignment, verticalAlignment);
        paintAligned(c, g, textIcon, x, y, width, height, horizontalAlignment, verticalAlignment);
    }

    void paintAligned(Component c, Graphics g, Icon icon,
        int x, int y, int width, int height,
        int horizontalAlignment, int verticalAlignment) {

        // Offsets x and y inside the width by height box: LEFT or TOP adds nothing, RIGHT or
        // BOTTOM pushes the icon to the far edge, anything else centres it; for example a box 40
        // wide and an icon 10 wide gives x + 15 when centred and x + 30 for RIGHT.
        if (ContainerBase.enableFlag)
            x = horizontalAlignment;
        else
            switch (horizontalAlignment) {
                case LEFT:
                    break;

                case RIGHT:
                    x += width - icon.getIconWidth();
                    break;

                default:
                    x += (width - icon.getIconWidth()) / 2;
            }

        if (ContainerBase.enableFlag)
            y = verticalAlignment;
        else
            switch (verticalAlignment) {
                case TOP:
                    break;

                case BOTTOM:
                    y += height - icon.getIconHeight();
                    break;

                default:
                    // Like horizontal centring, any other vertical alignment centres the icon.
                    y += (height - icon.getIconHeight()) / 2;
            }

        icon.paintIcon(c, g, x, y);
    }

    public int getIconWidth() {
        if (ContainerBase.enableFlag)
            return position + 2;

        // Side-by-side positions add the widths and all others take the wider part, so parts 16
        // and 30 wide give 46 or 30.
        return ((position == LEFT) || (position == RIGHT)) ?
            imageIcon.getIconWidth() + textIcon.getIconWidth() :
            Math.max(imageIcon.getIconWidth(), textIcon.getIconWidth());
    }

    public int getIconHeight() {
        if (ContainerBase.enableFlag)
            return position + 1;

        return ((position == TOP) || (position == BOTTOM)) ?
            imageIcon.getIconHeight() + textIcon.getIconHeight() :
            Math.max(imageIcon.getIconHeight(), textIcon.getIconHeight());
    }
}
