/*
 * Converts a NET-SNMP walk text dump into a simulator data file. Each "OID = TYPE: value" line is
 * parsed, and its OID is resolved against the MIB loaded when the class initialises. Its type is
 * then mapped to a simulator type name, and the entry is written through XmlInstanceWriter.
 * convert makes one pass over the input and uses resolveOid for both keys and OID-typed values,
 * and isDigit to spot bare integers. Comments, lines without an assignment, unknown OIDs and
 * unsupported types are skipped, and string values may span several lines.
 */
package com.fenbetix.protocol.snmp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.StringUtil;

public class UcdConverter {
	
	static {
		// The MIB must be loaded before any lookupOID or translateOID call made by convert.
		SnmpMibUtil.loadMib2();
	}
	
	// Converts symbolic prefixes to numeric form and looks the OID up; null if it is unknown
	private static String resolveOid(String oidStr){
		// For example, "SNMPv2-SMI::enterprises.9.1" becomes ".1.3.6.1.4.1.9.1" and "iso.3.6.1"
		// becomes ".1.3.6.1" before the lookup.
		if(oidStr.startsWith("SNMPv2-SMI::enterprises.")){
			oidStr = ".1.3.6.1.4.1." + oidStr.substring("SNMPv2-SMI::enterprises.".length());
		}
		if(oidStr.startsWith("iso.")){
			oidStr = ".1." + oidStr.substring(4);
		}
		SnmpOID oid = SnmpMibUtil.lookupOID(oidStr);
		
		if(oid == null){
			return null;
		}
		
		return oid.toString();
	}
		
