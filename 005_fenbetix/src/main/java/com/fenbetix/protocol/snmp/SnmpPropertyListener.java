package com.fenbetix.protocol.snmp;

import java.util.EventListener;

/**
 * Implemented by listeners that receive a PropertyChangeNotice for each changed property.
 */
interface SnmpPropertyListener  extends EventListener
{
	/**
	 * This method is called when a property has changed.
	 * @param e the change event of the property.
	 */
	public void propertyChange( PropertyChangeNotice e );

}
