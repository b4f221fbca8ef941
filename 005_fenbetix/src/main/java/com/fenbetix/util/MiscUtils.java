/*
 * Static helpers that share no state. The caller's Hashtable or MutableInt is the only outside
 * object any of them changes. They turn names into unique Java-style names, copy and compare byte
 * ranges, encode strings as digits, and detect the OS from the os.name property. Windows paths
 * with spaces are shortened using DelimitedParser, and 32-bit ints are formatted as dotted
 * addresses. Other helpers measure heap use through repeated garbage collection and binary-search
 * sorted arrays and lists for an exact or next-higher element. They also look up a file by name in
 * java.library.path.
 */
package com.fenbetix.util;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * MiscUtils contains a few static methods that are used in different packages.  
 *
 */
public class MiscUtils
{
    public static final String NEW_LINE = "\n";
    public MiscUtils()
    {
    }

    /** Convert string to java name format. Convert '-' to '_',
     *  '.' to '_'.
     */
    public static String convertToJavaName(String s)
    {
        return s.replace('-', '_').replace('.', '_');
    }
    /** Returns a java name for s that is not yet in names.
     *  The new name is added to names.
     */
    public static String getNewName(String s, Hashtable names)
    {
        String newName = convertToJavaName(s);
        if (!names.containsKey(newName))
        {
            names.put(newName, "");
            return newName;
        }
        else
        {
            int count = 1;
            while (true)
            {
                // The suffix is added to the last candidate, not to the base name, so the tries go
                // "a_b_1", then "a_b_1_2", then "a_b_1_2_3".
                newName = newName + "_" + count;
                if (!names.containsKey(newName))
                {
                    names.put(newName, "");
                    return newName;
                }
                count++;
            }
        }
    }

    /** Clone an array.
     */
    public static byte[] cloneArray(byte []data)
    {
        if (data == null) return null;
        int len = data.length;
        byte []newArray = new byte[len];
        System.arraycopy(data, 0, newArray, 0, len);
        return newArray;
    }

    /** Compare two arrays.
     */
    public static boolean compareArray(byte[] array1, byte []array2)
    {
        // The same reference, including both being null, counts as equal before any length is
        // read.
        if (array1==array2) return true;
        if (array1==null || array2==null) return false;
        return compareArray(array1, 0, array1.length, array2, 0, array2.length);
    }

    /** Compare array1[start1:end1] and array2[start2:end2].
     *  start1<=end1 start2<=end2
     */
    public static boolean compareArray(byte[] array1, int start1, int end1,
                                       byte[] array2, int start2, int end2)
    {
        // The start/end check runs before the null checks, so bad bounds throw even when an array
        // is null.
        if (start1 > end1 || start2 > end2) throw new IllegalArgumentException(
            "end should be greater than start.");
        if (array1==array2) return true;
        if (array1==null || array2==null) return false;
        // An end past an array's length gives false instead of an index exception.
        if (array1.length>=end1 && array2.length>=end2) {}
        else return false;
        if ( (end1 - start1) != (end2 - start2))
        {
            return false;
        }
        // i and j move together over ranges already known to be the same length; the logged index
        // is relative to start1.
        for (int i = start1, j = start2; i < end1; i++, j++)
        {
            if (array1[i] != array2[j])
            {
                Logger.debug("Compare two arrays: The " + (i - start1) +
                                   "th elements are not the same.");
                return false;
            }
        }
        return true;
    }

