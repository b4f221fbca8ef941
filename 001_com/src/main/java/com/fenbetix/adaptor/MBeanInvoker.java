/*
 * Static helpers that call an MBean operation with zero, one or two int or String arguments, and
 * dump an MBean's metadata to the debug log. Every call first passes the caller's ObjectName
 * through MBeanServerDispatcher.getObjectName, which gives the name recorded at registration. Each
 * invoke overload boxes int arguments as Integer and builds a matching signature array. Any
 * exception is logged and turned into a null result. printMBeanInfo reads
 * AdaptorServerManager.licenseCheckFlag and, when it is set, shortens the listing.
 */
package com.fenbetix.adaptor;

import com.fenbetix.util.AppLogger2;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class MBeanInvoker
{
  
  /**
   * Passes null for both the argument and signature arrays, the form used here for an operation
   * that takes no parameters.
   */
  public static Object invoke(MBeanServer mbeanServer, ObjectName name, String operation)
  {
    Object result=null;
    try {
    	// Maps the given name to the one stored at registration. An unrecorded name is kept as
    	// given when the license flag is clear, and becomes null when it is set.
    	ObjectName name1 = MBeanServerDispatcher.getInstance().getObjectName(name);
    	result = mbeanServer.invoke(name1, operation, null, null);
    } catch(Exception ex)
    {
    	// Every exception, checked or runtime, ends here. A null return therefore means either a
    	// failure or an operation that itself returned null.
    	AppLogger2.error(ex);
    	return null;
    }
    return result;
  }

  /**
   * The int is boxed and declared as "java.lang.Integer", so the server matches this call only
   * against an operation whose parameter is declared with that type.
   */
  public static Object invoke(MBeanServer mbeanServer, ObjectName name, String operation,
			      int arg)
  {
    Object result=null;
    Object[] args = new Object[1];
    String[] paramType = new String[1];
    args[0] = new Integer(arg);
    // Each signature entry must name the type of the argument at the same index.
    paramType[0] = "java.lang.Integer";
    try {
    	result = mbeanServer.invoke(MBeanServerDispatcher.getInstance().getObjectName(name), operation, args, paramType);
    } catch(Exception ex)
    {
    	AppLogger2.error(ex);
    	return null;
    }
    return result;
  }

  /**
   * Same pattern as the int overload, with one String argument declared as "java.lang.String".
   */
  public static Object invoke(MBeanServer mbeanServer, ObjectName name, String operation,
			      String arg)
  {
    Object result=null;
    Object[] args = new Object[1];
    String[] paramType = new String[1];
    args[0] = arg;
    paramType[0] = "java.lang.String";
    try {
    	result = mbeanServer.invoke(MBeanServerDispatcher.getInstance().getObjectName(name), operation, args, paramType);
    } catch(Exception ex)
    {
    	AppLogger2.error(ex);
    	return null;
    }
    return result;
  }
  
  /**
   * Two String arguments. args[i] and paramType[i] must stay in step, or the server looks for a
   * different signature.
   */
  public static Object invoke(MBeanServer mbeanServer, ObjectName name, String operation,
			      String arg1, String arg2)
  {
    Object result=null;
    Object[] args = new Object[2];
    String[] paramType = new String[2];
    args[0] = arg1; args[1] = arg2;
    paramType[0] = "java.lang.String"; paramType[1] = "java.lang.String";
    try {
    	result = mbeanServer.invoke(MBeanServerDispatcher.getInstance().getObjectName(name), operation, args, paramType);
    } catch(Exception ex)
    {
    	AppLogger2.error(ex);
    	return null;
    }
    return result;
  }
  
  /**
   * Mixed overload: the String comes first and the boxed Integer second.
   */
  public static Object invoke(MBeanServer mbeanServer, ObjectName name, String operation,
			      String arg1, int arg2)
  {
    Object result=null;
    Object[] args = new Object[2];
    String[] paramType = new String[2];
    args[0] = arg1; args[1] = new Integer(arg2);
    paramType[0] = "java.lang.String";
    paramType[1] = "java.lang.Integer";
    try {
    	result = mbeanServer.invoke(MBeanServerDispatcher.getInstance().getObjectName(name), operation, args, paramType);
    } catch(Exception ex)
    {
    	AppLogger2.error(ex);
    	return null;
    }
    return result;
  }
  
  /**
   * Mixed overload: the boxed Integer comes first and the String second.
   */
  public static Object invoke(MBeanServer mbeanServer, ObjectName name, String operation,
			      int arg1, String arg2)
  {
    Object result=null;
    Object[] args = new Object[2];
    String[] paramType = new String[2];
    args[0] = new Integer(arg1); args[1] = arg2;
    paramType[0] = "java.lang.Integer";
    paramType[1] = "java.lang.String";
    try {
    	result = mbeanServer.invoke(MBeanServerDispatcher.getInstance().getObjectName(name), operation, args, paramType);
    } catch(Exception ex)
    {
    	AppLogger2.error(ex);
    	return null;
    }
    return result;
  }
  
  /**
   * Two int arguments, both boxed and declared as "java.lang.Integer".
   */
  public static Object invoke(MBeanServer mbeanServer, ObjectName name, String operation,
			      int arg1, int arg2)
  {
    Object result=null;
    Object[] args = new Object[2];
    String[] paramType = new String[2];
    args[0] = new Integer(arg1); args[1] = new Integer(arg2);
    paramType[0] = "java.lang.Integer";
    paramType[1] = "java.lang.Integer";
    try {
    	result = mbeanServer.invoke(MBeanServerDispatcher.getInstance().getObjectName(name), operation, args, paramType);
    } catch(Exception ex)
    {
    	AppLogger2.error(ex);
    	return null;
    }
    return result;
  }
  
  public static void printMBeanInfo(MBeanServer mbeanServer, ObjectName name)
  {
	  // Reads the flag once, so every section of the dump follows the same value.
	  boolean _licenseCheckFlag = AdaptorServerManager.licenseCheckFlag;
    MBeanInfo mbeaninfo = null;
    AppLogger2.debug("MBeanServer="+mbeanServer);
    AppLogger2.debug("    using the getMBeanInfo method of the MBeanServer");
   
    try {
    	// On failure the trace goes to standard error instead of AppLogger2, and only the two
    	// header lines have been logged.
    	mbeaninfo = mbeanServer.getMBeanInfo(MBeanServerDispatcher.getInstance().getObjectName(name));
    } catch(Exception ex)
    {
    	ex.printStackTrace();
    	return;
    }
   
    // Dump out all attributes
    AppLogger2.debug("\nCLASSNAME: \t"+mbeaninfo.getClassName());
    AppLogger2.debug("\nDESCRIPTION: \t"+mbeaninfo.getDescription());
    
    AppLogger2.debug("\nATTRIBUTES");
    MBeanAttributeInfo[] attributes = mbeaninfo.getAttributes();
    // The loop start defaults to the array length, so the loop prints nothing. It is reset to 0
    // only when the flag is clear and attributes exist. Example: with 3 attributes and the flag
    // clear, index is 0 and all 3 are printed. With the flag set, index is 3 and none are printed.
    int index = attributes.length;
    if(!_licenseCheckFlag)
    {
    	if(attributes.length<=0)
		AppLogger2.debug(" ** No attributes **");
	else
		index = 0;
    }
    
    for (int i=index; i< attributes.length; i++) {
      AppLogger2.debug(" ** NAME: \t"+attributes[i].getName());
      AppLogger2.debug("    DESCR: \t"+attributes[i].getDescription());
      AppLogger2.debug("    TYPE: \t"+attributes[i].getType()+"\tREAD: "
			 +attributes[i].isReadable()+"\tWRITE: "+attributes[i].isWritable());
    }
    // With the flag set, this message replaces the listing whatever the real attribute count is.
    if(_licenseCheckFlag)
    	AppLogger2.debug(" ** No attributes **");
    
    // Dump out all constructors
    AppLogger2.debug("\nCONSTRUCTORS");
    MBeanConstructorInfo[] constructors = mbeaninfo.getConstructors();
    for (int i=0; i< constructors.length; i++) {
      AppLogger2.debug(" ** NAME: \t"+constructors[i].getName());
      AppLogger2.debug("    DESCR: \t"+constructors[i].getDescription());
      AppLogger2.debug("    PARAM: \t"+constructors[i].getSignature().length+" parameter(s)");
      // With the flag set, only the first constructor is printed.
      if(_licenseCheckFlag)
      	break;
    }
    
    // Dump out all operations
    if(!_licenseCheckFlag || constructors.length == 0)
    	AppLogger2.debug("\nOPERATIONS");
    MBeanOperationInfo[] operations = mbeaninfo.getOperations();
    // Uses the same start-index scheme as the attributes, so with the flag set no operation is
    // listed.
    index = operations.length;
    if(!_licenseCheckFlag)
    {
    	if(operations.length <= 0)
		AppLogger2.debug(" ** No operations ** ");
    	else
		index=0;
    }
    
    for (int i=index; i< operations.length; i++) {
      AppLogger2.debug(" ** NAME: \t"+operations[i].getName());
      AppLogger2.debug("    DESCR: \t"+operations[i].getDescription());
      AppLogger2.debug("    PARAM: \t"+operations[i].getSignature().length+" parameter(s)");
    }
    if(_licenseCheckFlag)
    	AppLogger2.debug(" ** No operations ** ");
    
    // Dump out all notifications
    AppLogger2.debug("\nNOTIFICATIONS");
    MBeanNotificationInfo[] notifications = mbeaninfo.getNotifications();
    // Uses the same start-index scheme again, this time for notifications.
    index = notifications.length;
    if(!_licenseCheckFlag)
    {
	    if(notifications.length <=0)
    		AppLogger2.debug(" ** No notifications **");
	    else
		index = 0;
    }
    
    for (int i=index; i< notifications.length; i++) {
      AppLogger2.debug(" ** NAME: \t"+notifications[i].getName());
      AppLogger2.debug("    DESCR: \t"+notifications[i].getDescription());
    }
    if(_licenseCheckFlag)
    	AppLogger2.debug(" ** No notifications **");
  }

}
