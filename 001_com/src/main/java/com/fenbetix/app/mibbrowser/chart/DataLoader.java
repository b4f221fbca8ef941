package com.fenbetix.app.mibbrowser.chart;

/**
 * Reads the data of a device snapshot from the agent.
 */
public interface DataLoader {
    /**
     * Any failure of the reads is thrown to the caller.
     */
    public void initData() throws Exception;
}
