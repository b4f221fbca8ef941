package com.grid;

import javax.swing.JLabel;

/**
 * A label that registers itself with its RowHeader as soon as it is built.
 */
class OwnerLabel extends JLabel {
    final RowHeader rowHeader;
    public OwnerLabel(RowHeader rowHeader, String text) {
        super(text);
        this.rowHeader = rowHeader;
        RowHeader.styleHeader(rowHeader, this);
    }
}
