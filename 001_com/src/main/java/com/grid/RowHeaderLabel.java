package com.grid;

import javax.swing.JLabel;

/**
 * A row label styled as a header cell by its RowHeader when it is built.
 */
class RowHeaderLabel extends JLabel {
    final RowHeader rowHeader;
    public RowHeaderLabel(RowHeader rowHeader, String text) {
        super(text);
        this.rowHeader = rowHeader;
        // The RowHeader's table must already be set, because styling reads its header.
        RowHeader.styleHeader(rowHeader, this);
    }
}
