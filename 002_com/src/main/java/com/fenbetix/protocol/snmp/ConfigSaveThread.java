/*
 * Saves an XmlConfig to a stream on its own thread after an optional delay, then clears the owning
 * session's saveThread reference. The aborted flag is read only once, after the sleep, so abort()
 * stops the save only if it is called before saving begins. When no stream was given, the stream
 * comes from the config itself.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.config.XmlConfig;

import java.io.OutputStream;

class ConfigSaveThread extends Thread
{
    XmlConfig config;
    OutputStream output;
    long delayMillis = 30000;
    boolean aborted = false;
    final TrapSession session;

    ConfigSaveThread(TrapSession session, XmlConfig config, OutputStream output, long delayMillis)
    {
        this.session = session;
        this.config = config;
        this.output = output;
        this.delayMillis = delayMillis;
    }

    public void abort()
    {
        this.aborted = true;
    }

    @Override
    public void run()
    {
        try
        {
            // A zero or negative delay saves at once.
            if(this.delayMillis>0)
            {
                Thread.sleep(this.delayMillis);
            }

            if(aborted)
            {
                session.saveThread = null;
                return;
            }

            Logger2.info("Save config to file. Delay is "+this.delayMillis+" millisenconds.");

            if(this.output == null)
            {
                output = this.config.getOutputStream();
                // If the config also supplies no stream, the save is skipped with a warning.
                if(this.output == null)
                {
                    Logger2.warn("Save config file failed because output stream is null");
                    return;
                }
            }

            this.config.save(this.output);
        }
        catch(Exception e)
        {
            Logger2.error(e);
        }

        // Reached after a successful save or after any exception, including an interrupted sleep.
        session.saveThread = null;
    }
}
