/*
 * Calls operations on MBeans through a given MBeanServer and logs an MBean's metadata. Each invoke
 * overload covers one fixed argument shape: none, or one or two int/String values. Every method
 * first passes the ObjectName through the MBeanRegistry singleton, which returns the
 * server-assigned name if one was recorded at registration and otherwise the name as given. Each
 * invoke overload builds matching value and type-name arrays, catches any Exception, logs it and
 * returns null, so a null result cannot tell a failure from an operation that returned null.
 */
package com.fenbetix.core.jmx;

import com.fenbetix.util.Logger;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class MBeanInvoker {

    public static Object invoke(MBeanServer server, ObjectName name,String operationName){
        try {
            // Null params and signature arrays ask the server for the operation that takes no
            // arguments.
            return server.invoke(MBeanRegistry.getInstance().getObjectName(name),operationName,null,null);
        } catch (Exception e) {
            // A missing MBean, an unknown operation or an exception thrown by the operation all
            // end here; nothing is rethrown.
            Logger.error(e);
        }
        return null;
    }

    public static Object invoke(MBeanServer server,ObjectName name,String operationName,int param1){
        Object[] params=new Object[1];
        String[] paramTypes=new String[1];
        // The int is boxed and described as java.lang.Integer, so the operation's declared
        // signature must name java.lang.Integer; a primitive int parameter is described as int
        // instead.
        params[0]=new Integer(param1);
        paramTypes[0]="java.lang.Integer";
        try {
            return server.invoke(MBeanRegistry.getInstance().getObjectName(name),operationName,params,paramTypes);
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    public static Object invoke(MBeanServer server,ObjectName name,String operationName,String param1){
        Object[] params=new Object[1];
        String[] paramTypes=new String[1];
        // A null param1 is passed through as is; the type name, not the value, tells the server
        // which operation signature to match.
        params[0]=param1;
        paramTypes[0]="java.lang.String";
        try {
            return server.invoke(MBeanRegistry.getInstance().getObjectName(name),operationName,params,paramTypes);
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    public static Object invoke(MBeanServer server, ObjectName name, String operationName, String param1, String param2){
        Object[] params=new Object[2];
        String[] paramTypes=new String[2];
        // Values and type names are paired by index, so the order here must match the operation's
        // parameter order.
        params[0]=param1;
        params[1]=param2;
        paramTypes[0]="java.lang.String";
        paramTypes[1]="java.lang.String";
        try {
            return server.invoke(MBeanRegistry.getInstance().getObjectName(name),operationName,params,paramTypes);
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * This overload differs from the next one only in argument order: invoke(s, n, "op", "a", 5)
     * sends signature [java.lang.String, java.lang.Integer], while invoke(s, n, "op", 5, "a")
     * sends the reverse.
     */
    public static Object invoke(MBeanServer server,ObjectName name,String operationName,
                                String param1,
                                int param2){
        Object[] params=new Object[2];
        String[] paramTypes=new String[2];
        params[0]=param1;
        params[1]=new Integer(param2);
        paramTypes[0]="java.lang.String";
        paramTypes[1]="java.lang.Integer";
        try {
            return server.invoke(MBeanRegistry.getInstance().getObjectName(name),operationName,params,paramTypes);
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    public static Object invoke(MBeanServer server,ObjectName name,String operationName,
                                int param1,
                                String param2){
        Object[] params=new Object[2];
        String[] paramTypes=new String[2];
        params[0]=new Integer(param1);
        params[1]=param2;
        paramTypes[0]="java.lang.Integer";
        paramTypes[1]="java.lang.String";
        try {
            return server.invoke(MBeanRegistry.getInstance().getObjectName(name),operationName,params,paramTypes);
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    public static Object invoke(MBeanServer server,ObjectName name,String operationName,
                                int param1,
                                int param2){
        Object[] params=new Object[2];
        String[] paramTypes=new String[2];
        params[0]=new Integer(param1);
        params[1]=new Integer(param2);
        paramTypes[0]="java.lang.Integer";
        paramTypes[1]="java.lang.Integer";
        try {
            return server.invoke(MBeanRegistry.getInstance().getObjectName(name),operationName,params,paramTypes);
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * Logs the class name, description, attributes, constructors, operations and notifications of
     * the resolved MBean at debug level.
     */
    public static void printMBeanInfo(MBeanServer server,ObjectName name){
        Logger.debug("MBeanServer="+server);
        Logger.debug("    using the getMBeanInfo method of the MBeanServer");
        MBeanInfo info=null;
        try{
            info=server.getMBeanInfo(MBeanRegistry.getInstance().getObjectName(name));
        }catch(Exception ex){ex.printStackTrace();return;}
        Logger.debug("\nCLASSNAME: "+"\t"+info.getClassName());
        Logger.debug("\nDESCRIPTION: "+"\t"+info.getDescription());
        Logger.debug("\nATTRIBUTES");
        MBeanAttributeInfo attrInfo[] =info.getAttributes();
        // An empty attribute list logs a placeholder instead; the constructor section below has no
        // such branch and logs only its heading when empty.
        if(attrInfo.length >0){
            for(int i=0;i<attrInfo.length;i++){
                Logger.debug(" ** NAME: "+"\t"+attrInfo[i].getName());
                Logger.debug("    DESCR: "+"\t"+attrInfo[i].getDescription());
                Logger.debug("    TYPE: "+"\t"+attrInfo[i].getType()+"\tREAD: "+attrInfo[i].isReadable()+"\tWRITE: "+attrInfo[i].isWritable());
            }}
        else Logger.debug(" ** No attributes **");
        Logger.debug("\nCONSTRUCTORS");
        MBeanConstructorInfo[] constrInfo= info.getConstructors();
        for(int i=0;i<constrInfo.length;i++){
            Logger.debug(" ** NAME: "+"\t"+constrInfo[i].getName());
            Logger.debug("    DESCR: "+"\t"+constrInfo[i].getDescription());
            // Only the parameter count is logged, not the parameter types, so overloads with the
            // same count look alike.
            Logger.debug("    PARAM: "+"\t"+constrInfo[i].getSignature().length+" parameter(s)");
        }
        Logger.debug("\nOPERATIONS");
        MBeanOperationInfo[] opInfo = info.getOperations();
        if(opInfo.length >0){
            for(int i =0;i<opInfo.length;i++){
                Logger.debug(" ** NAME: "+"\t"+opInfo[i].getName());
                Logger.debug("    DESCR: "+"\t"+opInfo[i].getDescription());
                Logger.debug("    PARAM: "+"\t"+opInfo[i].getSignature().length+" parameter(s)");
            }}
        else Logger.debug(" ** No operations ** ");
        Logger.debug("\nNOTIFICATIONS");
        MBeanNotificationInfo[] notifInfo= info.getNotifications();
        if(notifInfo.length>0){
            for(int i=0;i<notifInfo.length;i++){
                Logger.debug(" ** NAME: "+"\t"+notifInfo[i].getName());
                Logger.debug("    DESCR: "+"\t"+notifInfo[i].getDescription());
            }}
        else Logger.debug(" ** No notifications **");
    }
}
