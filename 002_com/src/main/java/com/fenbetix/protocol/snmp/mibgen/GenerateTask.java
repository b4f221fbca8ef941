package com.fenbetix.protocol.snmp.mibgen;

import com.fenbetix.protocol.snmp.codegen.CodeWriter;
import com.fenbetix.protocol.snmp.codegen.MibConfig;
import com.fenbetix.protocol.snmp.codegen.UpdateListener;
import com.fenbetix.util.Logger2;

/**
 * Run > Generate Code: generates the agent sources from the MIBs and options of the dialog, lets
 * the user pick the groups and tables to write, and lists each written file in the result area.
 */
class GenerateTask extends Thread implements UpdateListener
{
    final MibGenDialog owner;
    final MibGenDialog dialog;

    GenerateTask(MibGenDialog owner, MibGenDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void update(String className)
    {
        dialog.resultArea.append("Generated " + className + "\n");
    }

    public void run()
    {
        String packageName = dialog.packageNameField.getText().trim();
        String directory = dialog.directoryField.getText().trim();
        String domain = dialog.objectDomainField.getText().trim();
        dialog.resultArea.setText("Start generating ...\n");
        // Listeners are cleared before this one is added, so only this run reports generated
        // classes. The finally block clears them again.
        CodeWriter.removeAllListeners();
        CodeWriter.addListener(this);
        // These are static settings on CodeWriter and MibConfig. They are set before generation
        // starts and stay in effect after this run.
        CodeWriter.setMerge(dialog.mergeBox.isSelected());
        MibConfig.setPresetNeeded(dialog.presetBox.isSelected());
        MibConfig.setAddPdu(dialog.addPduBox.isSelected());
        // An empty domain field falls back to MibGenDialog.FENBETIX.
        MibConfig.setObjectNameDomain(domain.length() == 0 ? MibGenDialog.FENBETIX : domain);
        MibConfig.setSnmpDataType(dialog.snmpTypeBox.isSelected());
        try
        {
            MibConfig cfg = new MibConfig(MibGenDialog.mainFrame, MibGenDialog.excludedClassesOf(dialog));
            cfg.setAgentType(MibGenDialog.agentTypeOf(dialog));
            // With the prefix box unticked, member variables are generated without a prefix.
            if (!dialog.prefixBox.isSelected())
                cfg.setMemberVarPrefix("");
            boolean success = cfg.start(dialog.mibFilesField.getText().trim(),
                    MibGenDialog.resolveProjectPathOf(dialog, directory), packageName);
            // Runs whether generation succeeded or was cancelled; an exception from start skips
            // it.
            MibGenDialog.applySourceDirectory(dialog, directory, packageName);
            // A false result from start is reported as a cancellation, not an error.
            dialog.resultArea.append(success ? "Code generated successfully!" : "Code generation cancelled.");
        }
        catch (Exception e)
        {
            dialog.resultArea.append("Code generation failed.\nError:\n" + e.toString());
            Logger2.error(e);
        }
        finally
        {
            CodeWriter.removeAllListeners();
        }
    }
}
