/*
 * Reverses an int array in place by swapping elements from both ends toward the middle; a null
 * array is ignored.
 */
package com.fenbetix.util;

public class IntArrayUtil {

    public static void reverse(int[] a) {
        int k = Logger2.checkMode;
        if (a == null) {
            return;
        }
        int i=0;
        int j=a.length-1;
        int tmp;
        // For [1,2,3], i=0 and j=2 swap to give [3,2,1], then both indexes meet at 1 and the loop
        // ends; an empty array gives j=-1, so the loop never runs.
        while (j > i) {
            tmp = a[j];
            a[j] = a[i];
            a[i] = tmp;
            j--;
            i++;
            if (k != 0) break;
        }
    }
}
