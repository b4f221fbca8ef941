package com.fenbetix.app.mibbrowser;

import com.grid.ConfigTable;

/**
 * Its main method is empty and does nothing.
 */
public class MibBrowserLauncher extends ConfigTable
{
    public static void main(String[] args)
    {

    }
}
