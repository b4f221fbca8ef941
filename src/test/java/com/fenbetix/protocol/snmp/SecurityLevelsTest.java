package com.fenbetix.protocol.snmp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SecurityLevelsTest
{
    /** The engine ID of RFC 3414, appendix A.3. */
    private static final byte[] ENGINE_ID = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2};

    private static byte[] hex(String s)
    {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    @Test
    void aUsmUserGetsTheKeysLocalizedToTheEngine()
    {
        // Both passwords are given, so the level is authPriv. The expected keys are the keys
        // localized for this password and engine ID, so any change to deriving or localizing them
        // breaks this test.
        SecurityLevels md5 = new SecurityLevels("user", "HMAC-MD5", "maplesyrup", "maplesyrup", ENGINE_ID);
        assertEquals(SecurityLevels.AUTH_PRIV, md5.getSecurityLevel());
        assertArrayEquals(hex("527cd6c33166676ce127404e62603443"), md5.getAuthKey());
        // DES privacy uses the same localized key as authentication.
        assertArrayEquals(md5.getAuthKey(), md5.getPrivKey());

        // A null privacy password gives authNoPriv and no privacy key.
        SecurityLevels sha = new SecurityLevels("user", "HMAC-SHA-1", "maplesyrup", null, ENGINE_ID);
        assertEquals(SecurityLevels.AUTH_NO_PRIV, sha.getSecurityLevel());
        assertArrayEquals(hex("66601d078ded15c201cd9c0d751b652881f35eba"), sha.getAuthKey());
        assertNull(sha.getPrivKey());
    }

    @Test
    void aUserWithoutPasswordsNeedsNoKeys()
    {
        // With neither password the level is noAuthNoPriv and no key is derived; the casts choose
        // the String overload of the constructor.
        SecurityLevels none = new SecurityLevels("public", null, (String) null, (String) null, ENGINE_ID);
        assertEquals(SecurityLevels.NO_AUTH_NO_PRIV, none.getSecurityLevel());
        assertNull(none.getAuthKey());
    }

    @Test
    void expansionWithoutEngineIdTrueDropsTheEngineIdFromTheAes256Key() throws Exception
    {
        // The two calls differ only in the last flag, and the keys must differ, so the flag has an
        // effect.
        byte[] withEngineId = SecurityLevels.generateKey("HMAC-SHA-1", "maplesyrup", ENGINE_ID, 3, true);
        byte[] withoutEngineId = SecurityLevels.generateKey("HMAC-SHA-1", "maplesyrup", ENGINE_ID, 3, false);
        assertFalse(Arrays.equals(withEngineId, withoutEngineId));

        // The property overrides the flag in both SecurityLevels and UsmUser. It is restored
        // afterwards so other tests see the prior value.
        String old = System.getProperty("expansionWithoutEngineID");
        System.setProperty("expansionWithoutEngineID", "true");
        try
        {
            assertArrayEquals(withoutEngineId, SecurityLevels.generateKey("HMAC-SHA-1", "maplesyrup", ENGINE_ID, 3, true));
            assertArrayEquals(withoutEngineId, UsmUser.generateKey("HMAC-SHA-1", "maplesyrup", ENGINE_ID, 3, true));
        }
        finally
        {
            // setProperty rejects a null value, so a property that was absent is cleared instead.
            if (old == null)
                System.clearProperty("expansionWithoutEngineID");
            else
                System.setProperty("expansionWithoutEngineID", old);
        }
    }
}
