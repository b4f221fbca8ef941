package com.fenbetix.protocol.snmp.oid;

import com.fenbetix.protocol.snmp.SnmpOID;

import java.io.Serializable;

/**
  OidValue holds the components of an oid, as used for index derivation
*/
public class OidValue implements Serializable
{
    /** The various components of the oid used as index */
    protected int _oid[];

	/**
	 * Indicates if the index is included.
	 */
	protected boolean _isIncluded;

    /**
      * default constructor
      */
    public OidValue( )
    {
        _oid = new int[0];
    }

    /**
      * constructor
      * @param stringOid oid in dot notation string
      */
    public OidValue( String stringOid )
    {
        SnmpOID tempOid = new SnmpOID(stringOid);
        _oid = tempOid.getValue();
    }

    public SnmpOID toSnmpOID() {
        return new SnmpOID(_oid);
    }

    /**
      * constructor
      * @param tempOid oid whose components are used
      */
    public OidValue( SnmpOID tempOid )
    {
    	// Shares the array returned by the SnmpOID, as the int-array constructor does.
    	this(tempOid.getValue());
    }

    /**
      * constructor
      * @param oidArray oid in int array
      */
    public OidValue( int[] oidArray )
    {
        // The array is shared, not copied, so later changes to it show through this object and
        // through getValue callers.
        _oid = oidArray;
    }

    /**
      * constructor
      * @param valueType first oid component
      * @param ipAddress components following the first one
      */
    public OidValue(int valueType, OidValue ipAddress)
    {
        _oid = new int[1 + ipAddress.getLength()];
        _oid[0] = valueType;
        for (int i = 0; i < ipAddress.getLength(); i++)
            _oid[i + 1] = ipAddress._oid[i];
    }

    /**
      * append to on oid value
      * @param prefix first part of oid
      * @param id index value to be added
      * @param suffixOID last part of oid
      */
    public OidValue( OidValue prefix, int id, OidValue suffixOID )
    {
        _oid = new int[prefix.getLength() + 1 + suffixOID.getLength()];

        int i = 0;
        for( ; i < prefix.getLength(); i++)_oid[i] = prefix._oid[i];

        // The id sits right after the prefix; the suffix is then placed one slot later.
        _oid[prefix.getLength()] = id;

        for( i = 0; i < suffixOID.getLength(); i++)
                 _oid[prefix.getLength() + 1 + i] = suffixOID._oid[i];

    }

    /**
      * append to on oid value
      * @param prefix first part of oid
      * @param id index value to be added
      */
    public OidValue( OidValue prefix, int id )
    {
        _oid = new int[prefix.getLength() + 1];
        for( int i = 0; i < prefix.getLength(); i++)
        {
        	_oid[i] = prefix._oid[i];
        }
        _oid[prefix.getLength()] = id;
    }

    /**
        get oid array

        @return oid array
    */
    public int[] getValue( )
    {
        // Returns the internal array itself; writes through it change this oid.
        return _oid;
    }

    /**
     * returns the oid array length
     *
     * @return number of oid components
     */
    public int getLength() {
        return _oid.length;
    }

    public int getColumn() {
        // Fails with an index exception on an empty oid.
        return _oid[0];
    }

    /**
        get the oid to be used as index

        @return oid without its first component
    */
    public OidValue getInstance( )
    {
        int length = _oid.length - 1;
        if (length < 0) length = 0;
        int[] instanceValue = new int[length];

        // An empty oid yields an empty instance rather than failing, since the length was clamped
        // to zero.
        for( int i = 1; i < _oid.length; i++)
        {
                instanceValue[i-1] = _oid[i];
        }
        return new OidValue( instanceValue );
    }

    /**
        get the part of the oid that follows the prefix

        @return oid array
    */
    public OidValue getSuffix( OidValue prefix )
    {
        // Components are copied from the prefix's length onward without checking that they match
        // the prefix; a prefix longer than this oid yields an empty result.
        int length = _oid.length - prefix.getLength();
        if (length < 0) length = 0;
        int[] instanceValue = new int[length];

        for( int i = prefix.getLength(); i < _oid.length; i++)
        {
                instanceValue[i-prefix.getLength()] = _oid[i];
        }
        return new OidValue( instanceValue );
    }

    /**
      * append an oid component to the oidValue
      * @param value oid component to be appended
      */
    public void append(int value)
    {
        // copy the current components
        int[] temp = new int[_oid.length + 1];

        int i = 0;
        for(; i < _oid.length; i++)
        {
            temp[i] = _oid[i];
        }
        // append the new value
        temp[i] = value;
        // Each append allocates a new array, so arrays taken earlier from getValue keep the old
        // components.
        _oid = temp;
    }

