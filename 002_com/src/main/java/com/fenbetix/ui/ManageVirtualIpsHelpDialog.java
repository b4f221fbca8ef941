/*
 * About-style help dialog for managing virtual IPs. When getCenterPanel is called, it sets the
 * window title and builds a panel holding a read-only HTML editor pane inside a scroll pane. The
 * pane holds instructions for starting the simulator with elevated privileges and creating virtual
 * interfaces on each platform.
 */
package com.fenbetix.ui;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class ManageVirtualIpsHelpDialog extends AboutDialog
{
    final VirtualIpHelpListener owner;
    ManageVirtualIpsHelpDialog(VirtualIpHelpListener helpListener, JFrame frame, String title, boolean modal)
    {                   
        super(frame, title, modal);
        this.owner = helpListener;
    }

    @Override
    protected JPanel getCenterPanel()
    {                        
        // The title is set every time the panel is built.
        setTitle("Help - Manage Virtual IPs");
        JPanel p = new JPanel();
        JEditorPane editor = new JEditorPane();
        editor.setEditable(false);
        // The content type is set before setText so the string is parsed as HTML instead of being
        // shown as plain markup.
        editor.setContentType("text/html");
        editor.setText("<h3> It is for creating and deleting virtual IP addresses.</h3>" +
                "<ul><li>On <b>Windows</b>, make sure to start SNMP simulator with administrator privilege.</li>"+
                "<br><li>On <b>Linux</b>, use <br><br><i>xhost +     &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; <font size=-2>(optional)</font></i><br><i>    sudo runUI.sh</i> <br><br>to start the simulator with root privilege. You can also create virtual interfaces "+
                "using commands similar to these:<p><br>/sbin/ifconfig eth0:31  192.168.230.1 netmask 255.255.255.0 up<br>" +
                "/sbin/ifconfig eth0:32  192.168.230.2 netmask 255.255.255.0 up<br>" +
                "/sbin/ifconfig eth0:33  172.16.1.250 netmask 255.255.255.0 up<p><i> (eth0 is the name of interface)</i></li><br><li>On <b>macOS</b>, use <br><br><i>    sudo open /Applications/SnmpSimulator.app/</i><br><br>"+
                " to start the simulator with root privilege.  You can also create virtual interfaces using command similar to this:<p><br>ifconfig lo0 alias 172.16.12.1 <br></li></ul>");
        // Moving the caret to the start makes the scroll pane open at the top of the text rather
        // than where setText left the caret.
        editor.setCaretPosition(0);
        p.setLayout(new BorderLayout());
        // In the centre of a BorderLayout the scroll pane takes all the room the dialog gives, and
        // the long text scrolls within it.
        p.add(new JScrollPane(editor), BorderLayout.CENTER);
        return p;
    }
}
