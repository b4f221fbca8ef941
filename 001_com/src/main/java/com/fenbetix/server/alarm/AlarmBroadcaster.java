/*
 * A thread that, once per period, writes one alarm's raw text from a shared list to each output
 * stream in AlarmDataHandler._socketSet. Streams whose write throws IOException are removed after
 * the pass. The alarm is picked at random unless the system property random is exactly "no". In
 * that case a counter shared by all instances steps through the list in order. If
 * AlarmDataHandler.flag is set when run starts, every pass breaks before writing.
 */
package com.fenbetix.server.alarm;

import com.fenbetix.license.AlarmMessage;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

class AlarmBroadcaster extends Thread
{
    public static final int SLEEP_TIME  = 1000*60;//default period: 60 seconds
    /**
     * True when the property is unset or holds anything other than "no".
     */
    public static final boolean IS_RANDOM = !"no".equals(System.getProperty("random")); //to send alarm by random
    ArrayList _alarmList;
    int _period = SLEEP_TIME;

    /**
     * @param dataSendInterval period in seconds; a negative value selects the default period
     */
    public AlarmBroadcaster(ArrayList alarmStrList, float dataSendInterval)
    {
        _alarmList = alarmStrList;

        if (AlarmDataHandler.flag)
        {
            _period = 0;
        } else
        {
            if (dataSendInterval < 0)
            {
                _period = SLEEP_TIME;
            }
            else
            {
                // Seconds are converted to milliseconds and truncated, so 2.5 gives 2500.
                _period = (int) (dataSendInterval * 1000);
            }
        }
    }

    /**
     * Static, so all broadcasters advance one counter; the synchronized getter keeps increments
     * from colliding.
     */
    private static int currentIndex = -1;

    private synchronized static int getNextIndex()
    {
        return ++currentIndex;
    }

    public void run()
    {
        boolean f = AlarmDataHandler.flag;
        // The size is read once. An empty list makes both nextInt(0) and % 0 throw, and the outer
        // catch swallows this, so nothing is sent.
        int nAlarm = _alarmList.size();
        Random r = new Random(System.currentTimeMillis());
        while (true)
        {
            try
            {
                Thread.sleep(_period);

                // Removal is deferred until the iteration over _socketSet has finished.
                ArrayList invalidStream = new ArrayList();//invalid or closing sockets
                for (Iterator i = AlarmDataHandler._socketSet.iterator(); i.hasNext(); )
                {
                    OutputStream socket = (OutputStream) i.next();
                    if (f)
                        break;

                    int idx;
                    AlarmMessage tmp;
                    try
                    {
                        if (IS_RANDOM)
                        {//random
                            idx = r.nextInt(nAlarm);
                            tmp = (AlarmMessage) _alarmList.get(idx);
                        } else
                        {//all
                            // For example, with 3 alarms successive calls give 0, 1, 2, 0, 1…
                            idx = getNextIndex() % nAlarm;
                            tmp = (AlarmMessage) _alarmList.get(idx);
                        }

                        // Each alarm is prefixed with CR LF LF and encoded with the platform
                        // default charset.
                        socket.write( ("\r\n\n" + tmp.getRawMsg()).getBytes());
                        socket.flush();
                    } catch (IOException ex)
                    {
                        invalidStream.add(socket);//add the broken stream to the invalidStream
                    }
                }
                for (Iterator iterator = invalidStream.iterator(); iterator.hasNext(); )
                {
                    AlarmDataHandler._socketSet.remove(iterator.next());//remove the stream
                }
            } catch (Exception ex)
            {
            }
        }
    }
}
