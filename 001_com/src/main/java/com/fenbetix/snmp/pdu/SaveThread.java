/*
 * Background thread that waits for a delay and then saves an XmlConfigFile to a stream, unless
 * abort() was called in the meantime. On the normal and exception paths, it clears the owning
 * XmlConfig's _saveThread reference when finished, so the owner can schedule a new save.
 */
package com.fenbetix.snmp.pdu;

import java.io.OutputStream;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.config.XmlConfigFile;

class SaveThread extends Thread
{
    /**
     * Passing a null ostream to the constructor defers the choice of stream to
     * _config.getOutputStream() at save time.
     */
    XmlConfigFile _config; //要保存的配置文件对象
    long _delayTime = 30 * 1000;
    boolean _isAbort = false;
    OutputStream _ostream;
    
    final XmlConfig xmlConfig;

    SaveThread(XmlConfig owner, XmlConfigFile config, OutputStream ostream, long delayTime)
    {
    	xmlConfig = owner;
    	
        _config = config;
        _ostream = ostream;
        _delayTime = delayTime;
    }

    public void abort()
    {
        _isAbort = true;
    }

    @Override
    public void run()
    {
        try
        {
            // A delay of zero or less saves at once, without sleeping.
            if (_delayTime > 0)
            {
                sleep(_delayTime); //延迟_delayTime毫秒后再保存
            }
            // The abort flag is checked only after the sleep, so abort() does not shorten the
            // wait. It only cancels a save that has not started yet.
            if (_isAbort)
            {
                xmlConfig._saveThread = null;
                return;
            }
            AppLogger2.info("Save config to file. Delay is " + _delayTime + " millisenconds.");
            if (_ostream == null)
            {
                _ostream = _config.getOutputStream();
                if (_ostream == null)
                {
                    AppLogger2.warn("Save config file failed because output stream is null");
                    return;
                }
            }

            _config.save(_ostream);
        }
        catch (Exception ex)
        {
            // An InterruptedException from sleep lands here too: the save is skipped, the
            // exception is logged, and control falls through to clear the owner's reference.
            AppLogger2.error(ex);
        }

        xmlConfig._saveThread = null; //保存结束，清除所属对象中的保存线程引用
    }
}
