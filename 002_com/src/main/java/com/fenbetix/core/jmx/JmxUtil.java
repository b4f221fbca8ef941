/*
 * Static helpers that call an operation on an MBean with zero, one or two int or String arguments,
 * and dump an MBean's metadata to the debug log. Every method first passes the given name through
 * MBeanManager's getObjectName, so a name the server changed at registration resolves to the name
 * it actually holds. The call itself goes to the MBeanServer passed in, not to the server
 * MBeanManager would pick by domain. The invoke overloads catch every exception, log it and return
 * null.
 */
package com.fenbetix.core.jmx;

import com.fenbetix.util.Logger2;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class JmxUtil {

    /**
     * Passing null for both params and signature is how JMX calls a no-argument operation. A null
     * result means either that the operation returned null or that it failed, and the caller
     * cannot tell which.
     */
    public static Object invoke(MBeanServer mbeanServer, ObjectName name, String method) {
        try {
            return mbeanServer.invoke(MBeanManager.getInstance().getObjectName(name), method,
                    null, null);
        } catch (Exception e) {
            Logger2.error(e);
            return null;
        }
    }

    public static Object invoke(MBeanServer mbeanServer, ObjectName name, String method,
                                int param) {
        // The value array and the signature array must stay the same length and index-aligned,
        // since the server matches the operation by name plus this signature.
        Object[] p = new Object[1];
        String[] sig = new String[1];
        p[0] = new Integer(param);
        // The signature names the wrapper class java.lang.Integer, so the target operation must
        // declare that parameter type to be matched. An operation taking a primitive int has the
        // signature "int".
        sig[0] = "java.lang.Integer";
        try {
            return mbeanServer.invoke(MBeanManager.getInstance().getObjectName(name), method, p,
                    sig);
        } catch (Exception e) {
            Logger2.error(e);
            return null;
        }
    }

    public static Object invoke(MBeanServer mbeanServer, ObjectName name, String method,
                                String param) {
        Object[] p = new Object[1];
        String[] sig = new String[1];
        p[0] = param;
        sig[0] = "java.lang.String";
        // Any exception, including an unknown operation or a failure inside the MBean, ends in the
        // catch below, so callers only ever see null.
        try {
            return mbeanServer.invoke(MBeanManager.getInstance().getObjectName(name), method, p,
                    sig);
        } catch (Exception e) {
            Logger2.error(e);
            return null;
        }
    }

    /**
     * The Java overload chosen by the caller's argument types fixes the signature order. Two
     * Strings are sent as (String, String) in the order given.
     */
    public static Object invoke(MBeanServer mbeanServer, ObjectName name, String method,
                                String param, String param2) {
        Object[] p = new Object[2];
        String[] sig = new String[2];
        p[0] = param;
        p[1] = param2;
        sig[0] = "java.lang.String";
        sig[1] = "java.lang.String";
        try {
            return mbeanServer.invoke(MBeanManager.getInstance().getObjectName(name), method, p,
                    sig);
        } catch (Exception e) {
            Logger2.error(e);
            return null;
        }
    }

    /**
     * Differs from the overload that follows only in argument order: here the signature is
     * (String, Integer), there it is (Integer, String).
     */
    public static Object invoke(MBeanServer mbeanServer, ObjectName name, String method,
                                String param, int param2) {
        Object[] p = new Object[2];
        String[] sig = new String[2];
        p[0] = param;
        p[1] = new Integer(param2);
        sig[0] = "java.lang.String";
        sig[1] = "java.lang.Integer";
        try {
            return mbeanServer.invoke(MBeanManager.getInstance().getObjectName(name), method, p,
                    sig);
        } catch (Exception e) {
            Logger2.error(e);
            return null;
        }
    }

    public static Object invoke(MBeanServer mbeanServer, ObjectName name, String method,
                                int param, String param2) {
        Object[] p = new Object[2];
        String[] sig = new String[2];
        p[0] = new Integer(param);
        p[1] = param2;
        sig[0] = "java.lang.Integer";
        sig[1] = "java.lang.String";
        try {
            return mbeanServer.invoke(MBeanManager.getInstance().getObjectName(name), method, p,
                    sig);
        } catch (Exception e) {
            Logger2.error(e);
            return null;
        }
    }

    /**
     * Both ints are boxed and both are described as java.lang.Integer.
     */
    public static Object invoke(MBeanServer mbeanServer, ObjectName name, String method,
                                int param, int param2) {
        Object[] p = new Object[2];
        String[] sig = new String[2];
        p[0] = new Integer(param);
        p[1] = new Integer(param2);
        sig[0] = "java.lang.Integer";
        sig[1] = "java.lang.Integer";
        try {
            return mbeanServer.invoke(MBeanManager.getInstance().getObjectName(name), method, p,
                    sig);
        } catch (Exception e) {
            Logger2.error(e);
            return null;
        }
    }

    /**
     * Writes the class name, description, attributes, constructors, operations and notifications
     * of one MBean, one Logger2.debug call per line. Each section header begins with a newline, so
     * sections are separated by blank lines.
     */
    public static void printMBeanInfo(MBeanServer mbeanServer, ObjectName name) {
        Logger2.debug("MBeanServer=" + mbeanServer);
        Logger2.debug("    using the getMBeanInfo method of the MBeanServer");
        MBeanInfo info;
        try {
            // If the lookup fails, the stack trace goes to standard error instead of Logger2, and
            // nothing after the two opening lines is logged.
            info = mbeanServer.getMBeanInfo(MBeanManager.getInstance().getObjectName(name));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Logger2.debug("\nCLASSNAME: \t" + info.getClassName());
        Logger2.debug("\nDESCRIPTION: \t" + info.getDescription());
        Logger2.debug("\nATTRIBUTES");
        MBeanAttributeInfo[] attrInfo = info.getAttributes();
        // An empty attribute list prints a placeholder line instead of leaving the header alone.
        if (attrInfo.length > 0) {
            for (int i = 0; i < attrInfo.length; i++) {
                Logger2.debug(" ** NAME: \t" + attrInfo[i].getName());
                Logger2.debug("    DESCR: \t" + attrInfo[i].getDescription());
                Logger2.debug("    TYPE: \t" + attrInfo[i].getType() + "\tREAD: " + attrInfo[i].isReadable()
                        + "\tWRITE: " + attrInfo[i].isWritable());
            }
        } else {
            Logger2.debug(" ** No attributes **");
        }
        Logger2.debug("\nCONSTRUCTORS");
        MBeanConstructorInfo[] constrInfo = info.getConstructors();
        // Unlike the other sections there is no empty-case message, so an MBean without
        // constructors shows only the CONSTRUCTORS header.
        for (int i = 0; i < constrInfo.length; i++) {
            Logger2.debug(" ** NAME: \t" + constrInfo[i].getName());
            Logger2.debug("    DESCR: \t" + constrInfo[i].getDescription());
            Logger2.debug("    PARAM: \t" + constrInfo[i].getSignature().length + " parameter(s)");
        }
        Logger2.debug("\nOPERATIONS");
        MBeanOperationInfo[] opInfo = info.getOperations();
        if (opInfo.length > 0) {
            for (int i = 0; i < opInfo.length; i++) {
                Logger2.debug(" ** NAME: \t" + opInfo[i].getName());
                Logger2.debug("    DESCR: \t" + opInfo[i].getDescription());
                // Only the parameter count is shown, not the parameter types, so overloaded
                // operations of the same name look alike apart from that count.
                Logger2.debug("    PARAM: \t" + opInfo[i].getSignature().length + " parameter(s)");
            }
        } else {
            Logger2.debug(" ** No operations ** ");
        }
        Logger2.debug("\nNOTIFICATIONS");
        MBeanNotificationInfo[] notifInfo = info.getNotifications();
        if (notifInfo.length > 0) {
            for (int i = 0; i < notifInfo.length; i++) {
                Logger2.debug(" ** NAME: \t" + notifInfo[i].getName());
                Logger2.debug("    DESCR: \t" + notifInfo[i].getDescription());
            }
        } else {
            Logger2.debug(" ** No notifications **");
        }
    }
}
