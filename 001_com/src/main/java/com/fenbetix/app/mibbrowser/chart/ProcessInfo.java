package com.fenbetix.app.mibbrowser.chart;

/**
 * One row of the process table of the host snapshot (hrSWRunTable with its CPU and memory use).
 */
public class ProcessInfo {

    /**
     * Every column is text, so CPU and memory values compare as strings when sorted: "10" comes
     * before "9".
     */
    private String _index;
    private String _name;
    private String _type;
    private String _status;
    private String _perfCPU;
    private String _perfMem;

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

    public String getStatus() {
        return _status;
    }

    public void setStatus(String value) {
        _status = value;
    }

    public String getPerfCPU() {
        return _perfCPU;
    }

    public void setPerfCPU(String value) {
        _perfCPU = value;
    }

    public String getPerfMem() {
        return _perfMem;
    }

    public void setPerfMem(String value) {
        _perfMem = value;
    }
}
