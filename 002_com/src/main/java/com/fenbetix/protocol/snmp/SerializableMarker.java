/*
 * Package-private marker type that adds no members to Serializable.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

interface SerializableMarker extends Serializable
{}
