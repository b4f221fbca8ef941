/*
 * Represents one include or exclude rule of a View: a subtree OID plus a bit mask that picks which
 * of its sub-identifiers must match. isOIDAllowed tests an OID against the subtree and inverts the
 * result for exclude rules. The mask is rebuilt from the stored mask text whenever the subtree
 * changes.
 */
package com.fenbetix.snmp.pdu;

import java.io.Serializable;

import com.fenbetix.util.NumberUtils;

class ViewItem implements Serializable
{
    final View view;

  Oid _subTreeOID;
  
  String _maskStr; 
  boolean[] _mask; 
  
  boolean _isIncluded; 
  
  public ViewItem(View view, boolean isIncluded, String subTreeStr, String maskStr)
  {
this.view = view;
    _isIncluded = isIncluded;
    _subTreeOID = new Oid(subTreeStr);
    
    // Dots are stripped before View.parseBinary turns the mask into one flag per subtree
    // sub-identifier.
    _maskStr = NumberUtils.remove(maskStr, '.');
    _mask = View.parseBinary(_maskStr, _subTreeOID.getLength());
  }
  
  

  public boolean isIncluded() {
    return _isIncluded;
  }
  
  public void setIncluded(boolean isIncluded) {
    _isIncluded = isIncluded;
  }
  
  

  public Oid getSubTreeOID() {
    return _subTreeOID;
  }
  
  public void setSubTreeOID(String oid) {
    _subTreeOID = new Oid(oid);
    _mask = View.parseBinary(_maskStr, _subTreeOID.getLength());
  }
  
  

  public boolean[] getMask() {
    return _mask;
  }
  
  
  public void setMask(String mask) {
    String maskTmp = NumberUtils.remove(mask, '.');

    // An empty or null mask keeps the earlier flags but still replaces the stored text.
    if(maskTmp != null && maskTmp.length() > 0) {
      _mask = View.parseBinary(maskTmp, _subTreeOID.getLength());
    }
    
    _maskStr = maskTmp;
  }
  

  public boolean isOIDAllowed(Oid oid)
  {
    boolean isAllowedTmp = true;
    int subTreePos = _subTreeOID.getLength();
    
    if(oid.getLength() < subTreePos)
    {
      isAllowedTmp = false;
    }
    else
    {
      // only sub-identifiers whose mask bit is set must match the subtree
      for(int ix=0; ix<subTreePos; ix++)
      {
        
        if(_mask[ix])
        {
          if(_subTreeOID.get(ix) != oid.get(ix))
          {
            isAllowedTmp = false;
            break;
          }
        }
      }
    }
    return _isIncluded ? isAllowedTmp : !isAllowedTmp;
  }
}
