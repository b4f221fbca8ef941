package com.fenbetix.protocol.snmp.mibgen;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Base of a panel that MibGenPanel shows in its demo area: the owning application, the panel the
 * subclass fills, and the spacing and text helpers it lays that panel out with.
 */
public class Demo
{
    /**
     * Spacer sizes for box layouts: a 5-pixel horizontal gap, and vertical gaps of 10 and 30
     * pixels.
     */
    public static final Dimension HGAP5 = new Dimension(5, 1);
    public static final Dimension VGAP10 = new Dimension(1, 10);
    public static final Dimension VGAP30 = new Dimension(1, 30);

    private final MibGenPanel uiApp;
    private final String name;
    private final JPanel panel = new JPanel(new BorderLayout());

    public Demo(MibGenPanel uiApp, String name, String iconPath)
    {
        this.uiApp = uiApp;
        this.name = name;
    }

    public MibGenPanel getUIApp()
    {
        return uiApp;
    }

    public JPanel getPanel()
    {
        return panel;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Looks the key up through MibGenPanel, so every demo shares its resource strings.
     */
    public static String getString(String key)
    {
        return MibGenPanel.getString(key);
    }

    /**
     * A panel laying its children out left to right, sunken when threeD is set.
     */
    public JPanel createHorizontalPanel(boolean threeD)
    {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        // Top and left alignment keep the panel in the corner when a BoxLayout parent gives it
        // spare room.
        p.setAlignmentY(Component.TOP_ALIGNMENT);
        p.setAlignmentX(Component.LEFT_ALIGNMENT);
        if (threeD)
            p.setBorder(new BevelBorder(BevelBorder.LOWERED));
        return p;
    }
}