	public static void convert(String inputFile, String outputFile)throws IOException{
		String rawLine = "";
	
		try {
			
			XmlInstanceWriter xml = new XmlInstanceWriter(outputFile);
			xml.printHeader(-1, "public");
			
			BufferedReader reader = new BufferedReader(new FileReader(inputFile));
			
			// Set when an unquoted string value has already read ahead to the next assignment
			// line. The next iteration then reuses that line instead of reading a new one, so it
			// is not lost.
			boolean isReadLine = false;
			String line = null;
			while(true){
				if (!isReadLine) {
					line = reader.readLine();
				} else {
					isReadLine = false;
				}
				rawLine = line;
				
				if(line == null){
					break;
				}
				
				line = line.trim();
				if (line.startsWith("#")) {
					continue;
				}
				int index = line.indexOf("=");
				// Skips lines with no "=" and lines that start with "=".
				if (index <= 0) {
					continue;
				}
				
				int prefixIndex = line.indexOf("::");
				// Drops a module prefix such as "IF-MIB::" only when it comes before the "=". The
				// index is recomputed because the line has been shortened.
				if (prefixIndex > 0 && prefixIndex < index) {
					line = line.substring(prefixIndex + 2);
					index = line.indexOf("=");
				}
				
				String	oid = line.substring(0, index).trim();
				oid = resolveOid(oid);
				if(oid == null){
					continue;
				}
				
				String remainingLine = line.substring(index +1).trim();
				
				String type = null;
				String value = remainingLine;
				
				String upperCase = remainingLine.toUpperCase();
				if(upperCase.startsWith("STRING:")){
					type = "OctetString";
					value = remainingLine.substring("STRING:".length()).trim();
				}else if(upperCase.startsWith("\"")){
					type = "OctetString";
				}
				
				
				if("OctetString".equals(type)){
					if(value.startsWith("\"")){
						String valueStr = value.substring(1).trim();
						// The quoted value continues until a line ends with a quote, and the
						// pieces are joined with single spaces. Reaching end of file first closes
						// both streams and returns without writing this entry.
						if(!valueStr.endsWith("\"")){
							while(true){
								String nextLine = reader.readLine();
								if(nextLine == null){
									xml.close();
									reader.close();
									return;
								}
								
								nextLine = nextLine.trim();
								valueStr = valueStr + " " + nextLine;
								if(nextLine.endsWith("\"")){
									break;
								}
							}
						}
						if(valueStr.endsWith("\"")){//Remove the closing double quote
							valueStr = valueStr.substring(0, valueStr.length() - 1);
						}
						value = valueStr.trim();
						
					}else{
						// An unquoted string always reads ahead: lines are appended until a
						// non-comment line containing "=" appears. That line is then kept for the
						// next iteration.
						isReadLine = true;
						//multiple line value, ends at the next line holding an assignment
						while(true){
							line = reader.readLine();
							if(line == null){
								xml.close();
								reader.close();
								return;
							}
							line = line.trim();
							
							if(!line.startsWith("#") && line.contains("=")){
								break;
							}
							
							value = value + " " + line;
						}
					}
				}else if(upperCase.startsWith("OPAQUE: FLOAT:")){
					type = "OctetString";
					value = remainingLine.substring("Opaque: Float:".length()).trim();
				}else if(upperCase.startsWith("BITS:")){
					//Bits
					type = "OctetString";
					value = "0x" + remainingLine.substring("BITS:".length()).trim();
				}else if(upperCase.startsWith("HEX: ")){
					type = "OctetString";
					value = remainingLine.substring("HEX:".length()).trim();
					// Prefixes every space-separated byte, so "01 0A" becomes "0x01 0x0A".
					value = "0x" + StringUtil.replaceString(value, " ", " 0x");
				}else if(upperCase.startsWith("HEX-STRING:")){
					type = "OctetString";
					value = remainingLine.substring("HEX-STRING:".length()).trim();
					value = "0x" + StringUtil.replaceString(value, " ", " 0x");
				}else if(isDigit(remainingLine)){
					type = "Integer";
				}else if(upperCase.startsWith("INTEGER:")){
					type = "Integer";
					value = remainingLine.substring("INTEGER:".length()).trim();
					value = StringUtil.extractNumber(value);
				}else if(upperCase.startsWith("TIMETICKS: ")){
					type = "Timeticks";
					int openbra = remainingLine.indexOf("(");
					int bracket = remainingLine.indexOf(")",openbra);
					// "(12345) 0:02:03.45" yields "12345". Without parentheses, the text after the
					// tag is kept.
					if(openbra >= 0 && bracket > 0){
						value = remainingLine.substring(openbra + 1, bracket);
					}else{
						value = remainingLine.substring("TIMETICKS: ".length()).trim();
					}
				}else if(upperCase.startsWith("COUNTER32: ")){
					type = "Counter32";
					value = remainingLine.substring("Counter32: ".length()).trim();
					value = StringUtil.extractNumber(value);
				}else if(upperCase.startsWith("COUNTER64: ")){
					type = "Counter64";
					value = remainingLine.substring("Counter64: ".length()).trim();
					value = StringUtil.extractNumber(value);
				}else if(upperCase.startsWith("IPADDRESS: ")){
					type = "IpAddress";
					value = remainingLine.substring("IpAddress: ".length()).trim();
				}else if(upperCase.startsWith("NETWORK ADDRESS:")){
					type = "IpAddress";
					value = remainingLine.substring("Network Address:".length()).trim();
					String[] components = StringSplitter.parse(value, ':');
					//Parse hex address like:01:0A:82:0C
					if(components.length == 4){
						String decAddr = "";
						for(int i = 0; i < 4; i++){
							int addrComponent = Integer.parseInt(components[i], 16);
							decAddr = decAddr + addrComponent;
							if(i != 3){
								decAddr = decAddr + ".";
							}
						}
						value = decAddr;
					}
				}else if(upperCase.startsWith("OID: ")){
					type = "OID";
					value = remainingLine.substring("OID: ".length()).trim();
					// Returns null when the referenced OID is not in the loaded MIB.
					value = resolveOid(value);
				}else if(upperCase.startsWith("GAUGE32: ")){
					type = "Gauge";
					value = remainingLine.substring("Gauge32: ".length()).trim();
				}else{
					// unsupported value type, the entry is skipped
					continue;
				}
				
				// The symbolic name and numeric OID are written together with the mapped type and
				// value.
				String refName = SnmpMibUtil.translateOID(oid, false);
				SnmpOID refOid = new SnmpOID(oid);
				xml.print(refName, refOid, type, value);
				
			}
			
			xml.close();
			reader.close();
			
			
		}catch(Exception e){
			// Reports the last raw line read and swallows the exception rather than rethrowing it.
			System.out.println("LINE:" + rawLine);
			System.out.println(e);
			e.printStackTrace();
		}
	}
	
		
    /**
     * Accepts an optional leading minus followed by digits. An empty string or "-" alone also
     * returns true, because the loop finds no failing character.
     */
    public static boolean isDigit(String s)
    {
        if(s == null)
            return false;
        
        for(int i = 0, len =  s.length(); i < len; i ++){
            char c = s.charAt(i);
            if(i == 0 && c == '-'){
                continue;
            }
            if(!Character.isDigit(c)){
                return false;
            }
        }

        return true;
    }
    
    public static void main(String[] args) throws Exception {
    	// Needs the source walk file and the destination file, in that order.
    	if(args.length < 2){
    		System.out.println("Convert NET-SNMP walk data file to simulator data file.");
    		System.out.println("Usage:");
    		System.out.println();
    		System.out.println("netsnmp.bat srcFile destFile");
    		return;
    	}
    	
    	convert(args[0], args[1]);
	} 	
}
