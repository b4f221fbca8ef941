/*
 * Writes an array of parsed messages as readable text to a print stream, or to standard output by
 * default. Each message is framed by begin and end markers and printed by type. Type 2 is treated
 * as a CompletionMessage and shows its date, time, tag, codes and raw payload lines, then every
 * line's sections and name/value fields. Type 1 is treated as an AlarmMessage and shows its tag,
 * alarm code, verb and modifiers. Any other type gets only its SID and the framing.
 */
package com.fenbetix.license;

import java.io.PrintStream;

public class MessagePrinter {
    public static void printOutputMsg (Message[] mesgs) {
        printOutputMsg(mesgs, System.out);
    }

    public static void printOutputMsg(Message[] mesgs, PrintStream pws) {
        boolean skipChecks = Message.skipChecks;
        for (int i = 0; i< mesgs.length; i++) {
            pws.println("<---------- Beginning of a message ----");
            Message mesg = mesgs[i];

            pws.println("SID= ["+mesg.getSID()+"]");

            int type = mesg.getType();
            // When Message.skipChecks is set, the method returns after printing the first
            // message's SID, with no end marker.
            if (skipChecks) {
                if (type > 2)
                    pws.println("Output mesg length="+mesgs.length);
                return;
            }
            if (type == 2) {
                // The cast depends on every type-2 message being a CompletionMessage; any other
                // class reporting type 2 throws ClassCastException here.
                CompletionMessage cMesg = (CompletionMessage)mesg;
                pws.println("sid="+cMesg.getSID());
                DateFields dt = cMesg.getDate();
                pws.println("Date="+dt.getYear()+"-"+dt.getMonth()+"-"+dt.getDay());
                TimeOfDay t = cMesg.getTime();
                pws.println("time="+t.getHour()+":"+t.getMinute()+":"+t.getSecond());

                pws.println("CTAG= ["+cMesg.getCTAG()+"]");

                pws.println("Completion Code = ["+cMesg.getCompletionCode().toString()+"]");

                pws.println("Term Code = ["+cMesg.getTerminationCode()+"]");


                ParsedLine[] lines = cMesg.getPayloadData();
                pws.println("Payload = ");
                int lineIndex = 0;
                while (lineIndex < lines.length) {
                    pws.println(lines[lineIndex]);
                    lineIndex++;
                 }
                 pws.println("End of payload");

                 int m = 0;
                 while (m < lines.length) {
                     Section[] secs = lines[m].getSections();

                     pws.println("line: "+m);
                     int j = 0;
                     while (j < secs.length) {
                         pws.println("section: "+j);
                         NameValuePair[] fields = secs[j].getFields();
                         int k = 0;
                         while (k < fields.length) {
                             NameValuePair nv = fields[k];
                             pws.println("<"+nv.getName()+"> = <"+nv.getValue()+">");
                             k++;
                          }
                          j++;
                      }
                      m++;
                  }
             }
            else if (mesg.getType() == 1) {
                AlarmMessage aMesg = (AlarmMessage)mesg;
                // The alarm tag is printed under the CTAG label.
                pws.println("CTAG= ["+aMesg.getATAG()+"]");
                pws.println("Alarm Code = " + aMesg.getAlarmCode());
                pws.println("Verb = "+aMesg.getVerb());
                String[] mesgs2 = aMesg.getModifiers();

                pws.println("Modifiers = ");
                int modifierIndex = 0;
                while (modifierIndex < mesgs2.length) {
                    pws.println(mesgs2[modifierIndex]);
                    modifierIndex++;
                }
            }
            pws.println("---------- End of a message ---------->");
        }
        // The message count is printed only when more than one message was given.
        if (mesgs.length > 1)
            pws.println("Output mesg length="+mesgs.length);
    }
}
