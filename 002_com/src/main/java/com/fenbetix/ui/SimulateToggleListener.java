/*
 * Toggles simulation from the record dialog's button. When the button reads Simulate It, the
 * listener starts the simulator and revalidates the frame. Otherwise it stops the dialog's
 * simulator, if one exists, resets the label to Simulate It and posts a status message.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.fenbetix.protocol.snmp.SnmpSimulatorAgent;

class SimulateToggleListener
    implements ActionListener
{

    SimulateToggleListener(RecordDialog recorddialog)
    {
        owner = recorddialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        boolean stubbed = SimMainFrame.stubbed;
        RecordDialog recorddialog = owner;
        if(!stubbed)
        {
            // The button text serves as the state, so it must read exactly Simulate It while
            // nothing is running.
            if(RecordDialog.getSimulateButton(recorddialog).getText().equals("Simulate It"))
            {
                RecordDialog.startSimulate(owner);
                RecordDialog.getFrame(owner).validate();
                if(!stubbed)
                    return;
            }
            recorddialog = owner;
        }
        SnmpSimulatorAgent snmpsimulatoragent = RecordDialog.getSimulator(recorddialog);
        if(!stubbed)
        {
            // No simulator means nothing was started, so the click does nothing.
            if(snmpsimulatoragent == null)
                return;
            snmpsimulatoragent = RecordDialog.getSimulator(owner);
        }
        snmpsimulatoragent.stop();
        RecordDialog.getSimulateButton(owner).setText("Simulate It");
        SimMainFrame.setStatusMessage("Simulator stopped.");
    }

    final RecordDialog owner;
}
