/*
 * Callback that receives a message object together with its Result.
 */
package com.fenbetix.protocol;

import java.util.EventListener;

public interface MessageListener extends EventListener {
   void handleMsg(Object message, Result result);
}
