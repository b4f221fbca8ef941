package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TrapFormatterTest
{
    @Test
    void templateTokensAreReplacedByTheTrapValues()
    {
        Map values = new HashMap();
        values.put("ip", "10.0.0.7");
        values.put("#", "11");
        values.put("vb.1", "sysUpTime: 42");
        values.put("vb.10", "ifIndex: 3");

        // $vb.10 must be replaced as a whole and not read as $vb.1 followed by 0.
        String text = new TrapFormatter("Source: $ip ($# varbinds) first=$vb.1 tenth=$vb.10").toString(values);

        assertEquals("Source: 10.0.0.7 (11 varbinds) first=sysUpTime: 42 tenth=ifIndex: 3", text);
    }

    @Test
    void knownKeyWithoutValueIsEmptiedAndUnknownTokenStays()
    {
        Map values = new HashMap();
        values.put("ip", "h");

        // $ge is a token the formatter knows but the map does not hold, so it becomes empty. $val
        // is not a token it knows and stays as written, as does a lone $ at the end.
        assertEquals("h:: $val US$", new TrapFormatter("$ip:$ge: $val US$").toString(values));
    }
}