    /**
      * append an oid value, preceded by its length
      * @param oidValue the oidValue to be appended
      */
    public void append(OidValue oidValue)
    {
        // copy the current components
        int[] temp = new int[_oid.length + 1 + oidValue.getLength()];

        int i = 0;
        for(; i < _oid.length; i++)temp[i] = _oid[i];
        temp[i] = oidValue.getLength();

        for(int j = 0; j < oidValue.getLength(); j++)
        {
            temp[i + 1 + j] = oidValue.getValue()[j];
        }
        _oid = temp;
    }

    /**
      * append an oid value without its length
      * @param oidValue the oidValue to be appended
      */
    public void appendImplied(OidValue oidValue)
    {
        // copy the current components
        int[] temp = new int[_oid.length + oidValue.getLength()];

        int i = 0;
        for(; i < _oid.length; i++)temp[i] = _oid[i];
        for(int j = 0; j < oidValue.getLength(); j++)
        {
            // No length is stored, so the appended part can only be recovered when it runs to the
            // end of the oid.
            temp[i + j] = oidValue.getValue()[j];
        }
        _oid = temp;
    }

    /**
      * append oid components
      * @param oidValue the components to be appended
      */
    public void append(int[] oidValue)
    {
        // copy the current components
        int[] temp = new int[_oid.length + oidValue.length];

        int i = 0;
        for(; i < _oid.length; i++)temp[i] = _oid[i];

        for(int j = 0; j < oidValue.length; j++)
        {
            temp[i + j] = oidValue[j];
        }
        _oid = temp;
    }


     /**
      * append an OCTET STRING, preceded by its length
      * @param v the bytes to be appended
      */
    public void append(byte[] v)
    {
        // copy the current components
        int[] temp = new int[_oid.length + 1 + v.length];

        int i = 0;
        for(; i < _oid.length; i++)temp[i] = _oid[i];

        temp[i] = v.length;

        // Bytes widen without sign, so byte 0xC8 is stored as 200.
        for(int j = 0; j < v.length; j++) temp[i + 1 + j] = v[j] & 0xFF;
        _oid = temp;
    }

    /**
      * append an OCTET STRING without its length
      * @param v the bytes to be appended
      */
    public void appendImplied(byte[] v)
    {
        // copy the current components
        int[] temp = new int[_oid.length + v.length];

        int i = 0;
        for(; i < _oid.length; i++)temp[i] = _oid[i];

        // Same unsigned widening as the length-prefixed form; no length is stored, so this must be
        // the last part of the index.
        for(int j = 0; j < v.length; j++) temp[i + j] = v[j] & 0xFF;
        _oid = temp;
    }

    /**
        compares an oid value to another

        @param oidToCompare the object to compare
        @return +value if bigger than compare -value if smaller 0 if equal
    */
    public int compareTo(Object oidToCompare)
    {
        int i = 0;

        // Returns 1-based position of the first differing component, signed; e.g. 1.3.5 vs 1.3.7
        // gives -3, 1.3 vs 1.3.0 gives -3.
        for(; i < _oid.length; i++)
        {
            // checked for the end of other oidValue
            if (i >= ((OidValue)oidToCompare)._oid.length)
                return i + 1;

            // checked for bigger index
            if (_oid[i] > ((OidValue)oidToCompare)._oid[i])
                return i + 1;

            // checked for smaller index
            if (_oid[i] < ((OidValue)oidToCompare)._oid[i])
                return -(i + 1);
        }

        // checked for the end of oidValue to compare
        if (((OidValue)oidToCompare)._oid.length == _oid.length)
            return 0;
        else
            return -(i + 1);
    }

    /**
      * find out if the oidValue is a parent to the oidToCompare
      * @param oidToCompare the oidValue to check
      * @return true if the oidValue is parent
      */
    public boolean isParentTo(Object oidToCompare)
    {
        int i = 0;

        // True when every component of this oid matches the start of the other; an equal oid also
        // counts, and an empty oid is parent to any oid.
        for(; i < _oid.length; i++)
        {

                        // checked for the end of oidValue to compare
            if ( i >= ((OidValue)oidToCompare)._oid.length)
            {
                    return false;
            }

            if  ( _oid[i] != ((OidValue)oidToCompare)._oid[i])
            {
                return false;
            }
        }

        return true;
    }

    /**
     * @param flag whether the index is included
     */
    public void setIncluded(boolean flag)
    {
    	_isIncluded = flag;
    }

    public boolean isIncluded() {
    	return _isIncluded;
    }

    /**
        override toString method

        @return string value of the oidValue
    */
    public String toString( )
    {
        // Components are joined with dots without a leading dot; an empty oid prints as an empty
        // string.
        String oidNumber = new String();

        for( int i = 0; i < _oid.length; i++)
        {
            if( i > 0) oidNumber += ".";
            oidNumber += _oid[i];
        }
        return oidNumber;
    }


}
