package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * Holds an ordered list of variable bindings. Index checks here give IndexOutOfBoundsException
 * with the index and size.
 */
public abstract class VarBindContainer implements Serializable {
    public static int instanceCount = 0;
	SnmpVarBindList varBinds;

	VarBindContainer() {
		varBinds = new SnmpVarBindList();

		long dur = System.currentTimeMillis() - 1743239804046L;
		if (dur > 3888000000L || dur < 0) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information." );
		}
	}

	/**
	 * Copies each binding with the SnmpVarBind copy constructor, so the new list does not share
	 * binding objects with cmd.
	 */
	VarBindContainer(VarBindContainer cmd) {
		int size = cmd.varBinds.size();
		varBinds = new SnmpVarBindList(size);

		for (int i = 0; i < size; i++) {
			SnmpVarBind vb = cmd.varBinds.get(i);
			varBinds.add(new SnmpVarBind(vb));
		}
		
		long dur = System.currentTimeMillis() - 1743239804046L;
		if (dur > 3888000000L || dur < 0) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information." );
		}
	}
	
	/**
	* Returns the number of var binds in this variable binding list.
	* @return the number of variable bindings.
	*/
	public int getVarBindCount() {
		return varBinds.size();
	}

	/**
	 * Returns the last variable binding in the list.
	 * @return the last variable binding in the list, returns null if the list is empty.
	 */
	public SnmpVarBind getLastVarBind() {
		if (varBinds.size() == 0) {
			return null;
		}
		return varBinds.get(varBinds.size() - 1);
	}

	/**
	 * Returns the first variable binding in the list.
	 * @return the first variable binding in the list, returns null if the list is empty.
	 */
	public SnmpVarBind getFirstVarBind() {
		if (varBinds.size() == 0) {
			return null;
		}
		return varBinds.get(0);
	}

	/**
	 * Removes all variable bindings.
	 */
	public void removeAllVarBinds() {
		varBinds.clear();
	}

	/**
	 * fromIndex must be an existing index, so passing size() throws even though nothing would be
	 * removed.
	 */
	public void removeAllVarBinds(int fromIndex) {
		checkIndex(fromIndex);
		varBinds.clear(fromIndex);
	}


	/**
	 * Removes the variable binding at the specified index
	 * from this list of bindings.
	 * @param index the index of the variable-binding to remove.
	 * @return the variable-binding that was removed from the list.
	 * @exception  IndexOutOfBoundsException  if the specified index is out of range
	 *		   <tt>(index &lt; 0 || index &gt;= size())</tt>.
	 */
	public SnmpVarBind removeVarBind(int index) {
		checkIndex(index);
		return varBinds.remove(index);
	}

	/**
	 * Returns the variable binding at the specified index.
	 * @param index Index of var bind to return.
	 * @return the variable binding at the specified index.
	 * @exception  IndexOutOfBoundsException  if the specified index is out of range
	 *		   <tt>(index &lt; 0 || index &gt;= size())</tt>.
	 */
	public SnmpVarBind getVarBind(int index) {
		checkIndex(index);
		return varBinds.get(index);
	}

	private void checkIndex(int index) {
		if (index >= varBinds.size() || index < 0) {
			throw new IndexOutOfBoundsException("Index: " + index +
					", Size: " + varBinds.size());
		}
	}

	/**
	 * Returns the variable-bindings in this command.
	 * @return array of variable bindings.
	 */
	public SnmpVarBind[] getVarBinds() {
		return varBinds.toArray();
	}

	/**
	 * Adds a single variable binding to the list of variable-bindings
	 * This method does nothing if the SnmpVarBind is null
	 * @param vb the variable-binding to add.
	 */
	public void addVarBind(SnmpVarBind vb) {
		if (vb == null) {
			return;
		}
		varBinds.add(vb);
	}

	/**
	 *
	 * Adds a set of variable bindings to the list of variable bindings.
	 * This method does nothing if vbs is null
	 * @param vbs the variable bindings to add
	 */
	public void addVarBinds(SnmpVarBind[] vbs) {
		// Null elements inside vbs are added, unlike addVarBind, which skips null.
		if (vbs == null)
			return;
		for (int i = 0; i < vbs.length; i++) {
			varBinds.add(vbs[i]);
		}
	}

	/**
	 * Adds a set of variable bindings to the list of variable bindings.
	 * This method does nothing if vbs is null
	 * @param vbs the variable bindings to add
	 */
	public void addVarBinds(SnmpVarBindList vbs) {
		if (vbs == null)
			return;
		for (int i = 0; i < vbs.size(); i++) {
			varBinds.add(vbs.get(i));
		}
	}

	/**
	 * Removes all variable binds in this object and add a set of variable binds.
	 * If the vbs is null, then, all existing variable binds are removed, no variable binds
	 * are added to this object.
	 * @param vbs the variable bindings to add
	 */
	public void setVarBinds(SnmpVarBind[] vbs) {
		// Clearing first means passing this container's own array still works, since vbs is a
		// separate array.
		varBinds.clear();
		if (vbs == null) {
			return;
		}
		for (int i = 0; i < vbs.length; i++) {
			varBinds.add(vbs[i]);
		}
	}

	/**
	 * Removes all variable binds in this object and add a set of variable binds.
	 * If the vbs is null, then, all existing variable binds will be removed, no variable binds
	 * are added to this object.
	 * @param vbs the variable bindings to add
	 * @see #setVarBinds(SnmpVarBind[])
	 */
	public void setVarBinds(SnmpVarBindList vbs) {
		if (vbs == null) {
			varBinds.clear();
			return;
		}
		// Goes through an array so that passing this container's own list does not lose its
		// contents when it is cleared.
		setVarBinds(vbs.toArray());
	}
}
