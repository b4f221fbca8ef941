package com.fenbetix.license;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AlarmMessageTest
{
    /**
     * One autonomous message: a header line, then alarm code, ATAG, verb and modifiers, then a
     * quoted text line, ending with ';'.
     */
    private static final String ALARM = "   SID 25-01-01 10:00:00\r\n*C 77 REPT ALM EQPT\r\n   \"AID1:CR,LOS\"\r\n;";

    @Test
    void autonomousMessageIsParsedIntoAnAlarm() throws Exception
    {
        // The blank lines before the message are not part of its raw text.
        Message[] msgs = new MessageParser("\r\n\n" + ALARM).parse();

        assertEquals(1, msgs.length);
        assertTrue(msgs[0] instanceof AlarmMessage);
        AlarmMessage alarm = (AlarmMessage) msgs[0];
        assertEquals(1, alarm.getType());
        assertEquals("*C", alarm.getAlarmCode());
        assertEquals("77", alarm.getATAG());
        assertEquals("REPT", alarm.getVerb());
        assertArrayEquals(new String[] {"ALM", "EQPT"}, alarm.getModifiers());
        // the broadcaster resends exactly the text that was received
        assertEquals(ALARM, alarm.getRawMsg());
    }

    @Test
    void messagesFollowingEachOtherInOneBufferAreAllReturned() throws Exception
    {
        Message[] msgs = new MessageParser(ALARM + "\r\n\n   SID2 25-01-02 11:00:00\r\nA  78 REPT EVT\r\n;").parse();

        assertEquals(2, msgs.length);
        assertEquals("77", ((AlarmMessage) msgs[0]).getATAG());
        AlarmMessage second = (AlarmMessage) msgs[1];
        assertEquals("78", second.getATAG());
        // The alarm code keeps its trailing space, because it is read as a fixed two-character
        // field, as "*C" shows.
        assertEquals("A ", second.getAlarmCode());
        assertArrayEquals(new String[] {"EVT"}, second.getModifiers());
    }

    @Test
    void acknowledgmentIsFollowedByTheNextMessageInTheBuffer() throws Exception
    {
        // The acknowledgment ends with '<', and the next message starts right after it in the same
        // buffer.
        Message[] msgs = new MessageParser("IP 42\r\n<" + ALARM).parse();

        assertEquals(2, msgs.length);
        assertEquals("IP", ((AckResponse) msgs[0]).getAckCode());
        assertEquals("42", msgs[0].getCTAG());
        // the alarm's text holds none of the acknowledgment's bytes
        assertEquals(ALARM.trim(), msgs[1].getRawMsg().trim());
    }
}
