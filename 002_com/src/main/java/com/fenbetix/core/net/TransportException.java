/*
 * An unchecked exception that adds no fields or constructors.
 */
package com.fenbetix.core.net;

public class TransportException extends RuntimeException {
}
