/*
 * A class extending SortableTable whose main method has no statements and returns at once.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.SortableTable;

public class MibBrowserLauncher extends SortableTable
{
    public static void main(String[] args)
    {

    }
}
