package com.fenbetix.app.mibbrowser;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Builds the Table View panel of an SNMP table.
 */
interface ConnectPanel
{
    /**
     * nodes is a raw Vector, so only implementers fix its element type.
     */
    JPanel createTableView(String title, Vector nodes, Frame rootFrame);
}
