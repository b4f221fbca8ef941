/*
 * Panel that shows an optional icon and an optional read-only, centred text field, and that can be
 * sorted by its text. set creates the children on demand and on its first call installs the layout
 * and adds them; the colour setters pass colours on to the children, applyRollover and resetIcon
 * switch to and back from a highlighted look, and row and column indexes record where the item
 * sits. A HoverListener receives key and mouse events of the whole application while the label is
 * displayable, and the static forward methods let package code reach the private handlers.
 */
package com.valnedor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.InputEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class StyledLabel extends JPanel implements SortableItem {
    /**
     * getPreferredSize compares style only with HORIZONTAL, so any other value gives the taller
     * 150 by 60 size.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Shared instance with empty text and no icon, so it has a text field but no icon label; as a
     * Swing component it can sit in only one container at a time.
     */
    public static final StyledLabel EMPTY_ITEM = new StyledLabel("", null);

    JTextField textField;
    VerticalLabel iconLabel;

    Color foreground;
    /**
     * Icon last passed to set, kept so resetIcon can restore it after a rollover image.
     */
    Icon icon;
    int rowIndex;
    int columnIndex;
    int style;
    private boolean initialized = false;

    AWTEvent lastEvent;
    HoverListener hoverListener;

    /**
     * Creates no children, layout or listener until set is called.
     */
    public StyledLabel()
    {
    }

    public StyledLabel(String text, Icon icon)
    {
        this(text, icon, HORIZONTAL);
    }

    public StyledLabel(String text, Icon icon, int style)
    {
        setStyle(style);

        set(text, icon);
    }

    public Dimension getPreferredSize() {
        return style == HORIZONTAL ?
            new Dimension(150, 30) : new Dimension(150, 60);
    }

    public void setStyle(int val)
    {
        style = val;
    }

    /**
     * A child is made only for a non-null argument, but once made it is updated by every later
     * call, even to a null text or icon; a child first made after the first call is not added to
     * the panel, since adding happens only on that first call.
     */
    public void set(String text, Icon image)
    {
        if (text != null && textField == null)
            textField = new JTextField();

        if (image != null && iconLabel == null)
            iconLabel = new VerticalLabel();

        if (textField != null)
            textField.setText(text);

        if (iconLabel != null)
            iconLabel.setIcon(image);

        icon = image;

        // Records the text field's colour at the time of the call.
        if (textField != null)
            foreground = textField.getForeground();

        // Layout, children and the global AWT listener are made once; later calls only update text
        // and icon.
        if (!initialized) {
            initialized = true;

            setLayout(new GapLayout2(this));

            if (iconLabel != null) {
                iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
                add(iconLabel);
            }

            if (textField != null) {
                textField.setHorizontalAlignment(SwingConstants.CENTER);
                textField.setEditable(false);
                textField.setBorder(BarBorders.createInactiveBorder());
                textField.addFocusListener(new FocusHighlighter(this));
                add(textField);
            }

            // The listener takes key and mouse events of the whole application, not just this
            // panel; it is registered with the toolkit while the label is displayable (see
            // addNotify), so a discarded label is let go.
            hoverListener = new HoverListener(this);
            if (isDisplayable())
                Toolkit.getDefaultToolkit().addAWTEventListener(
                    hoverListener,
                    AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
        }
    }

    public void addNotify()
    {
        super.addNotify();

        // Null for a label built by the no-argument constructor and never set, in which case
        // nothing is registered.
        if (hoverListener != null)
            Toolkit.getDefaultToolkit().addAWTEventListener(
                hoverListener,
                AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
    }

    public void removeNotify()
    {
        // Unregistering when the label leaves the screen lets the toolkit drop its reference; the
        // toolkit ignores a null listener.
        Toolkit.getDefaultToolkit().removeAWTEventListener(hoverListener);
        super.removeNotify();
    }

    private void handleEvent(AWTEvent event, boolean wantRollover)
    {
    }

    private void handleModifiers(AWTEvent e)
    {
        if (!ContainerBase.enableFlag) {
            // A repeat of the event object handled last is skipped.
            if (e == lastEvent)
                return;

            lastEvent = e;
        }

        // The cast needs an InputEvent, which the key and mouse mask used at registration
        // supplies.
        int modifiers = ((InputEvent)e).getModifiers();

        if (!ContainerBase.enableFlag)
            if (modifiers == 0)
                return;
    }

    public void setBackground(Color color) {
        super.setBackground(color);

        if (!ContainerBase.enableFlag)
            if (textField != null) {
                textField.setBackground(color);
                // Removes any text selection after the colour change.
                textField.select(0, 0);
            }

        if (!ContainerBase.enableFlag)
            if (iconLabel == null)
                return;

        iconLabel.setBackground(color);
    }

    public void setForeground(Color color) {
        super.setForeground(color);

        if (!ContainerBase.enableFlag)
            if (textField != null) {
                textField.setForeground(color);
                textField.select(0, 0);
            }

        if (!ContainerBase.enableFlag)
            if (iconLabel == null)
                return;

        iconLabel.setForeground(color);
    }

    /**
     * Throws ClassCastException for non-StyledLabel arguments and NullPointerException if either
     * side has no text field. A label without an icon label counts as one without an icon.
     */
    public int compareTo(Object obj)
    {
        StyledLabel item = (StyledLabel)obj;

        String text = textField.getText();
        String otherText = item.textField.getText();

        // both texts empty: order by presence of an icon
        boolean textsEmpty;
        if (!ContainerBase.enableFlag)
            textsEmpty = (text == null || text.length() == 0)
                && (otherText == null || otherText.length() == 0);
        else
            textsEmpty = text.length() == 0;

        // With both texts empty, an item with an icon sorts after one without: icon on both gives
        // 0, icon only here gives 1.
        if (textsEmpty) {
            Icon image = (iconLabel == null) ? null : iconLabel.getIcon();

            if (!ContainerBase.enableFlag) {
                if (image != null)
                    return (item.iconLabel != null && item.iconLabel.getIcon() != null) ? 0 : 1;

                image = (item.iconLabel == null) ? null : item.iconLabel.getIcon();
            }

            return (image != null) ? -1 : 0;
        }

        JTextField field = textField;
        if (!ContainerBase.enableFlag) {
            if (field == null)
                return (item.textField == null) ? 0 : -1;

            field = item.textField;
        }

        // Here both text fields exist and at least one text is non-empty; String.compareTo orders
        // by character codes, so empty text sorts first and "Zebra" comes before "apple".
        return (field == null) ? 1 : text.compareTo(otherText);
    }

    void applyRollover()
    {
        if (!ContainerBase.enableFlag)
            if (textField != null) {
                textField.setBackground(Color.blue);
                textField.setForeground(Color.white);
            }

        if (!ContainerBase.enableFlag)
            if (iconLabel == null)
                return;

        if (!ContainerBase.enableFlag)
            if (icon == null)
                return;

        // The stored icon must be an ImageIcon or the cast throws; its rollover version stays
        // until resetIcon.
        iconLabel.setIcon(BarBorders.getRolloverImage(((ImageIcon)icon).getImage()));
    }

    void resetIcon()
    {
        if (!ContainerBase.enableFlag)
            if (iconLabel == null)
                return;

        iconLabel.setIcon(icon);
    }

    // setter & getter

    public int getRowIndex()
    {
        return rowIndex;
    }

    public void setRowIndex(int val)
    {
        rowIndex = val;
    }

    public int getColumnIndex()
    {
        return columnIndex;
    }

    public void setColumnIndex(int val)
    {
        columnIndex = val;
    }

    public String toString() {
        // An empty string stands for a label without a text field.
        return (!ContainerBase.enableFlag && textField == null) ? "" : textField.getText();
    }

    static void forwardEvent(StyledLabel label, AWTEvent event, boolean val)
    {
        label.handleEvent(event, val);
    }

    static void forwardModifiers(StyledLabel label, AWTEvent event)
    {
        label.handleModifiers(event);
    }
}
