package com.fenbetix.app.mibbrowser.chart;

/**
 * One storage area of the host snapshot (hrStorageTable): sizes are counted in allocation units of unit bytes.
 */
public class StorageEntry {

    private String _name;
    private String _descr;
    private String _size;
    private String _used;
    /**
     * Bytes are size or used times unit: 1000 units of 4096 give 4096000 bytes. size and used are
     * text and must be parsed first.
     */
    private int _unit;

    public String getName() {
        return _name;
    }

    public void setName(String value) {
        _name = value;
    }

    public String getDescr() {
        return _descr;
    }

    public void setDescr(String value) {
        _descr = value;
    }

    public String getSize() {
        return _size;
    }

    public void setSize(String value) {
        _size = value;
    }

    public String getUsed() {
        return _used;
    }

    public void setUsed(String value) {
        _used = value;
    }

    public int getUnit() {
        return _unit;
    }

    public void setUnit(int value) {
        _unit = value;
    }
}
