/*
 * Three compile-time edition switches, all set true, plus flag, a shared mutable static int that
 * starts at zero.
 */
package com.fenbetix.app.mibbrowser;

public class AppFlags
{
    public static final boolean IS_PROF = true;
    public static final boolean IS_STANDALONE = true;
    public static final boolean IS_ENTERPRISE = true;
    
    public static int flag = 0;
}
