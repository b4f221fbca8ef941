package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.Target;

/**
 * A session that sends requests: RequestContext reads its target and user, and stores the engine
 * it discovers here.
 */
abstract class SessionHandler extends ResponseHandler {
    Target target;
    /**
     * Written by RequestContext once it discovers the engine, not by this class.
     */
    SnmpEngine engine;
    SecurityLevels usmUser;
}
