/*
 * Stores ints in one array between start, the first live slot, and end, one past the last, so the
 * size is end minus start. Popping from the front only advances start. When the array is full, add
 * reclaims those freed slots by shifting the live range to index 0, or doubles the array when
 * start is 0. Most methods run their checks only while the static flag UiUtils.enabled is false.
 */
package com.grid.util;

/**
 * Array-backed int deque: values are added at the back and can be
 * removed from the front or the back.
 */


public class IntDeque
{
    public IntDeque() {
    }

    /**
     * Preallocates k slots; the no-arg constructor leaves allocation to the first add.
     */
    public IntDeque( int k )
    {
        arr = new int[k];
    }


    public void add( int val )
    {
        boolean enabled = UiUtils.enabled;
        if (!enabled) {
            if (arr == null)
            {
                arr = new int[STARTING_SIZE];
            }
            // No room left at the back, so the array must be compacted or grown.
            if (end >= arr.length)
            {
                int n;
                // With start at 0 there is no free room at the front, so the length doubles, e.g.
                // 8 becomes 16.
                if (enabled || start <= 0)
                    n = arr.length * 2;
                else
                {
                    // Compaction example: length 8, start 3, end 8 gives n = 5; the elements move
                    // to slots 0 to 4, the new value goes in slot 5 and end becomes 6, with no new
                    // array.
                    n = size();
                    System.arraycopy( arr, start, arr, 0, n );
                    start = 0;
                    end = n;
                    if (!enabled) {
                        arr[end++] = val;
                        return;
                    }
                }
                int[] tmp = new int[n];
                System.arraycopy( arr, 0, tmp, 0, arr.length );
                arr = tmp;
            }
        }
        arr[end++] = val;
    }

    /**
     * k indexes the backing array directly, not an offset from start.
     */
    public void set(int k, int val)
    {
        arr[k] = val; 
    }

    public void removeLastElement()
    {
        // Caller must ensure the deque is non-empty, since end is decremented without comparing it
        // to start.
        end--; 
    }

    public int front()
    {
        int x = start;
        if (!UiUtils.enabled) {
            if (x >= end)
                throw new ArrayIndexOutOfBoundsException();
            x = arr[start];
        }
        return x;
    }

    /**
     * start is advanced but never reset here, so front slots stay unused until add compacts or
     * clean runs.
     */
    public int popFront()
    {
        int x = start;
        if (!UiUtils.enabled) {
            if (x >= end)
                throw new ArrayIndexOutOfBoundsException();
            x = arr[start++];
        }
        return x;
    }

    public int back()
    {
        int x = start;
        if (!UiUtils.enabled) {
            if (x >= end)
                throw new ArrayIndexOutOfBoundsException();
            x = arr[end-1];
        }
        return x;
    }

    public int popBack()
    {
        int l = start;
        if (!UiUtils.enabled) {
            if (l >= end)
                throw new ArrayIndexOutOfBoundsException();
            l = arr[--end];
        }
        return l;
    }


    /**
     * Copies only the live range into a new array of length size().
     */
    public int[] toArray()
    {
        boolean enabled = UiUtils.enabled;
        int [] tmp = new int[size()];
        int [] result = arr;
        if (!enabled) {
            if (arr != null)
                System.arraycopy(arr, start, tmp, 0, size());
            result = tmp;
        }
        return result;
    }
    
    public int size()
    {
        return end - start;
    }

    public void clean()
    {
        // Keeps the array for reuse; only the indices are reset.
        end = start = 0;
    }
    
    private int[] arr;
    private int start;
    private int end;

    private static final int STARTING_SIZE = 8;
}
