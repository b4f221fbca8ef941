package com.fenbetix.util;

import java.awt.Font;

/**
 * Shared look settings of the simulator's panels.
 */
public class UiConstants
{
    /**
     * Built once when the class loads, from the ClassPaths settings at that moment.
     */
    public static final Font BUTTON_FONT = new Font(ClassPaths.getFontName(), Font.PLAIN, ClassPaths.getDefaultFontSize());
}