   /**
     * Replaces each character that is neither a digit nor '.' with its
     * numeric code, followed by a '.' separator.
     */
    public static String stringToDigits(String s)
    {
        StringBuffer sBuf = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (!Character.isDigit(c) && c != '.')
            {
                sBuf.append( (int) c);
                if (i < s.length() - 1)
                {
                    if (s.charAt(i + 1) != '.')
                    {
                        sBuf.append('.');
                    }
                    else
                    {
                        sBuf.append('.').append(46);
                    }
                }

            }
            else
            {
                sBuf.append(c);
            }
        }
        return sBuf.toString();
    }

    /**
     * Prints a header, then one "key<TAB>|<TAB>value" line per entry, in the map's own iteration
     * order.
     */
    public static void list(Map ht)
    {
        System.out.println("list map items");
        for (Iterator it = ht.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry me = (Map.Entry) it.next();
            Object key = me.getKey();
            Object value = me.getValue();
            System.out.println(key + "\t|\t" + value);
        }
    }

    /**
     * If operating system is Windows, returned path will not contain white space.
     * if not Windows, directory will be returned as it is
     *
     * @param directory    the directory path
     * @return             null if the directory can't be processed
     */
    public static String processWindowsDirectory(String directory)
    {
        if (!isWindows())
        {
            return directory;
        }

        String outDir = directory;

        boolean isProcessed =  false;

        String [] parts = DelimitedParser.parse(directory, '\\');
        for (int i = 0; i < parts.length; i++)
        {
            String str = parts[i];

            int inext = str.indexOf(" ");
            if (inext >= 0)
            {
                if ( (str.length() > 8) && (inext > 5))
                {
                    String newstr = str.substring(0, 6) + "~1";
                    parts[i] = newstr;
                    isProcessed = true;
                }
                else
                {
                    Logger.error("Can't process windows directory:" + directory);
                    Logger.error("Move installation to a directory withouth white space in it");
                    return null;
                }
            }
        }

        // The path is joined again only when some part changed; otherwise the input string is
        // returned as it is.
        if (isProcessed)
        {
            String newstr = "";
            for (int i = 0; i < parts.length; i++)
            {
                newstr += parts[i];
                if (i != parts.length - 1)
                {
                    newstr += "\\";
                }
            }

            outDir = newstr;
        }
        
        return outDir;
    }

    /**
     * @return                Returns if current OS is Windows
     */
    public static boolean isWindows()
    {
        return isOsNameContaining("WINDOWS");
    }

    /**
     * @return                Returns if current OS is Linux
     */
    public static boolean isLinux()
    {
        return isOsNameContaining("LINUX");
    }
    
    /**
     * @return                Returns if current OS name contains str, ignoring case
     */
    private static boolean isOsNameContaining(String str)
    {
        // Both the property and str are upper-cased, so the match ignores case.
        String sOsName = System.getProperty("os.name");
        sOsName=sOsName.toUpperCase();
        if (sOsName != null && sOsName.indexOf(str.toUpperCase())>=0 )
        {
            return true;
        }
        return false;
    }
    
    /**
     * Gives 0 for null so callers can hash fields that may be null.
     */
    public static int hashCode(Object obj)
    {
        return obj == null ? 0 : obj.hashCode();
    }
    /**
     * Convert a 32 bits integer to a string IP. Big Endian is assumed.
    */
    public static String convert32BitIpToString(int ip)
    {
        StringBuffer addrBuf = new StringBuffer();
        int b1 = ip >>> 24 & 0xff;
        if (b1 < 0) b1 += 256;
        addrBuf.append(b1 + ".");

        int b2 = ip >>> 16 & 0xff;
        if (b2 < 0) b2 += 256;
        addrBuf.append(b2 + ".");

        int b3 = (byte) (ip >>> 8 & 0xff);
        if (b3 < 0) b3 += 256;
        addrBuf.append(b3 + ".");

        int b4 = (byte) (ip & 0xff);
        if (b4 < 0) b4 += 256;
        addrBuf.append("" + b4);

        return addrBuf.toString();
    }
    /**
     * The total is read after one gc() round and the free memory after a second one, so each call
     * sleeps at least 800 ms.
     */
    public static long getUsedMemory()
    {
        long memory;
        gc();
        memory = Runtime.getRuntime().totalMemory();
        gc();
        memory = memory - Runtime.getRuntime().freeMemory();
        return memory;
    }
    /**
     * Two rounds of gc and finalization, each step followed by a 100 ms sleep. An interrupt or
     * other exception is printed and ends the sequence early without being rethrown.
     */
    public static void gc()
    {
        try
        {
            System.gc();
            Thread.currentThread().sleep(100);
            System.runFinalization();
            Thread.currentThread().sleep(100);
            System.gc();
            Thread.currentThread().sleep(100);
            System.runFinalization();
            Thread.currentThread().sleep(100);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }
    /** Find ch in a sorted array.
     */
    public static Comparable binarySearch(Comparable[] array, Comparable ch)
    {
        if (array.length==0) return null;
        int begin = 0;
        int end = array.length;
        while (true)
        {
            if (begin == end - 1)
            {
                break;
            }
            int k = (end + begin) / 2;
            Comparable fk = array[k];
            int r = fk.compareTo(ch);
            if (r < 0)
            {
                begin = k;
            }
            else if (r > 0)
            {
                end = k;
            }
            else
            {
                begin = k;
                end = k + 1;
            }
        }
        if (array[begin].compareTo(ch)==0 )
        {
            return array[begin];
        }
        return null;
    }
    /** Find the next element above ch in a sorted array.
     */
    public static Comparable binarySearchNextElement(Comparable[] array, Comparable ch)
    {
        if (array.length==0) return null;
        if (array.length==1)
        {
            if (array[0].compareTo(ch)>0) return array[0];
            return null;
        }
        int begin = 0;
        int end = array.length;
        // Stays null until the first move. TRUE means every move so far raised begin, and FALSE
        // means every move so far lowered end.
        Boolean last=null;
        boolean isFindOne=false;
        while (true)
        {
            if (begin == end - 1)
            {
                break;
            }
            int k = (end + begin) / 2;
            Comparable fk = array[k];

            int r = fk.compareTo(ch);
            if (r < 0)
            {
                begin = k;
                if (last!=Boolean.FALSE)
                {
                    last=Boolean.TRUE;
                }
                else
                {
                    isFindOne=true;
                    break;
                }
            }
            else if (r > 0)
            {
                end = k;
                if (last!=Boolean.TRUE)
                {
                    last=Boolean.FALSE;
                }
                else
                {
                    isFindOne=true;
                    break;
                }
            }
            else
            {
                begin = k;
                end = k + 1;
                // An exact match returns the element right after it, or null when ch matches the
                // last element.
                if (k<array.length-1) return array[k+1];
                return null;
            }
        }
        if (isFindOne)
        {
            for (int i = begin + 1; i < end + 1 && i < array.length; i++)
            {
                if ( (array[i].compareTo(ch)) > 0)
                {
                    return array[i];
                }
            }
        }
        else if (begin==end-1 && last==Boolean.FALSE )
        {
            if (array[begin].compareTo(ch)>0) return array[begin];
            else
            {
                return array[end];
            }
        }
        return null;
    }
    /** Find the next element above ch in a sorted list.
     */
    public static Comparable binarySearchNextElement(List array, Comparable  ch)
    {
        return binarySearchNextElement(array, ch, null);
    }

    /** Find next element above ch in a sorted list.
     *
     *  If position is not null, it receives the index of the next element.
     */
    public static Comparable binarySearchNextElement(List array, Comparable  ch, MutableInt position)
    {
        if (array.size()==0) return null;
        if (array.size()==1)
        {
            Comparable  fk=(Comparable)array.get(0);
            if (fk.compareTo(ch)>0)
            {
                if (position!=null) position.setValue(0);
                return fk;
            }
            return null;
        }
        int begin = 0;
        int end = array.size();
        Boolean last=null;
        boolean isFindOne=false;
        while (true)
        {
            if (begin == end - 1)
            {
                break;
            }
            int k = (end + begin) / 2;
             Comparable  fk=(Comparable)array.get(k);

            int r = fk.compareTo(ch);
            if (r < 0)
            {
                begin = k;
                if (last!=Boolean.FALSE)
                {
                    last=Boolean.TRUE;
                }
                else
                {
                    isFindOne=true;
                    break;
                }
            }
            else if (r > 0)
            {
                end = k;
                if (last!=Boolean.TRUE)
                {
                    last=Boolean.FALSE;
                }
                else
                {
                    isFindOne=true;
                    break;
                }
            }
            else
            {
                begin = k;
                end = k + 1;
                if (k<array.size()-1)
                {
                    if (position!=null) position.setValue(k+1);
                    return (Comparable)array.get(k+1);
                }
                return null;
            }
        }
        if (isFindOne)
        {
            for (int i = begin + 1; i < end + 1 && i < array.size(); i++)
            {
                Comparable  fk=(Comparable)array.get(i);
                if ( (fk.compareTo(ch)) > 0)
                {
                    if (position!=null) position.setValue(i);
                    return fk;
                }
            }
        }
        else if (begin==end-1 && last==Boolean.FALSE )
        {
             Comparable  fk=(Comparable)array.get(begin);
            if (fk.compareTo(ch)>0)
            {
                if (position!=null) position.setValue(begin);
                return fk;
            }
            else
            {
                if (position!=null) position.setValue(end);
                return (Comparable)array.get(end);
            }
        }
        return null;
    }
    /**
     * Retrive the full path of a program
     * @param programName, i.e. "msql32.dll"
     * @return null if not found, otherwise absolute path of the program
     */
     static public String getProgramPath(String programName)
     {
        String paths = System.getProperty("java.library.path");
        String[] pathVector = DelimitedParser.parse(paths,';');

        for(int i=0;i<pathVector.length;i++)
        {
            String path = pathVector[i];
            File f = new File(path);
            if(f.isDirectory())
            {
                File[] files = f.listFiles();
                for(int j=0;j<files.length;j++)
                {
                    // Subdirectories are skipped and never searched into.
                    if(files[j].isDirectory())
                    {
                    }
                    else
                    {
                        if(files[j].getName().equalsIgnoreCase(programName))
                        {
                            return files[j].getAbsolutePath();
                        }
                    }
                }
            }
        }
        return null;
     }
    /**
     *
     * @param f
     * @return null if file==null or file is the root directory
     */
     public static File getParentFile(File f)
     {
        if(f == null) return null;
        if(new File(f.getAbsolutePath())==null) return null;
         
        return f.getParentFile();
     }
    /**
     * Prints "3" for the next string above "2.1" by string order, then the location of javac.exe
     * in the library path, or null.
     */
    public static void main(String argv[])
    {
        String ss[]={"1","2","3","4","5","6","7","8","9","99"};
        String s=(String)MiscUtils.binarySearchNextElement(ss,"2.1");
        System.out.println(s);

        System.out.println(MiscUtils.getProgramPath("javac.exe"));
    }
}
