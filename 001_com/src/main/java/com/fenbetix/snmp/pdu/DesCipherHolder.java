/*
 * Gives each thread its own DES/CBC/PKCS5Padding Cipher, created on that thread's first get(). The
 * static DesCrypto._first flag makes sure only the first successful creation is logged.
 */
package com.fenbetix.snmp.pdu;

import javax.crypto.Cipher;
import com.fenbetix.util.AppLogger2;

final class DesCipherHolder extends ThreadLocal
{
    @Override
    protected synchronized Object initialValue()
    {
        // The method is synchronized on the holder, so threads creating their first cipher at the
        // same time take turns, and the _first check-and-clear happens for one of them at a time.
        Cipher rv = null;
        try
        {
            rv = Cipher.getInstance("DES/CBC/PKCS5Padding"); //DES对称加密，CBC模式
            if (DesCrypto._first)
            {
                DesCrypto._first = false; //只在第一次初始化时记录日志
                AppLogger2.info("Cipher initialized");
            }
        }
        catch (Exception e)
        {
            AppLogger2.error(e);
            // If creation fails, this thread's value is null, and ThreadLocal keeps that null on
            // later get() calls. Callers must therefore cope with a null cipher.
            rv = null;
        }
        return rv;
    }
}
