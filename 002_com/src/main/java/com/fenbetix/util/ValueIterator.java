/*
 * Walks the values of a SortableTable's map through its entry-set iterator, so remove() deletes
 * the current entry from that map.
 */
package com.fenbetix.util;

import java.util.Iterator;
import java.util.Map;

class ValueIterator implements Iterator {
	private Iterator iterator;
	final SortableTable table;

	ValueIterator(SortableTable st){
		this.table = st;
		iterator = table.map.entrySet().iterator();
	}
	@Override
	public boolean hasNext(){
		return iterator.hasNext();
	}
	@Override
	public Object next(){
		Map.Entry obj = (Map.Entry)iterator.next();
		// Only the entry's value is returned, and its key is dropped.
		return obj.getValue();
	}
	@Override
	public void remove(){
		iterator.remove();
    }
}
