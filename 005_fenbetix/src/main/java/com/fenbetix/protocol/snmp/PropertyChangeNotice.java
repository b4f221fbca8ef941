/*
 * An event that carries a property name with its old and new values, plus an optional propagation
 * id that is set separately after construction.
 */
package com.fenbetix.protocol.snmp;

import java.util.EventObject;

class PropertyChangeNotice extends EventObject
{
	private String propertyName;    
    private Object oldValue;
	private Object newValue;
	/**
	 * Stays null unless setPropagationId is called, because the constructor does not take it.
	 */
	private Object propagationId;

	public PropertyChangeNotice( Object source, String propertyName, Object oldValue,  Object newValue)
	{
		super( source );
		
		this.propertyName = propertyName;
		this.newValue = newValue;
		this.oldValue = oldValue;
	}

	public String getPropertyName()
	{
		return propertyName;
	}

	public Object getNewValue()
	{
		return newValue;
	}
    
    public Object getOldValue()
	{
		return oldValue;
	}

	public void setPropagationId( Object propagationId )
	{
		this.propagationId = propagationId;	
	}
	
	public Object getPropagationId()
	{
		return propagationId;
	}

}
