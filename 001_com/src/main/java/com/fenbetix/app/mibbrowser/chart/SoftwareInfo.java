package com.fenbetix.app.mibbrowser.chart;

/**
 * One row of the installed software table of the host snapshot (hrSWInstalledTable).
 */
public class SoftwareInfo {

    /**
     * Index and date are kept as text, so as strings "10" sorts before "9".
     */
    private String _index;
    private String _name;
    private String _type;
    private String _date;

    public String getIndex() {
        return _index;
    }

    public void setIndex(String value) {
        _index = value;
    }

    public String getName() {
        return _name;
    }

    public void setName(String value) {
        _name = value;
    }

    public String getType() {
        return _type;
    }

    public void setType(String value) {
        _type = value;
    }

    public String getDate() {
        return _date;
    }

    public void setDate(String value) {
        _date = value;
    }
}
