/*
 * Represents an SNMP object identifier as an int array of sub-identifiers, built from dotted
 * strings, int or long arrays, or by joining two OIDs. parseOid and formatOid convert between the
 * dotted text form and the array, and equals, hashCode and toString all work from that one array.
 * Ordering compares sub-identifiers position by position, and startsWith reuses that comparison
 * cut to the prefix length. append and the setValue methods change the OID in place, while suboid
 * and the copy constructor build new instances with their own arrays.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.StringList;

public class SnmpOID implements SnmpDataType, Comparable {
   /**
    * Sub-identifiers in order; starts empty, so an OID built with no input prints as an empty
    * string and has length 0.
    */
   protected int[] _value = new int[0];
   /**
    * Only the array constructors check this limit; parseOid and append do not.
    */
   public static final int MAX_LENGTH = 128;

   public SnmpOID() {
   }

   /**
    * A null string leaves the OID empty instead of throwing.
    */
   public SnmpOID(String oid) {
      if (oid == null) {
         return;
      }
      this._value = parseOid(oid);
      return;
   }

   public SnmpOID(int[] values, int length) {
      this(values, 0, length);
   }

   public SnmpOID(int[] values, int offset, int length) {
      this();
      // The nested test lets offset 0 on an empty array through, so an empty source with length 0
      // gives an empty OID; every other out-of-range offset throws.
      if (offset >= values.length || offset < 0 || offset + length > values.length) {
         if (offset != values.length || offset != 0) {
            throw new IndexOutOfBoundsException(new StringBuffer().append("offset: ").append(offset).append(", length: ").append(length).append(", data length: ").append(values.length).toString());
         }
      }
      if (length > 128) {
         throw new IllegalArgumentException("OID containts too many sub-identifiers");
      }
      if (values != null) {
         this._value = new int[length];
         System.arraycopy(values, offset, this._value, 0, length);
      }
      return;
   }

   public SnmpOID(int[] values) {
      this(values, values.length);
   }

   /**
    * Each long is cast to int, keeping only its low 32 bits.
    */
   public SnmpOID(long[] values, int length) {
      this(values, 0, length);
   }

   public SnmpOID(long[] values, int offset, int length) {
      this();
      if (offset >= values.length || offset < 0 || offset + length > values.length || length > 128) {
         if (offset != values.length || offset != 0) {
            throw new IndexOutOfBoundsException(new StringBuffer().append("offset: ").append(offset).append(", length: ").append(length).append(", data length: ").append(values.length).toString());
         }
      }
      if (values != null) {
         this._value = new int[length];
         copyLongsToInts(values, offset, this._value, 0, length);
      }
      return;
   }

   /**
    * Builds a new array holding prefix then suffix, e.g. .1.3 and .6.1 give .1.3.6.1; neither
    * argument is changed.
    */
   public SnmpOID(SnmpOID prefix, SnmpOID suffix) {
      this._value = new int[prefix._value.length + suffix._value.length];
      System.arraycopy(prefix._value, 0, this._value, 0, prefix._value.length);
      System.arraycopy(suffix._value, 0, this._value, prefix._value.length, suffix._value.length);
      return;
   }
   
   public SnmpOID(int[] prefix, int[] suffix) {
     _value = new int[prefix.length + suffix.length];
     System.arraycopy(prefix, 0, this._value, 0, prefix.length);
     System.arraycopy(suffix, 0, this._value, prefix.length, suffix.length);
  }

   /**
    * Narrowing cast per element, so values above the int range lose their high bits.
    */
   private static void copyLongsToInts(long[] source, int sourceOffset, int[] target, int targetOffset, int count) {
      for (int i = 0; i < count; ++i) {
         target[targetOffset++] = (int)source[sourceOffset++];
      }
   }

   public SnmpOID(long[] values) {
      this(values, values.length);
   }

   /**
    * Goes through the array constructors, which copy the source array, so the new OID does not
    * share storage with the old one.
    */
   public SnmpOID(SnmpOID oid) {
      this(oid._value);
   }

   /**
    * Returns the first position where oid occurs as a contiguous run, e.g. .6.1 inside .1.3.6.1.2
    * gives 2, or -1 when it is absent.
    */
   public int indexOf(SnmpOID oid) {
      int[] sub = oid._value;
      if (sub.length > this._value.length) {
         return -1;
      }
      if (sub.length == this._value.length && sub[0] != this._value[0]) {
         return -1;
      }
      for (int i = 0; i < this._value.length; ++i) {
         if (this._value[i] != sub[0]) {
            continue;
         }
         boolean matched = true;
         for (int j = 1; j < sub.length; ++j) {
            // A match that would run past the end cannot succeed at any later start either, so the
            // search stops here.
            if (i + j >= this._value.length) {
               return -1;
            }
            if (sub[j] != this._value[i + j]) {
               matched = false;
               break;
            }
         }
         if (matched) {
            return i;
         }
      }
      return -1;
   }

   /**
    * Copies from start to the end into a new OID, e.g. start 2 on .1.3.6.1 gives .6.1.
    */
   public SnmpOID suboid(int start) {
      return new SnmpOID(this._value, start, this._value.length - start);
   }

   public SnmpOID suboid(int start, int end) {
      return new SnmpOID(this._value, start, end - start);
   }

   public int getLength() {
      return this._value.length;
   }

   /**
    * Returns the internal array itself, so changes made through it alter this OID and its hash
    * code.
    */
   public int[] getValue() {
      return this._value;
   }

   public int get(int index) {
      return this._value[index];
   }

   /**
    * Stores the caller's array without copying; setValue(SnmpOID) therefore leaves both OIDs
    * sharing one array.
    */
   public void setValue(int[] values) {
      this._value = values;
   }

   public void setValue(long[] values) {
      this._value = new int[values.length];
      for (int i = 0; i < values.length; ++i) {
         this._value[i] = (int)values[i];
      }
   }

   public void setValue(String oid) {
      this._value = parseOid(oid);
   }

   public void setValue(SnmpOID oid) {
      this.setValue(oid._value);
   }

   public boolean endsWith(String oid) {
      if (this._value.length == 0) {
         return false;
      }
      int[] suffix = parseOid(oid);
      return this.matchesSuffix(suffix);
   }

   /**
    * Walks both arrays from the end, e.g. .1.3.6.1 ends with .6.1 because 1 matches 1 and 6
    * matches 6.
    */
   private boolean matchesSuffix(int[] suffix) {
      if (suffix.length > this._value.length) {
         return false;
      }
      int index = this._value.length - 1;
      for (int i = suffix.length - 1; i >= 0; --i) {
         if (this._value[index] != suffix[i]) {
            return false;
         }
         --index;
      }
      return true;
   }

   public boolean endsWith(SnmpOID oid) {
      if (this._value.length == 0) {
         return false;
      }
      return this.matchesSuffix(oid._value);
   }

   public boolean endsWith(int[] suffix) {
      if (this._value.length == 0) {
         return false;
      }
      return this.matchesSuffix(suffix);
   }

   /**
    * Accepts dotted text with or without a leading dot and returns one int per sub-identifier; an
    * empty string gives an empty array.
    */
   private static int[] parseOid(String oid) {
      int count = 0;
      char[] chars = oid.toCharArray();
      if (chars.length == 0) {
         return new int[0];
      }
      // Counts sub-identifiers: one per dot, plus one when the text does not start with a dot, so
      // both 1.3.6 and .1.3.6 count 3.
      if (chars[0] != '.') {
         ++count;
      }
      int pos = 0;
      while (pos < chars.length) {
         if (chars[pos++] == '.') {
            ++count;
         }
      }
      if (count == 0) {
         return new int[0];
      }
      int[] result = new int[count];
      int index = 0;
      int i = 0;
      // Skips the leading dot so it does not produce an empty first sub-identifier.
      if (chars[0] == '.') {
         ++i;
      }
      int number = 0;
      while (i < chars.length) {
         if (chars[i] == '.') {
            result[index++] = number;
            number = 0;
         } else {
            number = number * 10 + (chars[i] - '0');
         }
         ++i;
      }
      // The last number has no dot after it, so it is stored once the loop ends.
      result[index++] = number;
      return result;
   }

   /**
    * Grows this OID in place and returns it for chaining; null or empty input leaves it unchanged.
    */
   public SnmpOID append(int[] values) {
      if (values == null || values.length == 0) {
         return this;
      }
      int[] combined = new int[this._value.length + values.length];
      System.arraycopy(this._value, 0, combined, 0, this._value.length);
      System.arraycopy(values, 0, combined, this._value.length, values.length);
      this._value = combined;
      return this;
   }

   public SnmpOID append(long[] values) {
      if (values == null || values.length == 0) {
         return this;
      }
      int[] combined = new int[this._value.length + values.length];
      System.arraycopy(this._value, 0, combined, 0, this._value.length);
      copyLongsToInts(values, 0, combined, this._value.length, values.length);
      this._value = combined;
      return this;
   }

   public SnmpOID append(String oid) {
      if (oid == null || oid.length() == 0) {
         return this;
      }
      return this.append(parseOid(oid));
   }

   public SnmpOID append(SnmpOID oid) {
      return this.append(oid._value);
   }

   // Sub-identifiers are shifted by one so that a missing one sorts before any present one.
   private int compareWith(int[] other) {
      int i = 0;
      int j = 0;
      int diff = 0;
      // Example: .1.3 against .1.3.6 compares 2 with 2, 4 with 4, then 0 with 7, giving -7, so the
      // shorter OID sorts first.
      while (i < this._value.length || j < other.length) {
         int first = 0;
         if (i < this._value.length) {
            first = this._value[i++] + 1;
         }
         int second = 0;
         if (j < other.length) {
            second = other[j++] + 1;
         }
         if ((diff = first - second) == 0) continue;
         break;
      }
      return diff;
   }

   /**
    * Same as compareWith but stops after end positions, e.g. .1.3.6.1 against .1.3.6.9 with end 3
    * gives 0.
    */
   private int compareUpTo(int[] other, int end) {
      int i = 0;
      int j = 0;
      int diff = 0;
      while (i < end && i < this._value.length || j < end && j < other.length) {
         int first = 0;
         if (i < this._value.length) {
            first = this._value[i++] + 1;
         }
         int second = 0;
         if (j < other.length) {
            second = other[j++] + 1;
         }
         if ((diff = first - second) == 0) continue;
         break;
      }
      return diff;
   }

   @Override
   public int compareTo(Object object) {
      return this.compareTo((SnmpOID)object);
   }

   public int compareTo(SnmpOID oid) {
      return this.compareWith(oid._value);
   }

   public int compareTo(SnmpOID oid, int length) {
      return this.compareUpTo(oid._value, length);
   }

   public boolean startsWith(String oid) {
      return this.startsWith(new SnmpOID(oid));
   }

   /**
    * Compares only the first prefix-length positions, e.g. .1.3.6.1 starts with .1.3.6; .1.3 does
    * not, since its missing third position compares 0 with 7.
    */
   public boolean startsWith(SnmpOID snmpOID) {
      if (snmpOID == null) {
         return false;
      }
      if (this.compareTo(snmpOID, snmpOID._value.length) == 0) {
         return true;
      }
      return false;
   }

   @Override
   public boolean equals(Object object) {
      if (object == this) {
         return true;
      }
      if (object == null) {
         return false;
      }
      // Besides other OIDs, a dotted string or an int array with the same sub-identifiers also
      // counts as equal.
      if (object instanceof SnmpOID) {
         return this.compareWith(((SnmpOID)object)._value) == 0;
      }
      if (object instanceof String) {
         return this.compareWith(SnmpOID.parseOid((String)object)) == 0;
      }
      if (object instanceof int[]) {
         return this.compareWith((int[])object) == 0;
      }
      return false;
   }

   @Override
   public String toString() {
      return SnmpOID.formatOid(this._value);
   }

   /**
    * Prints each sub-identifier as unsigned 32-bit after a dot, so -1 shows as .4294967295.
    */
   private static String formatOid(int[] values) {
      StringBuffer buffer = new StringBuffer();
      buffer.ensureCapacity(values.length * 3);
      for (int i = 0; i < values.length; ++i) {
         buffer.append('.');
         buffer.append(Long.toString((long)values[i] & 0xFFFFFFFFL));
      }
      return buffer.toString();
   }

   /**
    * Same 31-based fold over the array that equals compares, so equal OIDs hash alike.
    */
   @Override
   public int hashCode() {
      int hash = 0;
      for (int i = 0; i < this._value.length; ++i) {
         hash = 31 * hash + this._value[i];
      }
      return hash;
   }

   /**
    * 6 is the ASN.1 tag for OBJECT IDENTIFIER.
    */
   public int getType() {
      return 6;
   }

   public String getTypeString() {
      return "OID";
   }

   public SnmpDataType copy() {
      return new SnmpOID(this);
   }

   public int encode(BerEncoder encoder) throws SnmpEncodingException {
      return encoder.encode(this);
   }

   /**
    * Collects matching sub-identifiers from both ends and rebuilds them in forward order, e.g.
    * .1.3.6.1 and .2.6.1 give .6.1; returns an empty string when the last ones differ or either
    * OID is empty.
    */
   public static String getCommonSuffix(SnmpOID first, SnmpOID second) {
      int[] firstValue = first.getValue();
      int[] secondValue = second.getValue();
      int i = firstValue.length - 1;
      int j = secondValue.length - 1;
      StringList parts = new StringList();
      while (i >= 0 && j >= 0 && firstValue[i] == secondValue[j]) {
         parts.add(new StringBuffer().append("").append(firstValue[i]).toString());
         --i;
         --j;
      }
      if (parts.isEmpty()) {
         return "";
      }
      String[] partArray = parts.toArray();
      String result = ".";
      for (int k = partArray.length - 1; k >= 0; --k) {
         result = new StringBuffer().append(result).append(partArray[k]).toString();
         if (k == 0) continue;
         result = new StringBuffer().append(result).append(".").toString();
      }
      return result;
   }
}
