package com.fenbetix.util;

import com.fenbetix.protocol.snmp.SnmpOID;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * A Map for SnmpOID keys<br>
 * A lookup returns the value stored under the longest stored prefix of the
 * given SnmpOID.
 *
 * <p>Example:
 * <pre>
 * 	OidMap oidMap = new OidMap();
 * 	oidMap.put("1.3.6.5", "aa");
 * 	oidMap.put("1.3.6.8", "bb");
 * 	oidMap.put("1.3.6.5.9.1", "cc");
 * 	oidMap.put("1.3.6.1.2.7.9.1", "dd");
 * 	oidMap.put("1.3.6.1.2.7.9.2", "ee");
 *
 * 	System.out.println(oidMap.get("1.3.6.5"));            //"aa"
 * 	System.out.println(oidMap.get("1.3.6.8"));            //"bb"
 * 	System.out.println(oidMap.get("1.3.6.1.1.2.3"));      //null
 * 	System.out.println(oidMap.get("1.3.6.1.2.7.9.1.1"));  //"dd"
 * 	System.out.println(oidMap.get(".1.3.6.5.9.1.5"));     //"cc"
 * </pre>
 *
 * @see com.fenbetix.protocol.snmp.SnmpOID
 */
public class OidMap
{
	/**
	 * Unused by this class apart from clear().
	 */
	Hashtable table = new Hashtable();
	private final static PrefixComparator comparator = new PrefixComparator();
	/**
	 * One bucket per distinct OID length; the comparator treats buckets of equal length as the
	 * same key, so the TreeMap orders them from the longest length to the shortest.
	 */
	TreeMap buckets = new TreeMap(comparator);

	public OidMap()
	{
	}

	/**
	 * Removes all bindings in this OidMap.
	 */
	public void clear()
	{
		table.clear();
		buckets.clear();
	}

	public void put(String oidString, Object value)
	{
		put(new SnmpOID(oidString), value);
	}

	public void put(SnmpOID oid, Object value)
	{
		// A probe bucket: it finds an existing bucket of the same length, or becomes the new
		// bucket if there is none.
		PrefixBucket bucket = new PrefixBucket(this, oid);
		PrefixBucket old = (PrefixBucket) buckets.get(bucket);
	    if (old != null)
	    {
	      // A second put of the same OID replaces its value.
	      old.table.put(oid, value);
	    }
	    else
	    {
	      bucket.table = new Hashtable();
	      bucket.table.put(oid, value);
	      buckets.put(bucket, bucket);
	    }
	}

	/**
	 * Gets the object associated with the given SnmpOID string.
	 *
	 * @param oidString the OID to look up
	 * @return the value stored under the longest matching prefix, or null
	 */
    public Object get(String oidString)
    {
        return get(new SnmpOID(oidString));
    }

    /**
     * Gets the object associated with the given SnmpOID.
     * @param oid the OID to look up
     * @return the value stored under the longest matching prefix, or null
     */
	public Object get(SnmpOID oid)
	{
        // Buckets longer than the OID cannot hold a prefix of it and are skipped.
        int length = oid.getLength();

        Object key;
        // buckets are ordered from the longest prefix length to the shortest
        for(Iterator iter = buckets.values().iterator(); iter.hasNext(); )
        {
          PrefixBucket bucket = (PrefixBucket)iter.next();

          if (bucket.prefixLength > length)
            continue;

          // Only the first prefixLength sub-identifiers are looked up, so "1.3.6.1.2.7.9.1.1"
          // matches the length-8 key "1.3.6.1.2.7.9.1".
          key = oid.suboid(0, bucket.prefixLength);
          Object o = bucket.table.get(key);

          // The first hit is the longest matching prefix, because the iteration runs from long to
          // short.
          if (o != null)
            return o;
        }

        return null;
    }

}
