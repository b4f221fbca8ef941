package com.fenbetix.app.mibbrowser.chart2;

import javax.swing.JCheckBox;

/**
 * The check box under a port's pie chart; it knows the ifIndex of its port.
 */
public class PortCheckBox extends JCheckBox {
    private Integer _ifIndex;

    public PortCheckBox(String text, Integer ifIndex) {
        super(text);
        _ifIndex = ifIndex;
    }

    /**
     * Fixed at construction; there is no setter.
     */
    public Integer getIfIndex() {
        return _ifIndex;
    }
}
