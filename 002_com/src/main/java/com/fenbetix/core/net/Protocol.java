/*
 * Integer codes for transport kinds; TcpSocketServer.getType returns TCP.
 */
package com.fenbetix.core.net;

import java.io.Serializable;

/**
 * Protocol type constants.
 */
public interface Protocol extends Serializable {
    public static final int UDP = 0;
    public static final int TCP = 1;
}
