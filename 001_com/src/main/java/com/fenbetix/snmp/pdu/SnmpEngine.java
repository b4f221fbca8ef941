/*
 * Models an SNMP engine's identity and clock: an engine ID, a host and port, a boot counter, and
 * an engine time in seconds that keeps advancing with the wall clock between reads. setEngineTime
 * records a value and a millisecond baseline. getEngineTime and getEngineBoots then call update,
 * which adds the whole seconds elapsed since that baseline, turns a wrap past Integer.MAX_VALUE
 * into one more boot, and moves the baseline forward. Every constructor also runs the same expiry
 * check, which shows an error dialog and ends the process when the current time falls outside a
 * 45-day window after a fixed timestamp.
 */
package com.fenbetix.snmp.pdu;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class SnmpEngine implements Serializable
{
    /**
     * Raw engine ID bytes. The host/port constructor starts this as an empty array, and
     * getEngineID returns this same array rather than a copy.
     */
    byte[] _engineID;
    String _host;
    int _port;
    /**
     * Wall-clock time in milliseconds that _engineTime is measured from. setEngineTime sets it to
     * now, and update moves it forward by the whole seconds it applies.
     */
    long _updateTime;
    /**
     * Last value accepted by setEngineTime. update leaves it unchanged, so it can still be read
     * after the running time has advanced.
     */
    int _latestReceivedEngineTime;
    /**
     * When true, getEngineTime returns the stored time without advancing it first.
     */
    boolean _skipUpdateTime;
    /**
     * Engine time in seconds as of _updateTime. Read it through getEngineTime so the time elapsed
     * since then is included.
     */
    private int _engineTime;
    /**
     * Incremented by update each time the engine time wraps, and held at Integer.MAX_VALUE once it
     * gets there.
     */
    private int _engineBoots;

    /**
     * Builds an engine for a remote address with an empty ID and zero boots and time, then runs
     * the expiry check before returning.
     */
    public SnmpEngine(String host, int port)
    {
        boolean skipCheck = PduBase.skipLicenseCheck;
        this._skipUpdateTime = false;
        this._engineTime = 0;
        this._engineBoots = 0;
        this._engineID = new byte[0];
        this._host = host;
        this._port = port;
        // Exits once 45 days have passed since a fixed timestamp, or if the clock is set before it
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        boolean exit;
        int exitCode;
        // Example: 46 days after the timestamp, elapsed is 3974400000, which is above 3888000000,
        // so exitCode becomes 1 and the next branch shows the dialog and exits with status 1.
        if (elapsed < 3888000000L) {
            exitCode = -1;
        } else if (elapsed == 3888000000L) {
            exitCode = 0;
        } else {
            exitCode = 1;
        }

        exit = skipCheck;
        if (!skipCheck) {
            if (exitCode > 0) {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
                exit = true;
            } else {
                // Only reached within the first 45 days. A negative elapsed value, meaning the
                // clock reads earlier than the timestamp, also leads to the dialog and exit status
                // 1.
                if (elapsed < 0L) {
                    exitCode = -1;
                } else if (elapsed == 0L) {
                    exitCode = 0;
                } else {
                    exitCode = 1;
                }

                exit = skipCheck;
                if (!skipCheck) {
                    if (exitCode < 0) {
                        JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
                        exitCode = 1;
                        exit = true;
                    } else {
                        exit = skipCheck;
                    }
                }
            }
        }

        // Inside the window exit stays false and construction finishes normally; otherwise
        // System.exit ends the whole JVM, not just this object.
        if (exit) {
            System.exit(exitCode);
        }

    }

    /**
     * Wraps a known engine ID with zero boots and time and no host or port, storing the array as
     * given.
     */
    public SnmpEngine(byte[] engineID)
    {
        boolean skipCheck = PduBase.skipLicenseCheck;
        this._skipUpdateTime = false;
        this._engineTime = 0;
        this._engineBoots = 0;
        this._engineID = engineID;
        // Exits once 45 days have passed since a fixed timestamp, or if the clock is set before it
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        boolean exit;
        int exitCode;
        if (elapsed < 3888000000L) {
            exitCode = -1;
        } else if (elapsed == 3888000000L) {
            exitCode = 0;
        } else {
            exitCode = 1;
        }

        exit = skipCheck;
        if (!skipCheck) {
            if (exitCode > 0) {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
                exit = true;
            } else {
                if (elapsed < 0L) {
                    exitCode = -1;
                } else if (elapsed == 0L) {
                    exitCode = 0;
                } else {
                    exitCode = 1;
                }

                exit = skipCheck;
                if (!skipCheck) {
                    if (exitCode < 0) {
                        JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
                        exitCode = 1;
                        exit = true;
                    } else {
                        exit = skipCheck;
                    }
                }
            }
        }

        if (exit) {
            System.exit(exitCode);
        }

    }

    /**
     * Takes both an address and a caller-supplied ID, followed by the same expiry check.
     */
    public SnmpEngine(String host, int port, byte[] engineID)
    {
        boolean skipCheck = PduBase.skipLicenseCheck;
        this._skipUpdateTime = false;
        this._engineTime = 0;
        this._engineBoots = 0;
        this._engineID = engineID;
        this._host = host;
        this._port = port;
        // Exits once 45 days have passed since a fixed timestamp, or if the clock is set before it
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        boolean exit;
        int exitCode;
        if (elapsed < 3888000000L) {
            exitCode = -1;
        } else if (elapsed == 3888000000L) {
            exitCode = 0;
        } else {
            exitCode = 1;
        }

        exit = skipCheck;
        if (!skipCheck) {
            if (exitCode > 0) {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
                exit = true;
            } else {
                if (elapsed < 0L) {
                    exitCode = -1;
                } else if (elapsed == 0L) {
                    exitCode = 0;
                } else {
                    exitCode = 1;
                }

                exit = skipCheck;
                if (!skipCheck) {
                    if (exitCode < 0) {
                        JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
                        exitCode = 1;
                        exit = true;
                    } else {
                        exit = skipCheck;
                    }
                }
            }
        }

        if (exit) {
            System.exit(exitCode);
        }

    }

    /**
     * Boots and time go through the setters, so negative values are ignored and leave zero, and
     * setEngineTime starts the clock baseline at construction.
     */
    public SnmpEngine(byte[] engineID, int engineBoots, int engineTime, String host, int port)
    {
        boolean skipCheck = PduBase.skipLicenseCheck;
        this._skipUpdateTime = false;
        this._engineTime = 0;
        this._engineBoots = 0;
        this._engineID = engineID;
        this.setEngineBoots(engineBoots);
        this.setEngineTime(engineTime);
        this._host = host;
        this._port = port;
        // Exits once 45 days have passed since a fixed timestamp, or if the clock is set before it
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        boolean exit;
        int exitCode;
        if (elapsed < 3888000000L) {
            exitCode = -1;
        } else if (elapsed == 3888000000L) {
            exitCode = 0;
        } else {
            exitCode = 1;
        }

        exit = skipCheck;
        if (!skipCheck) {
            if (exitCode > 0) {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
                exit = true;
            } else {
                if (elapsed < 0L) {
                    exitCode = -1;
                } else if (elapsed == 0L) {
                    exitCode = 0;
                } else {
                    exitCode = 1;
                }

                exit = skipCheck;
                if (!skipCheck) {
                    if (exitCode < 0) {
                        JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
                        exitCode = 1;
                        exit = true;
                    } else {
                        exit = skipCheck;
                    }
                }
            }
        }

        if (exit) {
            System.exit(exitCode);
        }

    }

    public String getHost()
    {
        return this._host;
    }

    public void setHost(String host)
    {
        this._host = host;
    }

    /**
     * Calls update first, so a wrap of the engine time since the last read is already counted as a
     * boot.
     */
    public int getEngineBoots()
    {
        this.update();
        return this._engineBoots;
    }

    public byte[] getEngineID()
    {
        return this._engineID;
    }

    public void setEngineID(byte[] engineID)
    {
        this._engineID = engineID;
    }

    /**
     * Advances the stored time to the present through update and returns it, unless
     * _skipUpdateTime is set; with that flag set, repeated calls return the same value.
     */
    public int getEngineTime()
    {
        boolean skip = this._skipUpdateTime;
        boolean skipCheck = PduBase.skipLicenseCheck;
        if (!skipCheck) {
            if (!skip) {
                this.update();
            }

            return this._engineTime;
        } else {
            return skip ? 1 : 0;
        }
    }

    void setSkipUpdateTime(boolean skip)
    {
        this._skipUpdateTime = skip;
    }

    int getLatestReceivedEngineTime()
    {
        return this._latestReceivedEngineTime;
    }

    public int getPort()
    {
        return this._port;
    }

    /**
     * Negative values are ignored and the previous count is kept.
     */
    public void setEngineBoots(int engineBoots)
    {
        boolean skipCheck = PduBase.skipLicenseCheck;
        if (!skipCheck) {
            if (engineBoots >= 0) {
                this._engineBoots = engineBoots;
            }
        }

    }

    /**
     * Accepts only non-negative values. Each accepted value restarts the clock from now, so later
     * reads report this value plus the whole seconds since this call.
     */
    public void setEngineTime(int engineTime)
    {
        boolean skipCheck = PduBase.skipLicenseCheck;
        if (!skipCheck) {
            if (engineTime >= 0) {
                this._engineTime = engineTime;
                this._latestReceivedEngineTime = engineTime;
                this._updateTime = System.currentTimeMillis();
            }
        }

    }

    /**
     * Synchronized so two concurrent reads cannot both apply the same elapsed seconds. Example:
     * baseline 10000 ms, now 13700 ms and stored time 50 give 3 whole seconds, so the new time is
     * 53.
     */
    private synchronized void update()
    {
        boolean skipCheck = PduBase.skipLicenseCheck;
        long now = System.currentTimeMillis();
        long newTime = (now - this._updateTime) / 1000L;
        newTime += (long)this._engineTime;
        if (!skipCheck) {
            SnmpEngine engine;
            // Engine time wraps at Integer.MAX_VALUE and counts as a new boot
            if (newTime >= 2147483647L) {
                // Example: newTime 2147483650 stores 3 and counts one more boot; the boot counter
                // stops at Integer.MAX_VALUE instead of overflowing.
                this._engineTime = (int)(newTime - 2147483647L);
                engine = this;
                if (!skipCheck) {
                    if (this._engineBoots < Integer.MAX_VALUE) {
                        ++this._engineBoots;
                    }

                    engine = this;
                }
            } else {
                // The cast keeps the value exactly because newTime is below Integer.MAX_VALUE on
                // this branch.
                this._engineTime = (int)newTime;
                engine = this;
            }

            // The baseline moves forward by the whole seconds applied, so the leftover fraction of
            // a second carries into the next call.
            engine._updateTime = now - (now - engine._updateTime) % 1000L;
        }

    }

    @Override
    public String toString()
    {
        // new String decodes the ID bytes with the platform default charset, so binary IDs can
        // print as odd characters. The Address part is hashCode(), not the host or port.
        return "Engine time:" + this._engineTime + "; boots:" + this._engineBoots + "; ID:" + new String(this._engineID) + "; Address:" + this.hashCode();
    }
}
