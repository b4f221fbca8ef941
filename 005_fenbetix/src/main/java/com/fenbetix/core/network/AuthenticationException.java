/*
 * Unchecked exception with no constructors or fields of its own, so it carries no message.
 */
package com.fenbetix.core.network;

public class AuthenticationException extends RuntimeException
{
}
