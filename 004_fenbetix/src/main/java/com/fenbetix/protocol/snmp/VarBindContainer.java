/*
 * Keeps an ordered list of SnmpVarBind entries for subclasses, with index-checked access, removal,
 * bulk add and whole-list replacement; a null container or varbind passed to an add method is
 * ignored, while a null passed to either setVarBinds empties the list.
 */
package com.fenbetix.protocol.snmp;

public abstract class VarBindContainer implements java.io.Serializable {
  SnmpVarBindList bindList;

  VarBindContainer() {
    bindList=new SnmpVarBindList();
  }

  /**
   * Builds a new SnmpVarBind from each entry of pdu into a fresh list, so later adds or removes on
   * either container leave the other's list unchanged.
   */
  VarBindContainer(VarBindContainer pdu)  {
    int n=pdu.bindList.size();
    bindList=new SnmpVarBindList(n);
    for(int i=0;i<n;++i)  {
	  SnmpVarBind vb=pdu.bindList.get(i);
	  bindList.add(new SnmpVarBind(vb));
    }
  }

  public int getVarBindCount()  {
    return bindList.size();
  }

  /**
    Returns the last varbind in the list. return null if there is none.
    The classes holding VarBindList can override this method and add more restriction
  **/
  public SnmpVarBind getLastVarBind()  {
    if(bindList.size()==0)  return null;
    return bindList.get(bindList.size()-1);
  }

  public SnmpVarBind getFirstVarBind()  {
    if(bindList.size()==0)  return null;
    return bindList.get(0);
  }

  public void removeAllVarBinds()  {
    bindList.clear();
  }

  public void removeAllVarBinds(int startIndex)  {
    checkIndex(startIndex);
    bindList.clear(startIndex);
  }

  public SnmpVarBind removeVarBind(int i) {
    checkIndex(i);
    return bindList.remove(i);
  }

  public SnmpVarBind getVarBind(int i) {
    checkIndex(i);
    return bindList.get(i);
  }

  /**
   * Valid indexes are 0 to size-1; for a list of 3, index 3 throws with "Index: 3, Size: 3".
   */
  private void checkIndex(int i)  {
    if (i>=bindList.size() || i<0) {
      throw new IndexOutOfBoundsException(new StringBuffer().append("Index: ").append(i).append(", Size: ").append(bindList.size()).toString());
    }
  }

  public SnmpVarBind[] getVarBinds()  {
    return bindList.toArray();
  }

  public void addVarBind(SnmpVarBind sb)  {
    if(sb == null) return;
    bindList.add(sb);
  }

  public void addVarBinds(SnmpVarBind[] vbs)  {
    if(vbs == null) return;

    // Null elements inside the array are added as they are; only a null array is skipped.
    for(int i=0;i<vbs.length;i++)
      bindList.add(vbs[i]);
  }

  public void addVarBinds(SnmpVarBindList vbl)  {
    if(vbl == null) return;

    for(int i=0;i<vbl.size();i++)
      bindList.add(vbl.get(i));
  }

  public void setVarBinds(SnmpVarBind[] vbs) {
    bindList.clear();
    if(vbs == null) return;

    for(int i=0;i<vbs.length;i++)
      bindList.add(vbs[i]);
  }

  public void setVarBinds(SnmpVarBindList vbl) {
    if(vbl == null) {
    	bindList.clear();
    	return;
    }
    setVarBinds(vbl.toArray());
  }

}
