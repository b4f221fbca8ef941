package com.fenbetix.protocol.snmp;

import com.fenbetix.util.StringSplitter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Converts a text file of SNMP OID and value entries to an XML file.
 */
public class MibConverter {
	
	public static void main(String[] args) throws Exception{
		MibConverter.convert("251.txt", "nw");
	}
	
	/**
	 * A minus sign is accepted only as the first character. Every other character must be a digit.
	 */
	public static boolean isDigit(String s){
		if(s==null) return false;
		
		for(int i=0, l=s.length(); i<l; i++){
			char c = s.charAt(i);
			if(i==0){
				if(c == '-'){
					//a leading minus sign is allowed
				}else if(!Character.isDigit(c)){
					return false;
				}
			}else{
				if(!Character.isDigit(c)){
					return false;
				}
			}
		}
		
		return true;
	}

    /**
     * Convert a text file of entries to an XML file. Each entry is an OID line
     * followed by a "(type): value" line, and ends at an empty line or the end of the file.
     *
     * @param mibFileName A text file name.
     * @param xmlFileName An XML file name to save the result.
     * @throws IOException
     */

	public static void convert(String mibFileName, String xmlFileName) throws IOException{
		MibUtil.loadMib2();
		XmlInstanceWriter xmlWriter = new XmlInstanceWriter(xmlFileName);
		xmlWriter.printHeader(-1,"public");
		
		BufferedReader reader = new BufferedReader(new FileReader(mibFileName));
		boolean oid = false;
		boolean value = false;
		String sOid = null, sType = null, sVal = null;
		
		while(true){
			String line = reader.readLine();
			if(line!=null) line = line.trim();
		
			if(line!=null && line.length()!=0){
				if(!oid){
					oid = true;
					sOid = line;
    		
					SnmpOID foundOid = MibUtil.lookupOID(sOid);
					// If the name is not found, the line is kept as given for sOid.
					if(foundOid==null) continue;
    	  		
					sOid = foundOid.toString();
					continue;
				}
    		
				if(!value){
					value = true;
					int leftP = line.indexOf("(");
					int rightP = line.indexOf(")", leftP);
					// The type is the text between the first "(" and the next ")". The value is
					// everything after the following ":".
					sType = line.substring(leftP+1, rightP);
					sVal = line.substring(line.indexOf(":", rightP)+1).trim();
		
					if(sType.equals("TimeTicks")){
						//Converts timeTicks with time representation
						//to timeTicks without time representation.
						String[] splitVals = StringSplitter.parse(sVal, ' ');
						// Each unit word adds the number just before it, in milliseconds. For
						// example, "1 hour 2 minutes" gives 3600000 + 120000 = 3720000 ms.
						long time = 0;
						for(int i=0; i<splitVals.length; ){
	  						String val = splitVals[i];
	  						if(val.startsWith("hour")){
	  							time+= Long.parseLong(splitVals[i-1]) * 60*60 * 1000;
	  						}else if(val.startsWith("minu")){
	  							time+= Long.parseLong(splitVals[i-1]) *  60 * 1000;
	  						}else if(val.startsWith("second")){
	  							time+= Long.parseLong(splitVals[i-1]) * 1000;
	  						}else if(val.startsWith("milis")){
	  							time+= Long.parseLong(splitVals[i-1]);
	  						}
	    	  				i++;
	    		 		}
	    			
	    		 		// Dividing by 10 gives hundredths of a second, the TimeTicks unit. So
	    		 		// 3720000 ms becomes 372000.
	    		 		sVal = time/10+"";
					}else{
	  					sVal = SnmpMibUtil.reverseSyntaxLookup(sOid, sVal);
					}
					continue;
				} 
    			
				// Further non-empty lines are appended to the value with no separator.
				sVal += line;
				continue;
			} 
  		
			//an empty line or the end of the file ends the current entry
			if(oid) xmlWriter.print(MibUtil.translateOID(sOid, false), new SnmpOID(sOid), sType, sVal);
			oid = false;
			value = false;
    		
			// The last entry is written before the loop stops at end of file.
			if(line==null) break;
		} 
		
		xmlWriter.close();
		reader.close();
	} 


}
