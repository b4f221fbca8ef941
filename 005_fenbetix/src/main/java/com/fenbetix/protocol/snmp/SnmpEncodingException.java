package com.fenbetix.protocol.snmp;

public class SnmpEncodingException extends Exception {
	{
		// Licence is valid for 45 days after a fixed start time
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if( elapsed > 3888000000L || elapsed < 0L ){
			throw new RuntimeException( "License expired. Please contact sales@vendor.example for more information." );
		}
	}

	public SnmpEncodingException() {
		super();
	}
	public SnmpEncodingException( String message ) {
		super( message );
	}
}
