/*
 * Holds the port utilization settings in static fields: a refresh interval and a list of
 * PercentColor thresholds that pair a utilization percent with a pie color. The getters fill in
 * defaults lazily. savePortUtilData stores new values and then calls the main frame's
 * configuration save. The add and remove methods edit the current list in place.
 */
package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.app.mibbrowser.MainFrame;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class PieColorRegistry {
    public static final String CONFIGURE_ELEMENT = "PortUtilizationConfigure";
    public static final String REFRESH_ELEMENT = "refresh";
    public static final String INTERVAL_ATTRIBUTE = "interval";
    public static final String UNIT_ATTRIBUTE = "unit";
    public static final String ADVANCE_ELEMENT = "advance";
    public static final String SITE_ELEMENT = "site";
    public static final String PERCENT_ATTRIBUTE = "percent";
    public static final String COLOR_ATTRIBUTE = "color";

    public static final String INTERVAL_UNIT = "second";
    public static final int DEFAULT_INTERVAL = 10;

    /**
     * Shared by all callers; null or empty means getColorObjectList falls back to getDefaultData.
     */
    private static List _colorObjectList;
    /**
     * Zero means unset; getPortUtilInterval replaces it with DEFAULT_INTERVAL.
     */
    private static int _portUtilInterval;

    /**
     * Builds a new list on each call, with thresholds at 0%, 50% and 80% colored green, yellow and
     * red.
     */
    public static List getDefaultData() {
        List list = new ArrayList();
        list.add(new PercentColor("0%", Color.green));
        list.add(new PercentColor("50%", Color.yellow));
        list.add(new PercentColor("80%", Color.red));
        return list;
    }

    public static synchronized int getPortUtilInterval() {
        if (_portUtilInterval == 0) {
            _portUtilInterval = DEFAULT_INTERVAL;
        }
        return _portUtilInterval;
    }

    /**
     * A value of 0 set here reads back as 10 on the next getPortUtilInterval call.
     */
    public static void setPortUtilInterval(int interval) {
        _portUtilInterval = interval;
    }

    /*
     * in:use default data, if _colorObjectList == null || _colorObjectList.size() == 0 out:
     * _colorObjectList configuration of list
     */
    public synchronized static List getColorObjectList() {
        if (_colorObjectList != null) {
            if (_colorObjectList.size() == 0) {
                _colorObjectList = getDefaultData();
            }
        } else {
            _colorObjectList = getDefaultData();
        }
        return _colorObjectList;
    }

    /**
     * The list passed in becomes the shared list itself, so later add and remove calls change the
     * caller's list.
     */
    public static void setColorObjectList(List _colorObjectList) {
        PieColorRegistry._colorObjectList = _colorObjectList;
    }

    public synchronized static void savePortUtilData(int interval, List colorObjectList) {
        _portUtilInterval = interval;
        _colorObjectList = colorObjectList;
        MainFrame.getConfig().savePortUtilizationConfigure();
    }

    public synchronized static void savePortUtilData(int interval) {
        _portUtilInterval = interval;
        MainFrame.getConfig().savePortUtilizationConfigure();
    }

    public static void addNewPortUtilData(String percent, Color color) {
        _colorObjectList.add(new PercentColor(percent, color));
    }

    public static void removePortUtilData(String percent) {
        // Removes only the first entry whose percent string equals the argument exactly, so "50%"
        // matches but "50" does not; an unknown percent leaves the list unchanged.
        for (int i = 0; i < _colorObjectList.size(); i++) {
            PercentColor percentColor = (PercentColor) _colorObjectList.get(i);
            if (!percent.equals(percentColor.getPercent()))
                continue;
            _colorObjectList.remove(percentColor);
            break;
        }
    }

}
