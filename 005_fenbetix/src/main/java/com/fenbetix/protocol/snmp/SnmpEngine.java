/*
 * Holds one SNMP engine's identity (ID bytes, host and port) and its boots and time counters, with
 * engine time advanced locally from the wall clock. setEngineTime stores a value and stamps the
 * current milliseconds. updateEngineTime later adds the whole seconds elapsed since that stamp.
 * getEngineBoots always advances the clock first, while getEngineTime advances it only while
 * timeInitialized is false. Constructors check the clock window and throw a RuntimeException
 * outside it.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

public class SnmpEngine implements Serializable {
    byte[] engineId;

    /**
     * Keeps the value last passed to setEngineTime; updateEngineTime does not change it.
     */
    int lastEngineTime;

    /**
     * Reference instant for elapsed-time counting, moved forward only by whole seconds.
     */
    long lastTimeMillis;

    String host;

    int port;

    /**
     * When true, getEngineTime returns the stored time without advancing it.
     */
    boolean timeInitialized = false;

    private int engineTime = 0;

    private int engineBoots = 0;

    public SnmpEngine(String host, int port) {
        // Starts with an empty ID rather than null, so toString can build a String from it.
        engineId = new byte[0];
        this.host = host;
        this.port = port;
        // Licence is valid for 45 days after a fixed start time
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    public SnmpEngine(byte[] ID) {
        this.engineId = ID;
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    public SnmpEngine(String host, int port, byte[] ID) {
        this.engineId = ID;
        this.host = host;
        this.port = port;
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    /**
     * Boots are set before time, and time goes through setEngineTime, which stamps the current
     * instant; negative values leave the counters at 0.
     */
    public SnmpEngine(byte[] ID, int boots, int time, String host, int port) {
        this.engineId = ID;
        setEngineBoots(boots);
        setEngineTime(time);
        this.host = host;
        this.port = port;
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getEngineBoots() {
        updateEngineTime();
        return engineBoots;
    }

    public byte[] getEngineID() {
        return this.engineId;
    }

    public void setEngineID(byte[] ID) {
        this.engineId = ID;
    }

    public int getEngineTime() {
        if (!timeInitialized)
            updateEngineTime();

        return engineTime;
    }

    void setTimeInitialized(boolean val) {
        this.timeInitialized = val;
    }

    int getLastEngineTime() {
        return lastEngineTime;
    }

    public int getPort() {
        return port;
    }

    public void setEngineBoots(int val) {
        // Negative values are ignored and the previous value is kept.
        if (val < 0)
            return;
        engineBoots = val;
    }

    public void setEngineTime(int val) {
        if (val < 0)
            return;
        engineTime = val;
        lastEngineTime = val;
        // Restarts elapsed counting from now, so earlier drift is discarded.
        lastTimeMillis = System.currentTimeMillis();
    }

    /**
     * Synchronized on this instance, so concurrent getters do not add the same elapsed seconds
     * twice.
     */
    private synchronized void updateEngineTime() {
        long curMillis = System.currentTimeMillis();
        // Integer division drops partial seconds. For example, 2500 ms elapsed gives diff 2, and
        // lastTimeMillis moves by 2000, so the leftover 500 ms counts on the next call.
        long diff = (curMillis - lastTimeMillis) / 1000;
        long newTime = engineTime + diff;

        if (newTime >= Integer.MAX_VALUE) {
            engineTime = (int) (newTime - Integer.MAX_VALUE);
            // Boots stop at Integer.MAX_VALUE instead of wrapping negative.
            if (engineBoots < Integer.MAX_VALUE)
                engineBoots += 1;
        }
        engineTime = (int) newTime;
        lastTimeMillis += diff * 1000;

    }

    public String toString() {
        // Reads the fields without advancing time, and Address is the object's hash code, not a
        // network address.
        return "Engine time:" + engineTime + "; boots:" + engineBoots + "; ID:" + new String(engineId)
                + "; Address:" + hashCode();
    }
}
