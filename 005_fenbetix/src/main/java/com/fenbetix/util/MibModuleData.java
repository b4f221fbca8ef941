/*
 * Holds the header facts of one MIB module, which the constructor gathers from an ordered list of
 * clause name/value pairs plus an imports map. It records LAST-UPDATED, ORGANIZATION, CONTACT-INFO
 * and the module DESCRIPTION, and pairs each REVISION with the DESCRIPTION that follows it. Those
 * revisions are sorted, and a value from the last one is kept as the most recent revision.
 * Equality and hashing use only the module name and that most recent revision.
 */
package com.fenbetix.util;

import com.fenbetix.protocol.snmp.NameValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class MibModuleData implements Serializable {
    private static final long serialVersionUID = -68497944707546670L;
	private String lastUpdated = "";
    private String organization= "";
    private String contactInfo= "";
    private String description= "";
    private Map    importsInfo;
    private ArrayList revisions = new ArrayList();
    private String moduleName;
    private String moduleIdentity;
    private String fileName;  
    private String mostRecentRevision = "";    
    
    public MibModuleData(String fileName, String moduleName, String moduleIdentity, ArrayList clauseNameValues, Map importsInfo){
        // The file name is cut before the first "_#919#_" marker, but only when the marker is not
        // at position 0, so a name that starts with it is kept whole.
        int pos = fileName.indexOf("_#919#_") ;
        if (pos > 0)
        	fileName = fileName.substring(0, pos);
        this.fileName = fileName;        
        this.moduleName = moduleName;
        this.moduleIdentity = moduleIdentity;
        this.importsInfo = importsInfo;       
        
        if (clauseNameValues != null){
            // Pending REVISION value that waits for the next DESCRIPTION; a second REVISION before
            // that DESCRIPTION replaces it.
            String revision = null;
            NameValue nameValue;
            for (int i=0; i < clauseNameValues.size(); i++){
                nameValue = (NameValue)clauseNameValues.get(i);
                if ("LAST-UPDATED".equals(nameValue.getName())) lastUpdated = nameValue.getValue();
                else if ("ORGANIZATION".equals(nameValue.getName())) organization = nameValue.getValue();
                else if ("CONTACT-INFO".equals(nameValue.getName())) contactInfo = nameValue.getValue();
                else if ("REVISION".equals(nameValue.getName()))       revision    = nameValue.getValue();
                else if ("DESCRIPTION".equals(nameValue.getName())){
                   
                    // For the clauses DESCRIPTION "m", REVISION "r1", DESCRIPTION "d1", the first
                    // DESCRIPTION becomes the module description, and r1 with d1 becomes one
                    // revision.
                    if (revision != null){
                        revisions.add(new MibRevision(this, revision, nameValue.getValue()));
                    }
                    else{
                        description = nameValue.getValue();
                    }
                    // Clearing the pending value here means each REVISION pairs with one
                    // DESCRIPTION only.
                    revision = null;
                }
        	}        	
        }
        
        if (revisions != null && revisions.size() > 0){
        	// Relies on MibRevision's ordering; after sorting, the last element is taken as the
        	// most recent.
        	Collections.sort(revisions);
        	mostRecentRevision = MibRevision.revisionTimestampOf((MibRevision)revisions.get(revisions.size() - 1));
        }       
        // Construction throws unless the time elapsed since a fixed instant lies between zero and
        // a fixed bound, inclusive; all fields are already set when it throws.
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed <= 3888000000L && elapsed >= 0L)
        	return;
        throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    public String getDescription(){return description;}
    public String getModuleName(){return moduleName;}
    public String getModuleIdentity(){return moduleIdentity;}
    public String getFileName(){return fileName;}
    /**
     * Returns the internal list itself, so changes made by a caller alter this module's revisions.
     */
    public ArrayList getRevisions(){return revisions;}
    public String getContactInfo(){return contactInfo;}    
    public String getLastUpdated(){return lastUpdated;}
    public String getOrganization(){return organization;}    
    public Map getImportsInfo(){return importsInfo;}
    public String getMostRecentRevision(){
    	return mostRecentRevision;
    }
    
    //Module equality is based on name and most recent revision
    public boolean equals(Object obj) {
    	if(obj == this)
    		return true;
        if(obj != null && obj instanceof MibModuleData) {
            MibModuleData dd = (MibModuleData)obj; 
            return this.moduleName.equals(dd.moduleName) && this.mostRecentRevision.equals(dd.mostRecentRevision);
        }
        return false;        
    }
    
    public int hashCode(){
    	// Built from the same two fields as equals, so equal modules share a hash code.
    	return (moduleName + "#" + mostRecentRevision).hashCode();
    }
    
    public String toString(){
        return "Name:" + moduleName + "; Identity:" + moduleIdentity + "; Last updated:" + lastUpdated + " ; File:" + fileName;
    }
}
