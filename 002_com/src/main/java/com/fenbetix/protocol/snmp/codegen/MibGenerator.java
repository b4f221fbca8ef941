/*
 * Command-line entry point that runs MIB code generation from a properties file. main takes the
 * file path from its first argument and calls generateFromConfig. That method loads the file into
 * static fields, applies defaults, and pushes global settings into CodeWriter and MibConfig. It
 * then starts a MibConfig with the excluded class names. Any exception, such as a missing file or
 * a bad agentType number, is caught in main and logged.
 */
package com.fenbetix.protocol.snmp.codegen;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.StringSplitter;

import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Properties;

public class MibGenerator {

    static String configPath;
    static Properties prop = new Properties();
    static String packageName = null;
    static String outputDirectory = null;
    static String compilerOutputDirectory = null;
    static String objectNameDomain = null;
    static String mibFiles = null;
    static String jarFiles = null;
    static boolean prefixEnabled = true;
    static boolean mergeEnabled = false;
    static boolean presetEnabled = false;
    static boolean addPdu;
    static boolean snmpDataType = false;
    static int agentType;
    static HashSet excludedClasses = new HashSet();

    // Read default configuration from the configuration file
    private static void generateFromConfig() throws Exception {
        // A missing or unreadable file throws here, and main then logs the error.
        FileInputStream in = new FileInputStream(configPath);
        prop.load(in);
        in.close();

        // version
        String version = prop.getProperty("version");

        // package
        packageName = prop.getProperty("packageName");

        // directory
        outputDirectory = prop.getProperty("directory");

        // compiler output directory
        compilerOutputDirectory = prop.getProperty("compilerOutputdirectory");

        // object name domain
        objectNameDomain = prop.getProperty("objectNameDomain");
        // A missing or blank objectNameDomain falls back to the built-in domain name.
        if (objectNameDomain != null) {
            if (objectNameDomain.trim().length() == 0) {
                objectNameDomain = "ExampleCorp";
            }
        } else {
            objectNameDomain = "ExampleCorp";
        }

        // mib files
        mibFiles = prop.getProperty("mibFiles");

        // jar files
        jarFiles = prop.getProperty("jarFiles");

        // prefix
        String prefix = prop.getProperty("prefix");
        // Only the exact value "yes" enables an option; any other present value, such as "Yes" or
        // "true", disables it, and an absent key keeps the field's default.
        if (prefix != null) {
            prefixEnabled = prefix.equals("yes");
        }

        // merge
        String merge = prop.getProperty("merge");
        if (merge != null) {
            mergeEnabled = merge.equals("yes");
        }

        // preset
        String preset = prop.getProperty("preset");
        if (preset != null) {
            presetEnabled = preset.equals("yes");
        }

        // snmp data type
        String snmpdt = prop.getProperty("snmpType");
        if (snmpdt != null)
            snmpDataType = snmpdt.equals("yes");

        // add PDU
        String userDefinedValue = prop.getProperty("addPdu");
        if (userDefinedValue != null) {
            addPdu = userDefinedValue.equals("yes");
        } else {
            // When there is no addPdu key, adding PDUs defaults to on if no version key exists and
            // to off if any version value is present.
            if (version == null) {
                addPdu = true;
            } else {
                addPdu = false;
            }
        }

        // agent type
        String type = prop.getProperty("agentType");
        if (type != null) {
            // Non-numeric text throws NumberFormatException, which aborts generation; without the
            // key, agentType stays 0.
            agentType = Integer.parseInt(type);
        }

        // excluded classes
        String excludedClassesStr = prop.getProperty("excludedClasses");
        if (excludedClassesStr != null) {
            // The comma-separated names are added to the set passed to MibConfig, and duplicates
            // collapse in the HashSet.
            String[] classNames = StringSplitter.parse(excludedClassesStr, ',', true);
            for (int i = 0; i < classNames.length; i++) {
                excludedClasses.add(classNames[i]);
            }
        }

        // Automatic generation
        CodeWriter.setMerge(mergeEnabled);
        // Class-wide settings are set on MibConfig before the instance is built and started.
        MibConfig.setPresetNeeded(presetEnabled);
        MibConfig.setAddPdu(addPdu);
        MibConfig.setObjectNameDomain(objectNameDomain);
        MibConfig.setSnmpDataType(snmpDataType);
        MibConfig cfg = new MibConfig(null, excludedClasses);
        cfg.setAgentType(agentType);
        if (!prefixEnabled) {
            // Turning the prefix off gives generated member variables an empty prefix.
            cfg.setMemberVarPrefix("");
        }
        boolean success = cfg.start(mibFiles, outputDirectory, packageName);
    }

    public static void main(String[] args) {
        // With no arguments, main returns without doing anything.
        if (args.length == 0) return;
        try {
            configPath = args[0];
            generateFromConfig();
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

}
