/*
 * Gives each thread its own AES/CFB/NoPadding Cipher, created on that thread's first get(); the
 * first creation seen while the shared CipherSupport.cipherChecked flag is set clears it and logs
 * once.
 */
package com.fenbetix.protocol.snmp;

import javax.crypto.Cipher;

import com.fenbetix.util.Logger2;

/**
 * Holds one AES/CFB cipher per thread.
 */
final class AesCfbCipherThreadLocal extends ThreadLocal
{
    protected synchronized Object initialValue()
    {
        try
        {
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            if(CipherSupport.cipherChecked)
            {
                CipherSupport.cipherChecked = false;
                Logger2.info("Cipher initialized");
            }
            return cipher;
        }
        catch (Exception e)
        {
        }
        // Any exception from getInstance is swallowed, so get() yields null here.
        return null;
    }
}
