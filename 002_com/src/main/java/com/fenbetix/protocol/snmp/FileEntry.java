/*
 * Pairs a file's numeric ID, which is -1 until assigned, with its FileProperties.
 */
package com.fenbetix.protocol.snmp;

public class FileEntry {
	public int fileID = -1;

	public FileProperties prop;
}
