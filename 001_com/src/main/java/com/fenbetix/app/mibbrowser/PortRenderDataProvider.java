package com.fenbetix.app.mibbrowser;

import java.awt.Color;

import javax.swing.Icon;

import org.netbeans.swing.outline.RenderDataProvider;

/**
 * How the switch port tree shows a node: its own text, with the default colours and no icon.
 */
class PortRenderDataProvider implements RenderDataProvider
{
    final SwitchPortPane view;

    PortRenderDataProvider(SwitchPortPane view)
    {
        this.view = view;
    }

    /**
     * String.valueOf shows a null node as the text "null" instead of throwing. The tooltip repeats
     * the same text.
     */
    public String getDisplayName(Object node)
    {
        return String.valueOf(node);
    }

    public boolean isHtmlDisplayName(Object node)
    {
        return false;
    }

    public Color getBackground(Object node)
    {
        return null;
    }

    public Color getForeground(Object node)
    {
        return null;
    }

    public String getTooltipText(Object node)
    {
        return String.valueOf(node);
    }

    public Icon getIcon(Object node)
    {
        return null;
    }
}
