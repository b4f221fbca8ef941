/*
 * Lazily creates one AES/CFB/NoPadding Cipher per thread on its first get(); whichever creation
 * first finds CipherSupport.cipherChecked set clears that shared flag and logs a single message.
 */
package com.fenbetix.protocol.snmp;

import javax.crypto.Cipher;

import com.fenbetix.util.Logger2;

/**
 * Holds one AES/CFB cipher per thread.
 */
final class AesCipherThreadLocal extends ThreadLocal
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
        // Failures are swallowed, so callers of get() receive null instead.
        return null;
    }
}
