package com.fenbetix.util;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for name conversion, byte-array comparison, platform checks and searching sorted
 * arrays and lists.
 */
public class CommonUtil {
	public static final String NEW_LINE = "\n";

	/**
	 * Convert '-' to '_', '.' to '_'
	 * 
	 * @param name
	 * @return String
	 */
	public static String convertToJavaName(String name) {
		return name.replace('-', '_').replace('.', '_');
	}

	/**
	 * Try to convert name to java name first. If that name is already used,
	 * keep appending "_" and a counter to it until an unused name is found.
	 * 
	 * @param name
	 *            , the name whose valid name we want
	 * @param nameTable
	 *            , the hashtable that keeps all used names
	 * @return String
	 */
	public static String getNewName(String name, Hashtable nameTable) {
		// The suffix counter starts at 1, so the first clash on "a-b" tries "a_b_1".
		int no = 1;
		name = convertToJavaName(name);
		if (!nameTable.containsKey(name)) {
			// The name is recorded in the table before returning, so a later call with the same
			// input gets a different name.
			nameTable.put(name, "");
			return name;
		} else {
			while (true) {
				// Suffixes pile up on the previous attempt: "x" becomes "x_1", then "x_1_2", then
				// "x_1_2_3".
				name = name + "_" + no++;
				if (!nameTable.containsKey(name)) {
					nameTable.put(name, "");
					return name;
				}
			}
		}
	}

	/**
	 * Make a copy for a byte array
	 * 
	 * @param a
	 *            the array to be cloned
	 * @return an independent copy of the array, the elements are the same.
	 */
	public static byte[] cloneArray(byte[] a) {
		if (a == null) {
			return null;
		}

		int len = a.length;
		byte[] b = new byte[len];

		System.arraycopy(a, 0, b, 0, len);
		return b;
	}

	/**
	 * Compare two byte arrays. This method is similar to
	 * <code>public static boolean equals(byte[] a1, byte[] a2)</code> of class
	 * Arrays.
	 * 
	 * @param a
	 *            array 1
	 * @param b
	 *            array 2
	 * @return true if and only if two arrays are the same length and have the
	 *         same elements in the same positions; false otherwise.
	 */
	public static boolean compareArray(byte[] a, byte[] b) {
		// Two null references count as equal; the same array instance is equal without scanning.
		if (a == b) {
			return true;
		}
		if (a == null || b == null) { // implied a != b
			return false;
		}
		return compareArray(a, 0, a.length, b, 0, b.length);
	}

	/**
	 * Compare two byte arrays, [start, end).
	 * 
	 * @param a
	 *            array 1
	 * @param b
	 *            array 2
	 * @param aStart
	 *            start pos of a
	 * @param aEnd
	 *            end pos of a
	 * @param bStart
	 *            start pos of b
	 * @param bEnd
	 *            end pos of b
	 * @return true if and only if the sub arrays of two arrays are the same
	 *         length and have the same elements in the same positions; false
	 *         otherwise.
	 */
	public static boolean compareArray(byte[] a, int aStart, int aEnd,
			byte[] b, int bStart, int bEnd) {
		// An empty range (start == end) is allowed, and two empty ranges compare equal.
		if (aStart > aEnd || bStart > bEnd) {
			throw new IllegalArgumentException(
					"end should be greater than start.");
		}
		if (a == b) {
			return true;
		}
		if (a == null || b == null) { // implied a != b
			return false;
		}
		// A range that runs past the end of its array makes the result false rather than throwing.
		if ((a.length < aEnd) || (b.length < bEnd)) {
			return false;
		}
		int aLen = aEnd - aStart;
		int bLen = bEnd - bStart;

		// Ranges of different length are never equal, so the element loop can step both indexes
		// together.
		if (aLen != bLen) {
			return false;
		}
		int iA = aStart;
		int iB = bStart;
		for (; iA < aEnd; iA++, iB++) {
			if (a[iA] != b[iB]) {
				Logger.debug("Compare two arrays: The " + (iA - aStart)
						+ "th elements are not the same.");
				return false;
			}
		}
		return true;
	}

