/*
 * Modal dialog that lists the MIB file names from the browser configuration, sorted, and unloads a
 * chosen selection. Unloading removes each file from both MIB utilities, from the module info set
 * and its cache, and from the configuration. It then saves the configuration once and rebuilds the
 * whole MIB tree from the remaining files. The static setOk and doUnloadSelectedMibs give package
 * code access to the private flag and unload routine.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.DisplayHintRegistry;
import com.fenbetix.util.MibModuleData;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Dialog for unloading MIB files.
 */
public class UnloadMibsDialog extends JDialog {

    /**
     * Stays false unless set through setOk; callers read it through isOk.
     */
    private boolean _isOk = false;
    private JList _fileList;

    public UnloadMibsDialog(Frame owner) {
        super(owner, true);
        init(owner);
    }

    private void init(Frame owner) {
        setTitle(MibBrowserUtil.getString("unloadMibs", "Unload MIB Files"));
        JPanel work = new JPanel();
        work.setLayout(new BorderLayout());

        String[] sarMibs = MainFrame.getConfig().getMibsInConfig();

        // Sorts the returned array in place so the list shows names in order.
        Arrays.sort(sarMibs);
        _fileList = new JList(sarMibs);
        JScrollPane scrollP = new JScrollPane(_fileList);
        scrollP.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollP.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        work.add(scrollP, BorderLayout.CENTER);
        JButton okB = new JButton(MibBrowserUtil.getString("Ok"));
        JButton cancelB = new JButton(MibBrowserUtil.getString("Cancel"));

        JPanel buttonP = new JPanel();
        buttonP.setLayout(new BorderLayout());
        JPanel biPanel = new JPanel();
        biPanel.add(okB);
        biPanel.add(cancelB);
        buttonP.add(biPanel, BorderLayout.CENTER);

        work.add(buttonP, BorderLayout.SOUTH);
        okB.addActionListener(new UnloadMibsOkListener(this));
        cancelB.addActionListener(new UnloadMibsCancelListener(this));
        this.getContentPane().add(work);
        this.setSize(500, 400);
        Flags.centerOnFrame(owner, this);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Works through the selected names in list order. Module records whose file name matches are
     * dropped with the iterator's remove, the supported way to delete during iteration. The pruned
     * set is written to the cache file only when caching is enabled, and is then passed back to
     * the loader.
     */
    private void unloadSelectedMibs() {
        Object[] selectedItems = _fileList.getSelectedValues();
        BrowserConfig config = MainFrame.getConfig();
        String mibFileName;
        AppLogger2.info("To unload selected MIBs, size:" + selectedItems.length);
        for (int i = 0; i < selectedItems.length; i++) {
            mibFileName = selectedItems[i].toString();
            SnmpMibUtil.unloadMib(mibFileName);
            MibUtil.unloadMib(mibFileName);
            Set toLoad = MibTreeLoader.getModulesInfo();

            Iterator iterator = toLoad.iterator();
            while (iterator.hasNext()) {
                MibModuleData mdlInfo = (MibModuleData) iterator.next();
                if (mdlInfo.getFileName().equals(mibFileName)) {
                    iterator.remove();
                }
            }
            if (config.isMibCacheEnabled()) {
                MibTreeLoader.writeModulesInfoToCacheFile(MibTreeLoader.MODULE_CACHE_FILE, toLoad);
            }
            MibTreeLoader.updateModulesInfo(toLoad);
            MibTreeLoader.removeMib(mibFileName);
            config.removeMib(mibFileName);
        }
        // Runs even when nothing was selected, so OK with an empty selection still clears and
        // reloads the tree. The tree and display hints are cleared before the new loader fills the
        // existing root from MibTreeLoader.getMibs().
        MainFrame.saveConfig();
        MibTreeLoader.clearTree();
        DisplayHintRegistry.unloadAllMibs();

        MibTreeLoader mibLoader = new MibTreeLoader(
                MibTreeLoader.getMibs(),
                (DefaultMutableTreeNode) MainController.getTree().getModel().getRoot(),
                MainController.getTree(),
                new MibTreeItemFactory(), true);
        // Called last, after every piece of state the loader reads has been updated.
        mibLoader.start();
    }

    public boolean isOk() {
        return _isOk;
    }

    /**
     * Returns the value it stores, so a caller can set and test in one expression.
     */
    static boolean setOk(UnloadMibsDialog unloadMibsDialog, boolean isOk) {
        unloadMibsDialog._isOk = isOk;
        return isOk;
    }

    static void doUnloadSelectedMibs(UnloadMibsDialog unloadMibsDialog) {
        unloadMibsDialog.unloadSelectedMibs();
    }
}
