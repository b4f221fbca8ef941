/*
 * Shared constants telling UDP (0) from TCP (1), returned by the getType methods.
 */
package com.fenbetix.core.network;

import java.io.Serializable;

public interface ProtocolType
    extends Serializable
{
    public static final int UDP = 0;
    public static final int TCP = 1;
}
