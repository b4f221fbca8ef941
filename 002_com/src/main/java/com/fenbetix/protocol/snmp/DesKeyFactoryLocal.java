/*
 * Supplies each thread its own DES SecretKeyFactory, created on first get(); if creation fails,
 * the exception is logged and that thread gets null.
 */
package com.fenbetix.protocol.snmp;

import javax.crypto.SecretKeyFactory;

final class DesKeyFactoryLocal extends ThreadLocal {

	DesKeyFactoryLocal() {
	}

	protected synchronized Object initialValue() {
		try {
			return SecretKeyFactory.getInstance("DES");
		} catch (Exception exception) {
			com.fenbetix.util.Logger2.error(exception);
		}
		return null;
		   


		   
	}
}
