/*
 * Command-line entry that runs MIB code generation from a project properties file. main takes the
 * file path from its first argument and calls start. start loads the properties into the shared
 * static _prop and copies the settings into static fields, which fall back to the values set in
 * the static initializer. It then pushes the merge, preset, PDU, domain and data-type options into
 * MergeSettings and CodeGenerator statics, and finally builds a CodeGenerator with the excluded
 * class names and runs it. Almost every step is gated on CodeGenerator.controlFlag being zero, and
 * any exception reaches AppLogger2.error in main.
 */
package com.fenbetix.mibgen.ui;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.StringSplitter;

import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Properties;

public class ProjectMain
{
    static String _prjFile;
    static Properties _prop;
    static String _pkgNameField;
    static String _directoryField;
    static String _compilerDirectoryField;
    static String _objectNameDomainField;
    static String _mibsField;
    static String _jarsField;
    static boolean _prefix;
    static boolean _merge;
    static boolean _preset;
    /**
     * Not set in the static initializer, so it starts false; start assigns it from addPdu or from
     * the version rule.
     */
    static boolean _addPdu;
    static boolean _snmpDataType;
    /**
     * Parsed from the agentType property as a decimal integer; stays 0 when the key is absent.
     */
    static int _agentType;
    /**
     * Class names to leave out of generation, filled from the comma-separated excludedClasses
     * property and passed to the CodeGenerator constructor.
     */
    static HashSet _excludedClasses;

    /**
     * Defaults used when a property is missing: prefix on, merge, preset and snmpType off, agent
     * type 0.
     */
    static
    {
        _prop = new Properties();
        _pkgNameField = null;
        _directoryField = null;
        _compilerDirectoryField = null;
        _objectNameDomainField = null;
        _mibsField = null;
        _jarsField = null;
        _prefix = true;
        _merge = false;
        _preset = false;
        _snmpDataType = false;
        _agentType = 0;
        _excludedClasses = new HashSet();
    }

    private static void start()
        throws Exception
    {
        // A missing or unreadable project file makes FileInputStream or load throw, and main logs
        // the exception before anything is generated.
        FileInputStream f = new FileInputStream(_prjFile);
        _prop.load(f);
        f.close();

        // version is read only to pick the addPdu default further down.
        String version = _prop.getProperty("version");
        if (CodeGenerator.controlFlag == 0)
        {
            _pkgNameField = _prop.getProperty("packageName");
        }
        if (CodeGenerator.controlFlag == 0)
        {
            _directoryField = _prop.getProperty("directory");
        }
        if (CodeGenerator.controlFlag == 0)
        {
            _compilerDirectoryField = _prop.getProperty("compilerOutputdirectory");
        }
        if (CodeGenerator.controlFlag == 0)
        {
            _objectNameDomainField = _prop.getProperty("objectNameDomain");
        }
        if (CodeGenerator.controlFlag == 0)
        {
            // A blank or whitespace-only objectNameDomain counts as absent and is replaced by the
            // fixed default domain.
            if (_objectNameDomainField == null || _objectNameDomainField.trim().length() == 0)
            {
                _objectNameDomainField = "ExampleCorp";
            }
        }
        if (CodeGenerator.controlFlag == 0)
        {
            _mibsField = _prop.getProperty("mibFiles");
        }
        if (CodeGenerator.controlFlag == 0)
        {
            _jarsField = _prop.getProperty("jarFiles");
        }

        String prefix = _prop.getProperty("prefix");
        if (CodeGenerator.controlFlag == 0)
        {
            if (prefix != null)
            {
                // Only the exact lowercase string yes turns an option on; Yes, true or 1 turn it
                // off, while an absent key keeps the static default.
                _prefix = prefix.equals("yes");
            }
            String merge = _prop.getProperty("merge");
            if (CodeGenerator.controlFlag == 0)
            {
                if (merge != null)
                {
                    _merge = merge.equals("yes");
                }
                String preset = _prop.getProperty("preset");
                if (CodeGenerator.controlFlag == 0)
                {
                    if (preset != null)
                    {
                        _preset = preset.equals("yes");
                    }
                    String snmpType = _prop.getProperty("snmpType");
                    if (CodeGenerator.controlFlag == 0)
                    {
                        if (snmpType != null)
                        {
                            _snmpDataType = snmpType.equals("yes");
                        }
                        String addPdu = _prop.getProperty("addPdu");
                        if (CodeGenerator.controlFlag == 0)
                        {
                            // Unlike the other flags, addPdu has no static default. An explicit
                            // value wins; otherwise the presence of version decides, so a file
                            // with version set but no addPdu gets false.
                            if (addPdu != null)
                            {
                                _addPdu = addPdu.equals("yes");
                            }
                            else if (version == null)
                            {
                                // project files without a version entry default to adding PDUs
                                _addPdu = true;
                            }
                            else
                            {
                                _addPdu = false;
                            }
                            String agentType = _prop.getProperty("agentType");
                            if (CodeGenerator.controlFlag == 0)
                            {
                                if (agentType != null)
                                {
                                    // A non-numeric value makes parseInt throw
                                    // NumberFormatException, which stops start before generation
                                    // and is logged by main.
                                    _agentType = Integer.parseInt(agentType);
                                }
                                String excludedClasses = _prop.getProperty("excludedClasses");
                                if (CodeGenerator.controlFlag == 0)
                                {
                                    if (excludedClasses != null)
                                    {
                                        // Each piece from StringSplitter.parse goes into the set,
                                        // so repeated names collapse; if the pieces are A, B, A,
                                        // the set holds two entries.
                                        String classes[] = StringSplitter.parse(excludedClasses, ',', true);
                                        for (int i = 0; i < classes.length; i++)
                                        {
                                            _excludedClasses.add(classes[i]);
                                            if (CodeGenerator.controlFlag == 0)
                                            {
                                                continue;
                                            }
                                            break;
                                        }

                                    }
                                    // The options go into static settings before the generator
                                    // below is constructed and started.
                                    MergeSettings.setMerge(_merge);
                                    CodeGenerator.setPresetNeeded(_preset);
                                    CodeGenerator.setAddPdu(_addPdu);
                                    CodeGenerator.setObjectNameDomain(_objectNameDomainField);
                                    CodeGenerator.setSnmpDataType(_snmpDataType);
                                }
                                // The first constructor argument is null; the agent type is
                                // applied right after construction.
                                CodeGenerator codeGenerator = new CodeGenerator(null, _excludedClasses);
                                codeGenerator.setAgentType(_agentType);
                                // success first carries the prefix flag, only to decide whether to
                                // clear the member-variable prefix, and is then overwritten with
                                // the result of codeGenerator.start.
                                boolean success = _prefix;
                                if (CodeGenerator.controlFlag == 0)
                                {
                                    if (!success)
                                    {
                                        // With prefix set to anything but yes, generated member
                                        // variables get an empty prefix.
                                        codeGenerator.setMemberVarPrefix("");
                                    }
                                    // Generation takes the MIB file list, the output directory and
                                    // the package name as read from the project file.
                                    success = codeGenerator.start(_mibsField, _directoryField, _pkgNameField);
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    public static void main(String args[])
    {
        try
        {
            if (CodeGenerator.controlFlag == 0)
            {
                // With no arguments, main returns silently without reading any file; arguments
                // after the first are ignored.
                if (args.length == 0)
                {
                    return;
                }
                _prjFile = args[0];
                start();
            }
        }
        catch (Exception e)
        {
            // Every exception from start, including I/O and number-format errors, is logged here
            // rather than rethrown, so main returns normally.
            AppLogger2.error(e);
        }
    }
}
