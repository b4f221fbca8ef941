/*
 * A background thread that resolves one link's IP address to a host name. It then updates the tree
 * model entry keyed by the link's physical address. Any exception from the lookup or the update is
 * swallowed, which leaves the name unchanged.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.NetworkUtil;

public class HostNameResolver extends Thread
{
    private LinkTreeModel _switchPortTreeModel;
    private InterfaceLink _link;

    public HostNameResolver(LinkTreeModel model, InterfaceLink link)
    {
        _switchPortTreeModel = model;
        _link = link;
    }

    @Override
    public void run()
    {
        String ip = _link.getIP();
        String phyAddress = _link.getPhysAddress();
        try {
            String hostname = NetworkUtil.getHostName(ip);
            _switchPortTreeModel.updateName(phyAddress, hostname);
        } catch(Exception e) {}
    }
}
