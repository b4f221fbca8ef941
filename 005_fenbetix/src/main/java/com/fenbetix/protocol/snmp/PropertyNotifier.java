package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * Allows an object to notify a listener of changes in its properties.
 */
class PropertyNotifier implements Serializable {

	/**
	 * This object supplies the infrastructure for support of property change
	 * events.
	 */
	ChangeSupport changeSupport;

	/**
	 * Changes notifies the components that are listing to this value
	 * 
	 * @param propertyName   corresponding property string to use when notifying clients.
	 * @param oldValue         the old value
	 * @param newValue         the new value
	 */
	public void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		// Nothing is fired before any listener is added, or when both values are non-null and
		// equal. A change to or from null is always fired.
		if (changeSupport == null
				|| (oldValue != null && newValue != null && oldValue
						.equals(newValue))) {
			return;
		}
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Add a listener for the value changed property.
	 * 
	 * @param listener The PropertyChangeListener
	 */
	public synchronized void addPropertyChangeListener(ConfigChangeListener listener) {
		// The support object is created lazily on the first listener, under the object's lock.
		if (changeSupport == null) {
			changeSupport = new ChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Remove this listener.
	 * 
	 * @param listener The PropertyChangeListener to be removed
	 */
	public synchronized void removePropertyChangeListener(
			ConfigChangeListener listener) {
		// Removing a listener before any was added does nothing.
		if (changeSupport == null) {
			return;
		}
		changeSupport.removePropertyChangeListener(listener);
	}

}
