package com.fenbetix.protocol;

import java.io.Serializable;

/**
 * This is the top-level interface which all protocol results implement
 */
public interface Result extends Serializable
{
	/**
	 * Type of a result whose request failed
	 */
	public static final int ERROR_TYPE = -99999;
	
	/**
	 * Get the type of the response. 
	 */
	public int getType();
}
