package com.fenbetix.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A hash map with chained buckets. The package's views, iterators and LinkedHashMapImpl work on
 * its fields and hooks directly.
 */
public class HashMapImpl extends AbstractMap implements Cloneable {
	static final int DEFAULT_INITIAL_CAPACITY = 16;
	static final int MAXIMUM_CAPACITY = 1 << 30;
	static final float DEFAULT_LOAD_FACTOR = 0.75f;

	/** The buckets; the length is always a power of two. */
	Bucket[] table;
	/** The number of entries. */
	int size;
	/** The size at which the table is doubled. */
	int threshold;
	final float loadFactor;
	/** Counts the structural changes, so that iterators fail fast. */
	int modCount;

	public HashMapImpl(int initialCapacity, float loadFactor) {
		if (initialCapacity < 0)
			throw new IllegalArgumentException("Illegal initial capacity: " + initialCapacity);
		if (loadFactor <= 0 || Float.isNaN(loadFactor))
			throw new IllegalArgumentException("Illegal load factor: " + loadFactor);
		if (initialCapacity > MAXIMUM_CAPACITY)
			initialCapacity = MAXIMUM_CAPACITY;
		int capacity = 1;
		while (capacity < initialCapacity)
			capacity <<= 1;
		this.loadFactor = loadFactor;
		threshold = (int) (capacity * loadFactor);
		table = new Bucket[capacity];
		init();
	}

	public HashMapImpl(int initialCapacity) {
		this(initialCapacity, DEFAULT_LOAD_FACTOR);
	}

	public HashMapImpl() {
		this(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR);
	}

	public HashMapImpl(Map m) {
		this(Math.max((int) (m.size() / DEFAULT_LOAD_FACTOR) + 1, DEFAULT_INITIAL_CAPACITY), DEFAULT_LOAD_FACTOR);
		putAll(m);
	}

	/** Called by the constructors and clone once the table exists; subclasses set up their own state. */
	void init() {
	}

	static int hash(Object key) {
		int h = key == null ? 0 : key.hashCode();
		return h ^ (h >>> 16);
	}

	static boolean eq(Object x, Object y) {
		return x == y || (x != null && x.equals(y));
	}

	static int indexFor(int h, int length) {
		return h & (length - 1);
	}

	public int size() {
		return size;
	}

	public boolean isEmpty() {
		return size == 0;
	}

	int capacity() {
		return table.length;
	}

	float loadFactor() {
		return loadFactor;
	}

	public Object get(Object key) {
		Bucket e = getEntry(key);
		return e == null ? null : e.value;
	}

	public boolean containsKey(Object key) {
		return getEntry(key) != null;
	}

	Bucket getEntry(Object key) {
		int hash = hash(key);
		for (Bucket e = table[indexFor(hash, table.length)]; e != null; e = e.next) {
			if (e.hash == hash && eq(key, e.key))
				return e;
		}
		return null;
	}

	public Object put(Object key, Object value) {
		int hash = hash(key);
		int i = indexFor(hash, table.length);
		for (Bucket e = table[i]; e != null; e = e.next) {
			if (e.hash == hash && eq(key, e.key)) {
				Object oldValue = e.value;
				e.value = value;
				e.recordAccess(this);
				return oldValue;
			}
		}
		modCount++;
		addEntry(hash, key, value, i);
		return null;
	}

	/** Adds a new entry to bucket bucketIndex and grows the table when the size reaches the threshold. */
	void addEntry(int hash, Object key, Object value, int bucketIndex) {
		createEntry(hash, key, value, bucketIndex);
		if (size >= threshold)
			resize(2 * table.length);
	}

	/** Adds a new entry to bucket bucketIndex without growing the table. */
	void createEntry(int hash, Object key, Object value, int bucketIndex) {
		table[bucketIndex] = new Bucket(hash, key, value, table[bucketIndex]);
		size++;
	}

	void resize(int newCapacity) {
		if (table.length == MAXIMUM_CAPACITY) {
			threshold = Integer.MAX_VALUE;
			return;
		}
		Bucket[] newTable = new Bucket[newCapacity];
		transfer(newTable);
		table = newTable;
		threshold = (int) (newCapacity * loadFactor);
	}

	/** Moves every entry into the new table. */
	void transfer(Bucket[] newTable) {
		for (int j = 0; j < table.length; j++) {
			Bucket e = table[j];
			while (e != null) {
				Bucket next = e.next;
				int i = indexFor(e.hash, newTable.length);
				e.next = newTable[i];
				newTable[i] = e;
				e = next;
			}
		}
	}

	public Object remove(Object key) {
		Bucket e = removeEntryForKey(key);
		return e == null ? null : e.value;
	}

	/** Unlinks the entry for key from its bucket and returns it, or null when there is none. */
	Bucket removeEntryForKey(Object key) {
		int hash = hash(key);
		int i = indexFor(hash, table.length);
		Bucket prev = null;
		for (Bucket e = table[i]; e != null; prev = e, e = e.next) {
			if (e.hash == hash && eq(key, e.key)) {
				modCount++;
				size--;
				if (prev == null)
					table[i] = e.next;
				else
					prev.next = e.next;
				e.recordRemoval(this);
				return e;
			}
		}
		return null;
	}

	public void clear() {
		modCount++;
		Arrays.fill(table, null);
		size = 0;
	}

	public boolean containsValue(Object value) {
		for (int i = 0; i < table.length; i++) {
			for (Bucket e = table[i]; e != null; e = e.next) {
				if (eq(value, e.value))
					return true;
			}
		}
		return false;
	}

	/** A shallow copy: the keys and values themselves are not cloned. */
	public Object clone() {
		HashMapImpl result;
		try {
			result = (HashMapImpl) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
		result.table = new Bucket[table.length];
		result.modCount = 0;
		result.size = 0;
		result.init();
		for (Iterator i = entryIterator(); i.hasNext();) {
			Bucket e = (Bucket) i.next();
			result.createEntry(e.hash, e.key, e.value, indexFor(e.hash, result.table.length));
		}
		return result;
	}

	Iterator keyIterator() {
		return new KeyIterator(this, null);
	}

	Iterator valueIterator() {
		return new HashMapValueIterator(this, null);
	}

	Iterator entryIterator() {
		return new HashMapEntryIterator(this);
	}

	public Set keySet() {
		return new HashMapKeySet(this, null);
	}

	public Collection values() {
		return new ValueCollection(this, null);
	}

	public Set entrySet() {
		return new AbstractSet() {
			public Iterator iterator() {
				return entryIterator();
			}

			public int size() {
				return size;
			}

			public void clear() {
				HashMapImpl.this.clear();
			}
		};
	}
}
