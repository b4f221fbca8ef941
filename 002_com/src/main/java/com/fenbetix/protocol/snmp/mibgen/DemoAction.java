/*
 * A Swing action labelled with the demo's name and no icon; when fired, it passes its Demo to the
 * second panel's setDemo, while the first panel is kept only as owner.
 */
package com.fenbetix.protocol.snmp.mibgen;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DemoAction extends AbstractAction {
    final MibGenPanel owner;
    MibGenPanel builder = null;
    Demo demo = null;

    public DemoAction(MibGenPanel mibGenBuilder, MibGenPanel demoBuilder, Demo demo) {
        // The demo must be non-null, because its name is read here before any field is set.
        super(demo.getName(), null);
        owner = mibGenBuilder;
        builder = demoBuilder;
        this.demo = demo;
    }

    public void actionPerformed(ActionEvent evt) {
        builder.setDemo(demo);
    }
}
