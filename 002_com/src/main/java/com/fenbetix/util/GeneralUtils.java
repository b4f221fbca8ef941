/*
 * Static helpers shared by the rest of the package: identifier renaming, byte-array copy and
 * comparison, host-OS checks and Windows path shortening, packed IPv4 formatting, memory
 * measurement, sorted-array lookups, library-path file search, dotted-number validation and
 * in-process environment edits. Every method is static and stateless except getNewName, which
 * records names in the table the caller passes in. The binary searches expect input sorted
 * ascending by compareTo, and the List variant can also report the index of the element it returns
 * through an optional holder.
 */
package com.fenbetix.util;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GeneralUtils
{
    public static final String      NEW_LINE = "\n";

    /**
     * Maps both '-' and '.' to '_', so "ip-addr.v4" becomes "ip_addr_v4"; other characters pass
     * through unchanged.
     */
    public static String convertToJavaName (String src)
    {
        String result = src.replace ('-', '_');
        result = result.replace ('.', '_');

        return result;
    }
    /**
     * check if the string name has been added in
     * hashtable, if yes, add the suffix name, such as: smnp when
     * it comes the second times, becomes smnp_1
     */
    public static String getNewName (String name, Hashtable iDuplicateNames)
    {
        String newName = convertToJavaName (name);
        if (!iDuplicateNames.containsKey (newName))
        {
            iDuplicateNames.put (newName, "");
            return newName;
        }
        // Each retry appends to the previous candidate rather than to the base name, so once
        // "smnp" and "smnp_1" are taken the next name tried is "smnp_1_2"; the loop ends only when
        // the table lacks the candidate.
        int i = 1;
        while (true)
        {
            newName = newName + "_" + i;
            if (!iDuplicateNames.containsKey (newName))
            {
                iDuplicateNames.put (newName, "");
                return newName;
            }
            i++;
        }

    }
    /**
     * Returns a new array of the same length with every byte copied, so later changes to either
     * array leave the other untouched; null in gives null out.
     */
    static public byte[] cloneArray (byte[] src)
    {
        if (src == null)
        {
            return null;
        }
        byte[] result = new byte[src.length];

        System.arraycopy (src, 0, result, 0, result.length);
        return result;
    }
    public static boolean compareArray (byte[] arrayA, byte[] arrayB)
    {
        // The identity check also makes two null arguments equal, before the single-null checks
        // below return false.
        if (arrayA == arrayB)
        {
            return true;
        }

        if (arrayA == null)
        {
            return false;
        }

        if (arrayB == null)
        {
            return false;
        }

        return compareArray (arrayA, 0, arrayA.length, arrayB, 0, arrayB.length);
    }
    public static boolean compareArray (byte[] arrayA, int start1, int end1, byte[] arrayB, int start2, int end2)
    {
        // The range check runs before the null and identity checks, so an inverted range throws
        // even when both arrays are null or the same array.
        if (start1 > end1 || start2 > end2)
        {
            throw new IllegalArgumentException ("end should be greater than start.");
        }

        // The same array always compares equal here, whatever the two ranges are.
        if (arrayA == arrayB)
        {
            return true;
        }

        if (arrayA == null)
        {
            return false;
        }

        if (arrayB == null)
        {
            return false;
        }

        boolean ret = false;
        // An end past either array's length, or ranges of different size, yields false instead of
        // an index exception; the end indexes are exclusive.
        if (arrayA.length < end1)
        {
            ret = false;
        }
        else if (arrayB.length < end2)
        {
            ret = false;
        }
        else if (end1 - start1 != end2 - start2)
        {
            ret = false;
        }
        else
        {
            boolean succ = true;
            int j = start2;
            for (int i = start1; i < end1; i++)
            {
                if (arrayA[i] != arrayB[j])
                {
                    // The logged position is counted from start1, not from the start of the array.
                    Logger2.debug ("Compare two arrays: The " + (i - start1) + "th elements are not the same.");
                    succ = false;
                    break;
                }
                j++;
            }

            if (succ)
            {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Digits and dots are copied as they are; any other character becomes its decimal char code
     * followed by a '.', except after the last character, so "a1" gives "97.1".
     */
    static public String stringToDigits (String iString)
    {
        StringBuffer iDigitList = new StringBuffer ();
        for (int index = 0; index < iString.length (); index++)
        {
            char iChar = iString.charAt (index);
            if (Character.isDigit (iChar) || iChar == '.')
            {
                iDigitList.append (iChar);
            }
            else
            {
                iDigitList.append ((int) iChar);
                if (index < iString.length () - 1)
                {
                    if (iString.charAt (index + 1) != '.')
                    {
                        iDigitList.append ('.');
                    }
                    else
                    {
                        // When the next character is itself a dot, ".46" is inserted before it is
                        // copied, so "a.b" becomes "97.46.98".
                        iDigitList.append ('.').append (46);
                    }
                }
            }
        }
        return iDigitList.toString ();
    }
    static public void list (Map map)
    {
        Iterator iter = map.entrySet ().iterator ();
        while (iter.hasNext ())
        {
            Map.Entry entry = (Map.Entry) iter.next ();
        }
    }
    /**if use windows, return processed path so it will not have " " in the path,
     * if not, retrun path.
     */
    static public String processWindowsDirectory (String iPath)
    {
        // On other systems the path is returned untouched; on Windows the result is either the
        // original path, a shortened path, or null when some folder cannot be shortened.
        if (!isWindows ())
        {
            return iPath;
        }
        boolean modifiedPath = false;

        // The path is split on backslashes, and each folder containing a space is handled on its
        // own.
        String splits[] = StringSplitter.parse (iPath, '\\');

        for (int i = 0; i < splits.length; i++)
        {
            String folder = splits[i];
            int indexOfSpace = folder.indexOf (" ");

            if (indexOfSpace >= 0)
            {
                String msg = null;

                //if length > 8 and the first space comes after the sixth char, use the short "~1" form
                if (folder.length () > 8)
                {
                    int first = indexOfSpace;
                    // Only a name longer than 8 characters whose first space is at index 6 or
                    // later is cut to six characters plus "~1": "Program Files" becomes
                    // "Progra~1", while "My Documents" has its space at index 2 and fails.
                    if (first > 5)
                    {
                        splits[i] = folder.substring (0, 6) + "~1";
                        modifiedPath = true;
                    }
                    else
                    {
                        msg = "Can't process windows directory:" + iPath;
                    }
                }
                else
                {
                    msg = "Can't process windows directory:" + iPath;
                }

                if (msg != null)
                {
                    Logger2.error (msg);
                    Logger2.error ("Move installation to a directory withouth white space in it");
                    // The whole call returns null on the first folder that cannot be shortened,
                    // after logging two error messages.
                    return null;
                }
            }
        }

        // The pieces are joined with backslashes only when some folder was shortened; otherwise
        // the original string is returned as it was.
        if (modifiedPath)
        {
            String modifiedPath0 = "";
            for (int i = 0; i < splits.length; i++)
            {
                modifiedPath0 += splits[i];
                if (i != splits.length - 1)
                {
                    modifiedPath0 += "\\";
                }
            }

            return modifiedPath0;
        }
        else
        {
            return iPath;
        }
    }
    /**
     * check if the running OS is windows
     */
    public static boolean isWindows ()
    {
        return osNameContains ("WINDOWS");
    }

    /**
     * true if the running OS is Mac OS X
    */
    public static final boolean IS_MAC = ("" + System.getProperty ("os.name").toLowerCase ()).startsWith ("mac os x");

    /**
     * check if the running OS is linux
     */
    public static boolean isLinux ()
    {
        return osNameContains ("LINUX");
    }
    private static boolean osNameContains (String name)
    {
        // The os.name property is upper-cased before the match, so the check ignores case and
        // succeeds when the name appears anywhere inside the property value.
        String osName = System.getProperty ("os.name").toUpperCase ();
        if (osName != null && osName.indexOf (name.toUpperCase ()) >= 0)
        {
            return true;
        }
        return false;
    }
    /**
     * Null yields 0, so callers can hash possibly-null fields without a check.
     */
    public static int hashCode (Object obj)
    {
        if (obj == null)
        {
            return 0;
        }
        return obj.hashCode ();
    }
    /**
    * convert a ipaddress like 1.2.3.4 represented by 32 bit into "1.2.3.4",
    * the 32 bit value is like 0x01020304 in MIB variable bindings
    */
    public static String convert32BitIpToString (int ipAddress32bit)
    {
        StringBuffer r = new StringBuffer ();
        int added = ipAddress32bit >>> 24 & 0xFF;
        if (added < 0)
        {
            added += 256;
        }
        r.append ("" + added + ".");
        added = ipAddress32bit >>> 16 & 0xFF;
        if (added < 0)
        {
            added += 256;
        }
        r.append ("" + added + ".");
        // The cast to byte makes octets above 127 negative, and adding 256 restores them, so
        // 0x...FF still prints 255.
        added = (byte) (ipAddress32bit >>> 8 & 0xFF);
        if (added < 0)
        {
            added += 256;
        }
        r.append ("" + added + ".");
        added = (byte) (ipAddress32bit >>> 0 & 0xFF);
        if (added < 0)
        {
            added += 256;
        }
        r.append ("" + added);
        return r.toString ();
    }

    /** calculate the memory */
    public static long getUsedMemory ()
    {
        // Used memory is total heap minus free heap, each read after a forced collection; with the
        // four 100 ms pauses in gc, one call blocks for about 800 ms.
        gc ();

        long total = Runtime.getRuntime ().totalMemory ();
        gc ();
        long free = Runtime.getRuntime ().freeMemory ();
        return total - free;
    }

    /** garbage collect */
    public static void gc ()
    {
        // Alternates collection and finalization twice with 100 ms sleeps between them; an
        // interrupted sleep is only printed, and the remaining steps are skipped.
        try
        {
            System.gc ();
            Thread.currentThread ().sleep (100);
            System.runFinalization ();
            Thread.currentThread ().sleep (100);
            System.gc ();
            Thread.currentThread ().sleep (100);
            System.runFinalization ();
            Thread.currentThread ().sleep (100);
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
    }

    //comparable element
    public static Comparable binarySearch (Comparable[] lists, Comparable value)
    {
        // An empty array yields null before any index is read.
        if (lists.length == 0)
        {
            return null;
        }

        // left is inclusive and right exclusive; the loop narrows until exactly one candidate
        // index, left, remains.
        int left = 0;
        int right = lists.length;
        int mid = -1;
        int sign = -1;

        while (left != (right - 1))
        {
            mid = (right + left) / 2;

            if ((sign = lists[mid].compareTo (value)) < 0)
            {
                left = mid;
            }
            else if ((sign = lists[mid].compareTo (value)) > 0)
            {
                right = mid;
            }
            else
            {
                // On a match the window collapses to the matching index, which ends the loop.
                left = mid;
                right = left + 1;
            }
        }

        // For {1,3,5} and 4: mid 1 gives 3<4 so left=1, mid 2 gives 5>4 so right=2, and the loop
        // ends; lists[1] is 3, not 4, so the result is null.
        sign = lists[left].compareTo (value);
        if (sign != 0)
        {
            return null;
        }

        return lists[left];
    }
    /**
     * returns the element following value in the sorted array, or null
     */
    public static Comparable binarySearchNextElement (Comparable[] lists, Comparable value)
    {
        // Returns the first element strictly greater than value, or null when there is none or the
        // array is empty.
        if (lists.length == 0)
        {
            return null;
        }

        if (lists.length == 1)
        {
            if (lists[0].compareTo (value) <= 0) //should be greater than
            {
                return null;
            }
            return lists[0];
        }

        int left = 0;
        int right = lists.length;
        int mid = -1;
        int sign = -1;
        // flag remembers the direction of the previous narrowing step: RIGHT_FLAG after moving
        // left up, LEFT_FLAG after moving right down.
        final Boolean LEFT_FLAG = Boolean.FALSE;
        final Boolean RIGHT_FLAG = Boolean.TRUE;
        Boolean flag = null;
        boolean exactlyEqual = false;

        while (left != (right - 1))
        {
            mid = (right + left) / 2;

            if ((sign = lists[mid].compareTo (value)) < 0)
            {
                left = mid;

                // A change of direction means the answer lies between left and right, so the
                // search stops and the linear scan below picks it.
                if (flag == LEFT_FLAG)
                {
                    exactlyEqual = true;
                    break;
                }
                flag = RIGHT_FLAG;
            }
            else if ((sign = lists[mid].compareTo (value)) > 0)
            {
                right = mid;

                if (flag == RIGHT_FLAG)
                {
                    exactlyEqual = true;
                    break;
                }
                flag = LEFT_FLAG;
            }
            else
            {
                // On an exact match the next element is the answer, or null when the match is the
                // last element.
                if (mid < lists.length - 1)
                {
                    return lists[mid + 1];
                }
                return null;
            }
        }

        if (exactlyEqual)
        {
            //search direction flipped: scan the remaining range linearly
            for (int i = left + 1; i < right + 1; i++)
            {
                // Scans left+1 through right, stopping at the array end, and returns the first
                // element greater than value.
                if (i < lists.length)
                {
                    if (lists[i].compareTo (value) > 0)
                    {
                        return lists[i];
                    }
                }
                else
                {
                    return null;
                }
            }
            return null;
        }
        else if (left == right - 1)
        {
            // Only after a last move to the left can the loop end with the answer at left or
            // right; in every other case the method returns null.
            if (flag == LEFT_FLAG)
            {
                if (lists[left].compareTo (value) > 0)
                {
                    return lists[left];
                }
                return lists[right];
            }
        }

        return null;
    }
    /**
     * Same search without reporting the index of the result.
     */
    public static Comparable binarySearchNextElement (List lists, Comparable value)
    {
        return binarySearchNextElement (lists, value, null);
    }

    /**
     * List form of the array search above; when presentIndex is not null, it receives the index of
     * the returned element and is left untouched when the result is null.
     */
    public static Comparable binarySearchNextElement (List lists, Comparable value, MutableInt presentIndex)
    {
        if (lists.size () == 0)
        {
            return null;
        }

        if (lists.size () == 1)
        {
            Comparable onlyElement = (Comparable) lists.get (0);
            if (onlyElement.compareTo (value) > 0) //should be greater than
            {
                if (presentIndex != null)
                {
                    presentIndex.setValue (0);
                }
                return onlyElement;
            }
            return null;
        }

        int left = 0;
        int right = lists.size ();
        int mid = -1;
        int sign = -1;
        final Boolean LEFT_FLAG = Boolean.FALSE;
        final Boolean RIGHT_FLAG = Boolean.TRUE;
        Boolean flag = null;
        boolean exactlyEqual = false;

        while (left != (right - 1))
        {
            mid = (right + left) / 2;

            if ((sign = ((Comparable) lists.get (mid)).compareTo (value)) < 0)
            {
                left = mid;

                if (flag == LEFT_FLAG)
                {
                    exactlyEqual = true;
                    break;
                }
                flag = RIGHT_FLAG;
            }
            else if ((sign = ((Comparable) lists.get (mid)).compareTo (value)) > 0)
            {
                right = mid;

                if (flag == RIGHT_FLAG)
                {
                    exactlyEqual = true;
                    break;
                }
                flag = LEFT_FLAG;
            }
            else
            {
                if (mid < lists.size () - 1)
                {
                    if (presentIndex != null)
                    {
                        presentIndex.setValue (mid + 1);
                    }
                    return (Comparable) lists.get (mid + 1);
                }
                return null;
            }
        }

        if (exactlyEqual)
        {
            //search direction flipped: scan the remaining range linearly
            for (int i = left + 1; i < right + 1 && i < lists.size (); i++)
            {
                Comparable item = (Comparable) lists.get (i);
                if (item.compareTo (value) > 0)
                {
                    if (presentIndex != null)
                    {
                        presentIndex.setValue (i);
                    }
                    return item;
                }
            }
            return null;
        }
        else if (left == right - 1)
        {
            if (flag == LEFT_FLAG)
            {
                Comparable item = (Comparable) lists.get (left);
                if (item.compareTo (value) > 0)
                {
                    if (presentIndex != null)
                    {
                        presentIndex.setValue (left);
                    }
                    return item;
                }

                if (presentIndex != null)
                {
                    presentIndex.setValue (right);
                }
                return (Comparable) lists.get (right);
            }
        }

        return null;
    }

    /**
     * Returns the absolute path of the first regular file, matched case-insensitively by name, in
     * the first java.library.path entry that holds it; entries are split on ';' and subfolders are
     * not searched.
     */
    public static String getProgramPath (String names)
    {
        String[] cps = StringSplitter.parse (System.getProperty ("java.library.path"), ';');
        for (int i = 0; i < cps.length; i++)
        {
            String cp = cps[i];
            File f = new File (cp);
            if (f.isDirectory ())
            {
                File[] files = f.listFiles ();
                for (int j = 0; j < files.length; j++)
                {
                    if (files[j].isDirectory ())
                    {
                        continue;
                    }

                    String name = files[j].getName ();
                    if (name.equalsIgnoreCase (names))
                    {
                        return files[j].getAbsolutePath ();
                    }
                }
            }
        }

        return null;
    }

    public static File getParentFile (File file)
    {
        if (file == null)
        {
            return null;
        }

        // The path is made absolute first so that a bare relative name such as "a.txt" still
        // yields its folder rather than null.
        File absoFile = new File (file.getAbsolutePath ());
        if (absoFile == null)
        {
            return null;
        }
        else
        {
            return absoFile.getParentFile ();
        }
    }

    public static boolean isOID (String name)
    {
        // The result is true only when the split gives a non-null array and StringUtil.isDigit
        // accepts each piece.
        String[] ids = StringSplitter.parse (name, '.', true, true);
        if (ids == null)
        {
            return false;
        }

        boolean allIsDigit = true;
        for (int i = 0; i < ids.length; i++)
        {
            if (!StringUtil.isDigit (ids[i]))
            {
                allIsDigit = false;
                break;
            }
        }

        return allIsDigit;
    }

    static public void setEnv (String newKey, String newValue)
    {
        try
        {
            //write into the map backing the unmodifiable environment view
            Map env = System.getenv ();
            // Reads the field named "m" through reflection from the map returned by System.getenv
            // and puts the pair into it; any failure, such as a missing field or refused access,
            // is logged and swallowed.
            Class cl = env.getClass ();
            Field field = cl.getDeclaredField ("m");
            field.setAccessible (true);

            Map writableEnv = (Map) field.get (env);

            writableEnv.put (newKey, newValue);
        }
        catch (Exception e)
        {
            Logger2.error ("Failed to set environment variable");
        }
    }

    /**
     * With string ordering, "2" is less than "2.1" and "3" is greater, so the search flips
     * direction at index 1, scans index 2, and returns "3".
     */
    public static void main (String[] args)
    {
        String[] names = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "99" };
        String name = (String) binarySearchNextElement (names, "2.1");
    }
}
