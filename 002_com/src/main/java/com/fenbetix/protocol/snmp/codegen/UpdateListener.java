/*
 * Receives the className.java file name each time a CodeWriter is constructed.
 */
package com.fenbetix.protocol.snmp.codegen;

public interface UpdateListener {

     public void update(String className);
}