	/**
	 * Convert a string into a string in digits. For example: string "IP" will
	 * be changed to "73.80"
	 * 
	 * @param name
	 * @return string in digits
	 */
	public static String stringToDigits(String name) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);
			// Digits and dots are copied as they are; every other character becomes its decimal
			// code.
			if (!Character.isDigit(ch) && ch != '.') {
				buffer.append((int) ch);
				// A dot is added after a code unless it is the last character. Before an existing
				// dot, the code of '.' (46) is inserted too, so "A.1" becomes "65.46.1".
				if (i < name.length() - 1) {
					char nextCharacter = name.charAt(i + 1);
					if (nextCharacter != '.') {
						buffer.append('.');
					} else {
						buffer.append('.').append((int) '.');
					}
				}
			} else {
				buffer.append(ch);
			}
		}
		return buffer.toString();
	}

	/**
	 * Walks through all (key, value) pairs of a map; nothing is done with them.
	 * 
	 * @param map
	 */
	public static void list(Map map) {
		Map.Entry e = null;
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			e = (Map.Entry) it.next();
		}
	}

	/**
	 * If the directory name contains white space, convert it to short name. We
	 * supposed the directory are under 8.3 naming restriction Only works on any
	 * windows os. If fails to process, return null.
	 * 
	 * @param dir
	 * @return String
	 */
	public static String processWindowsDirectory(String dir) {
		if (isWindows()) {
			boolean isChanged = false;
			// The path is split on backslashes, and each part that contains a space is rewritten
			// separately.
			String[] parts = StringSplitter.parse(dir, '\\');
			for (int i = 0; i < parts.length; i++) {
				String part = parts[i];
				int index = part.indexOf(" ");
				if (index >= 0) {
					// Only parts longer than 8 characters whose first space is at index 6 or later
					// can be shortened. For example, "Program Files" becomes "Progra~1".
					if (part.length() <= 8 || index <= 5) {
						Logger.error("Can't process windows directory:" + dir);
						Logger.error("Move installation to a directory withouth white space in it");
						return null;
					}
					// "~1" assumes the first 8.3 alias, so two folders with the same six-character
					// prefix are not told apart.
					parts[i] = part.substring(0, 6) + "~1";
					isChanged = true;
				}
			}
			// The input string is returned unchanged when no part contains a space.
			if (isChanged) {
				String str = "";
				for (int i = 0; i < parts.length; i++) {
					str += parts[i];
					if (i != parts.length - 1) {
						str += "\\";
					}
				}
				return str;
			} else {
				return dir;
			}
		}
		return dir;
	}

	/**
	 * Returns <tt>true</tt> if this platform is MS Windows.
	 */
	public static boolean isWindows() {
		return osNameContains("WINDOWS");
	}

	/**
	 * <tt>true</tt> if this platform is MacIntosh
	 */
	public static final boolean IS_MAC = (""
			+ System.getProperty("os.name").toLowerCase()).startsWith("mac os x");

	/**
	 * Returns <tt>true</tt> if this platform is Linux.
	 */
	public static boolean isLinux() {
		return osNameContains("LINUX");
	}

	private static boolean osNameContains(String containString) {
		String osName = System.getProperty("os.name").toUpperCase();
		// The match is case-insensitive and checks for a substring, so any "Windows ..." name
		// matches.
		if (osName != null && osName.indexOf(containString.toUpperCase()) >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Get the hash key of the input object. If object is null, return 0.
	 * Otherwise, return the hash code of the object.
	 * 
	 * @param o
	 *            , the object whose hash code needs.
	 */
	public static int hashCode(Object o) {
		if (o == null) {
			return 0;
		} else {
			return o.hashCode();
		}
	}

	/**
	 * Convert a 32 bit integer to the string format of ip address
	 * @param ip32bit
	 * @return string format of ip
	 */
	public static String convert32BitIpToString(int ip32bit) {
		StringBuffer buffer = new StringBuffer();
		
		int temp = (ip32bit >>> 24) & 0xff;
		if (temp < 0) {
			temp = 256 + temp;
		}
		buffer.append("" + temp + ".");
		temp = (ip32bit >>> 16) & 0xff;
		if (temp < 0) {
			temp = 256 + temp;
		}
		buffer.append("" + temp + ".");
		temp = (byte) ((ip32bit >>> 8) & 0xff);
		if (temp < 0) {
			temp = 256 + temp;
		}
		buffer.append("" + temp + ".");
		temp = (byte) (ip32bit & 0xff);
		if (temp < 0) {
			temp = 256 + temp;
		}
		buffer.append("" + temp);
		return buffer.toString();
	}
	
	/**
	 * Get current heap memory usage
	 */
	public static long getUsedMemory() {
		gc();
		long total = Runtime.getRuntime().totalMemory();
		gc();
		long free = Runtime.getRuntime().freeMemory();
		return total - free;
	}

	/**
	 * Call gc() for serveral times with 100 milliseconds sleep between each
	 * time.
	 */
	public static void gc() {
		try {
			System.gc();
			Thread.currentThread().sleep(100);
			System.runFinalization();
			Thread.currentThread().sleep(100);
			System.gc();
			Thread.currentThread().sleep(100);
			System.runFinalization();
			Thread.currentThread().sleep(100);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Binary search element in a sorted array
	 * @param a
	 * @param key
	 * @return null if not found. otherwise return the element
	 */
	public static Comparable binarySearch(Comparable[] a, Comparable key) {
		// The array must be sorted in ascending order by compareTo. An empty array returns null.
		if (a.length==0) {
			return null;
		}

		int min = 0;
		int max = a.length;
		// min is inclusive and max is exclusive. The loop stops once one candidate is left, at
		// index min.
		while(min != max-1) {
			int middle = (min+max)/2;
			Comparable value = a[middle];
			if (value.compareTo(key) < 0) {
				min = middle;
			} else if (value.compareTo(key) > 0) {
				max = middle;
			} else {
				// On an exact match the window shrinks to that single element, which ends the
				// loop.
				min = middle;
				max = middle + 1;
			}
		}
		if (a[min].compareTo(key) == 0) {
			return a[min];
		}
		else {
			return null;
		}
	}
	
	/**
	 * Binary search next element in a sorted array
	 * @param a
	 * @param key
	 * @return null if not found. otherwise return the next bigger element
	 */
	public static Comparable binarySearchNextElement(Comparable[] a, Comparable key) {
		if (a.length==0) {
			return null;
		}
		
		// With one element there is no window to narrow. It is returned only if it is strictly
		// greater than the key.
		if (a.length==1) {
			if (a[0].compareTo(key) > 0) {
				return a[0];
			}
			else {
				return null;
			}
		}
		
		int min = 0;
		int max = a.length;
		// which records the direction of the first step. TRUE means the search moved right and
		// FALSE means it moved left; a change of direction stops the binary phase.
		Boolean which = null;
		boolean needRescan = false;
		while(min != max-1) {
			int middle = (min+max)/2;
			Comparable value = a[middle];
			if (value.compareTo(key) < 0) {
				min = middle;
				if (which ==Boolean.FALSE) {
					needRescan = true;
					break;
				}
				else {
					which = Boolean.TRUE;
				}
			} else if (value.compareTo(key) > 0) {
				max = middle;
				if (which ==Boolean.TRUE) {
					needRescan = true;
					break;
				}
				else {
					which = Boolean.FALSE;
				}
			} else {
				min = middle;
				max = middle + 1;
				// On an exact match the next element is returned, or null if the match is the last
				// element.
				return (middle < a.length-1)?a[middle+1]:null;
			}
		}
		// After a change of direction, a linear scan from min+1 to max finds the first element
		// greater than the key.
		if (needRescan) {
			//rescan
			for (int i=min+1; i<max+1 && i<a.length; i++) {
				if (a[i].compareTo(key) > 0) {
					return a[i];
				}					
			}
		}
		else if (min == max-1 && (which ==Boolean.FALSE)) {
			return (a[min].compareTo(key) > 0)?a[min]:a[max];
		}
		// If every step went right, every element checked was smaller, so there is no bigger
		// element.
		return null;
	}

	/**
	 * Binary search next element in a sorted list
	 * @param list
	 * @param key
	 * @return null if not found. otherwise return the next bigger element
	 */
	public static Comparable binarySearchNextElement(List list, Comparable key) {
		return binarySearchNextElement(list, key, null);
	}

	/**
	 * Binary search next element in a sorted list
	 * @param list
	 * @param key
	 * @param indexHolder receives the index of the found element, may be null
	 * @return null if not found. otherwise return the next bigger element
	 */
	public static Comparable binarySearchNextElement(List list, Comparable key, MutableInt indexHolder) {
		// This is the List form of the array search above. It also reports the index of the
		// returned element through indexHolder when one is given.
		if (list.size()==0) {
			return null;
		}
		
		if (list.size()==1) {
			Comparable candidate = (Comparable) list.get(0);
			if (candidate.compareTo(key) > 0) {
				if (indexHolder != null) {
					indexHolder.setValue(0);
				}
				return candidate;
			}
			else {
				return null;
			}
		}
		
		int min = 0;
		int max = list.size();
		Boolean which = null;
		boolean needRescan = false;
		while(min != max-1) {
			int middle = (min+max)/2;
			Comparable value = (Comparable) list.get(middle);
			if (value.compareTo(key) < 0) {
				min = middle;
				if (which ==Boolean.FALSE) {
					needRescan = true;
					break;
				}
				else {
					which = Boolean.TRUE;
				}
			} else if (value.compareTo(key) > 0) {
				max = middle;
				if (which ==Boolean.TRUE) {
					needRescan = true;
					break;
				}
				else {
					which = Boolean.FALSE;
				}
			} else {
				min = middle;
				max = middle + 1;
				if (middle < list.size()-1) {
					if (indexHolder != null) {
						// The index reported is the one of the returned element, one past the
						// match.
						indexHolder.setValue(middle + 1);
					}
					return (Comparable) list.get(middle+1);
				}
				else {
					return null;
				}
			}
		}
		if (needRescan) {
			//rescan
			for (int i=min+1; i<max+1 && i<list.size(); i++) {
				Comparable candidate = (Comparable) list.get(i);
				if (candidate.compareTo(key) > 0) {
					if (indexHolder != null) {
						indexHolder.setValue(i);
					}
					return candidate;
				}					
			}
		}
		else if (min == max-1 && (which ==Boolean.FALSE)) {
			Comparable candidate = (Comparable) list.get(min);
			if (candidate.compareTo(key)> 0) {
				if (indexHolder != null) {
					indexHolder.setValue(min);
				}
				return candidate;
			}
			else {
				if (indexHolder != null) {
					indexHolder.setValue(max);
				}
				return (Comparable) list.get(max);
			}
		}
		return null;
	}
	
	/**
	 * Get the path of a file specified by <code>name</code> in 
	 * <code>java.library.path</code> of Java system property.
	 * @param name name of file, for exemple: iPort.dll
	 * @return Return the path of file indicated by <code>name</code>. Return null if not found.
	 */
	public static String getProgramPath(String name) {
		// Entries are split only on ';', the Windows path separator.
		String[] pathes = StringSplitter.parse(System.getProperty("java.library.path"), ';');
		for (int i = 0; i < pathes.length; i++) {
			String path = pathes[i];
			File dir = new File(path);
			if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				// The file name match is case-insensitive, and the first match in path order wins.
				for (int j = 0; j < files.length; j++) {
					if (!files[j].isDirectory()) {
						if (files[j].getName().equalsIgnoreCase(name)) {
							return files[j].getAbsolutePath();
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Get parent file of the input file. Returns null if the input file is null.
	 * @param file
	 * @return null or none null
	 */
	public static File getParentFile(File file) {
		if (file == null) {
			return null;
		}
		else if (new File(file.getAbsolutePath()) == null) {
			return null;
		}
		else {
			return new File(file.getAbsolutePath()).getParentFile();
		}
	}
	
	/**
	 * Check if the input string is an OID. Check if each part is a number.
	 * @param oid
	 * @return true if yes.
	 */
	public static boolean isOID(String oid) {
		// A null result from the splitter means the string is not an OID.
		String[] parts = StringSplitter.parse(oid, '.', true, true);
		if (parts == null) {
			return false;
		}
		for (int i = 0; i < parts.length; i++) {
			if (!StringUtil.isDigit(parts[i])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Set an environment variable in the environment map of the current process.
	 * @param key
	 * @param value
	 */
	public static void setEnv(String key, String value) {
		try {
			Map<String, String> env = System.getenv();
			// This relies on the map returned by getenv having a private field named "m". The
			// change affects only the map inside this JVM. Any failure is logged and otherwise
			// ignored.
			Field field = env.getClass().getDeclaredField("m");
			field.setAccessible(true);
			Map<String, String> map = (Map<String, String>) field.get(env);
			map.put(key, value);
		}
		catch (Exception ex) {
			Logger.error("Failed to set environment variable");
		}
	}

	public static void main(String[] args) {
		String next = (String) binarySearchNextElement(new String[] {
				"1", "2", "3", "4", "5", "6", "7", "8", "9", "99" }, "2.1");
	}
}
