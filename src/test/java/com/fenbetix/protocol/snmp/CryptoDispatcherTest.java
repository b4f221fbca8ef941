package com.fenbetix.protocol.snmp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CryptoDispatcherTest
{
    /**
     * Two hex digits per byte; with an odd length the last digit is dropped.
     */
    private static byte[] hex(String s)
    {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static byte[] digest(String protocol, String data, byte[] key) throws Exception
    {
        byte[] bytes = data.getBytes("US-ASCII");
        // The whole string is digested, because its full length is passed.
        return CryptoDispatcher.authenticate(protocol, bytes, bytes.length, key);
    }

    @Test
    void messagesAreAuthenticatedWithHmacMd5AndSha1()
    throws Exception
    {
        // RFC 2202 test case 2
        byte[] key = "Jefe".getBytes("US-ASCII");
        String data = "what do ya want for nothing?";
        assertArrayEquals(hex("750c783e6ab0b503eaa86e310a5db738"), digest("HMAC-MD5", data, key));
        assertArrayEquals(hex("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79"), digest("HMAC-SHA-1", data, key));
    }

    @Test
    void aKeyLongerThanTheBlockIsHashedFirst()
    throws Exception
    {
        // RFC 2202 test case 6
        byte[] key = new byte[80];
        Arrays.fill(key, (byte) 0xaa);
        String data = "Test Using Larger Than Block-Size Key - Hash Key First";
        assertArrayEquals(hex("6b1ab7fe4bd7bf8f0b62e6ce61b9d0cd"), digest("HMAC-MD5", data, key));
        assertArrayEquals(hex("aa4ae5e15272d00e95705637ce8a3b55ed402112"), digest("HMAC-SHA-1", data, key));
    }

    @Test
    void onlyTheGivenLengthOfTheBufferIsDigested()
    throws Exception
    {
        byte[] key = "Jefe".getBytes("US-ASCII");
        // Zero-padded to 64 bytes; passing 28, the text's length, must give the same digest as the
        // unpadded text.
        byte[] buffer = Arrays.copyOf("what do ya want for nothing?".getBytes("US-ASCII"), 64);
        assertArrayEquals(hex("750c783e6ab0b503eaa86e310a5db738"),
                CryptoDispatcher.authenticate("HMAC-MD5", buffer, 28, key));
    }
}
