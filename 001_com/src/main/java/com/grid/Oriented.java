/*
 * Contract for objects that report their orientation as an int.
 */
package com.grid;

public interface Oriented
{
	public int getOrientation();
}
