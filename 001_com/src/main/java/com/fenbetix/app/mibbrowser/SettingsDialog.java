package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Settings of the switch port mapper: the refresh interval and the routers whose ARP tables map
 * MAC addresses to IP addresses, kept in SwitchConfig.
 */
public class SettingsDialog extends JDialog
{
    private JTextField _interval = new JTextField(6);
    private JComboBox _routers = new JComboBox();

    public SettingsDialog(Frame owner)
    {
        super(owner, MibBrowserUtil.getString("Switch Port Mapper Settings"), true);
        SwitchConfig config = SwitchConfig.getInstance();
        _interval.setText(config.getInterval());
        String[] hosts = config.getHosts();
        String[] communities = config.getCommunities();
        // Hosts and communities are parallel arrays, and communities must be at least as long as
        // hosts. A null host list leaves the list empty.
        for (int i = 0; hosts != null && i < hosts.length; i++)
            _routers.addItem(hosts[i] + " (" + communities[i] + ")");

        JButton add = new JButton(MibBrowserUtil.getString("Add"));
        add.addActionListener(new AddRouterListener(this));
        JButton remove = new JButton(MibBrowserUtil.getString("Remove"));
        remove.addActionListener(new RemoveSelectedItemListener(this));
        JPanel routers = new JPanel(new BorderLayout(5, 5));
        routers.add(_routers, BorderLayout.CENTER);
        JPanel routerButtons = new JPanel();
        routerButtons.add(add);
        routerButtons.add(remove);
        routers.add(routerButtons, BorderLayout.EAST);

        JPanel form = new JPanel(new GridLayout(2, 2, 5, 5));
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        form.add(new JLabel(MibBrowserUtil.getString("Interval (sec)") + ":"));
        form.add(_interval);
        form.add(new JLabel(MibBrowserUtil.getString("Routers") + ":"));
        form.add(routers);

        JButton ok = new JButton(MibBrowserUtil.getString("Ok"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });
        JButton cancel = new JButton(MibBrowserUtil.getString("Cancel"));
        // Cancel closes without calling save(), so changes made to the router list are dropped.
        cancel.addActionListener(new DisposeAction(this));
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Each router item reads "host (community)".
     */
    private void save()
    {
        int n = _routers.getItemCount();
        String[] hosts = new String[n];
        String[] communities = new String[n];
        for (int i = 0; i < n; i++) {
            String item = _routers.getItemAt(i).toString();
            int p = item.indexOf(" (");
            hosts[i] = p > 0 ? item.substring(0, p) : item;
            // An item with no " (" after its first character becomes a host with the community
            // "public".
            communities[i] = p > 0 ? item.substring(p + 2, item.length() - 1) : "public";
        }
        SwitchConfig config = SwitchConfig.getInstance();
        // The interval is stored as trimmed text.
        config.setInterval(_interval.getText().trim());
        config.setHosts(hosts, communities);
        // A failed save is only logged. The dialog still closes, and the new values stay set in
        // SwitchConfig.
        try {
            config.save();
        } catch (Exception ex) {
            AppLogger2.error(ex);
        }
        dispose();
    }

    /**
     * Gives the router list to code that holds only the dialog.
     */
    static JComboBox getRouters(SettingsDialog dialog)
    {
        return dialog._routers;
    }
}
