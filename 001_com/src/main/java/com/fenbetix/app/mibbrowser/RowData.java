package com.fenbetix.app.mibbrowser;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of one row of a poll's table view.
 */
class RowData
{
    /**
     * Starts empty. Cells are added by whoever builds the row.
     */
    List columns = new ArrayList();
}
