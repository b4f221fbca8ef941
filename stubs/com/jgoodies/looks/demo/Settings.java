// Stand-in for the JGoodies Looks demo Settings, which no registry serves: the default look-and-feel
// settings (Plastic with its current theme).
package com.jgoodies.looks.demo;

import javax.swing.LookAndFeel;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticTheme;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;

public final class Settings {

    private Settings() {
    }

    public static Settings createDefault() {
        return new Settings();
    }

    public Boolean isTabIconsEnabled() {
        return Boolean.TRUE;
    }

    public Boolean isPopupDropShadowEnabled() {
        return Boolean.FALSE;
    }

    public LookAndFeel getSelectedLookAndFeel() {
        return new PlasticXPLookAndFeel();
    }

    public PlasticTheme getSelectedTheme() {
        return PlasticLookAndFeel.getPlasticTheme();
    }

    public String getPlasticTabStyle() {
        return PlasticLookAndFeel.TAB_STYLE_DEFAULT_VALUE;
    }

    public boolean isPlasticHighContrastFocusEnabled() {
        return false;
    }
}
