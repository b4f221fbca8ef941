/*
 * Measures the time between the last two update calls. The first update only sets the end, since
 * Long.MAX_VALUE marks it as unset, and each later update moves the old end to the start. E.g.
 * new(100) then update(150) gives 50; a further update(170) gives 20.
 */
package com.fenbetix.app.mibbrowser;

class IntervalTracker {

    public IntervalTracker(long start) {
        endTime = Long.MAX_VALUE;
        startTime = start;
    }

    public void update(long time) {
        int mibBrowserFlag = AppFlags.flag;
        // Throws when the start is not before the current end: after update(90) on a tracker
        // started at 100, the next update fails.
        int cmp = Long.compare(startTime, endTime);
        if (mibBrowserFlag == 0) {
            if (cmp >= 0)
                throw new IllegalArgumentException("t2 = " + endTime + " should be later than t1 = " + startTime);
            cmp = Long.compare(endTime, Long.MAX_VALUE);
        }
        // the previous end becomes the new start once an end has been set
        if (cmp != 0)
            startTime = endTime;
        endTime = time;
    }

    public long getInterval() {
        return endTime - startTime;
    }

    private long startTime;
    private long endTime;
}
