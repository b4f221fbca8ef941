package com.fenbetix.app.mibbrowser.chart;

/**
 * One row of the device table of the host snapshot (hrDeviceTable).
 */
public class DeviceInfo {

    /**
     * All three are kept as the text given; status and errors are not parsed here.
     */
    private String _descr;
    private String _status;
    private String _errors;

    public String getDescr() {
        return _descr;
    }

    public void setDescr(String value) {
        _descr = value;
    }

    public String getStatus() {
        return _status;
    }

    public void setStatus(String value) {
        _status = value;
    }

    public String getErrors() {
        return _errors;
    }

    public void setErrors(String value) {
        _errors = value;
    }
}
