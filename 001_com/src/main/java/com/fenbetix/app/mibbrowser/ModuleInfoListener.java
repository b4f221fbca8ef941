/*
 * Fills a three-tab view (General, Revisions, Imports) with information on the module selected in
 * a list. The constructor stores the list and the tabbed pane in static fields that the static
 * show method reads, so the most recently constructed listener decides which widgets every call
 * uses. Each selection change reaches show through valueChanged. show looks the selected name up
 * in the loaded module set, builds HTML with ModulesDialog helpers into three read-only editor
 * panes, and replaces all tabs with fresh ones.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Container;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.util.MibModuleData;
import com.fenbetix.util.MibRevision;

/**
 * When a selection is made regarding which module to show, this class will get action event
 * and display that module's information in the right panel
 */
public class ModuleInfoListener implements ListSelectionListener
{


    /**
     * Static, so shared by all instances and by show, and null until a listener is constructed.
     */
    private static JList _moduleDialogList;
    private static JTabbedPane _moduleDialogTabbedPane;





    /**
     * Constructor
     *
     * @param moduleList The list of modules whose information is displayed when one of them is selected.
     *
     * @param tabbedPane The pane that holds up all the tabbed panes (General, Imports, Revisions)
     */
    public ModuleInfoListener(JList moduleList, JTabbedPane tabbedPane)
    {
        _moduleDialogList = moduleList;
        _moduleDialogTabbedPane = tabbedPane;
    }





    /**
     * This method is used by valueChanged method below this one to decide what is to be displayed in the
     * main part of the window
     */
    public static void show()
    {
        // The loader's module set is used when it exists; SnmpMibUtil's set is used only when the
        // loader returns null.
        Set listModulesInfo;
        if (MibTreeLoader.getModulesInfo() != null)
        {
            listModulesInfo = MibTreeLoader.getModulesInfo();
        }

        else
        {
            listModulesInfo = SnmpMibUtil.getModulesInfo();
        }

        Iterator listIt = listModulesInfo.iterator();
        // With no list selection the tabs are left as they are; valueChanged only checks that the model is not empty.
        Object selectedValue = _moduleDialogList.getSelectedValue();
        if (selectedValue == null)
        {
            return;
        }
        // Modules are matched by comparing this text with each module name, so a list item's
        // toString must equal that module's getModuleName.
        String selectedModuleName = selectedValue.toString();

        // Fresh containers and panes are built on every call, so nothing carries over from the
        // previous selection.
        Container generalContainer = new GridPanel();
        Container revisionsContainer = new GridPanel();
        Container importsContainer = new GridPanel();

        generalContainer.removeAll();
        importsContainer.removeAll();
        revisionsContainer.removeAll();

        JEditorPane generalFirstPane = new JEditorPane();
        JEditorPane importsFirstPane = new JEditorPane();
        JEditorPane revisionsFirstPane = new JEditorPane();

        // Both buffers start with one space, so a matched module with no revisions or imports
        // still sets a non-empty text.
        StringBuffer midImports = new StringBuffer(" ");
        StringBuffer midRevisions = new StringBuffer(" ");

        // The HTML content type is set before any setText, so the markup from ModulesDialog is
        // rendered instead of shown raw.
        revisionsFirstPane.setContentType("text/html");
        revisionsFirstPane.setEditable(false);

        generalFirstPane.setContentType("text/html");
        generalFirstPane.setEditable(false);

        importsFirstPane.setContentType("text/html");
        importsFirstPane.setEditable(false);

        while (listIt.hasNext())
        {
            MibModuleData moduleInfo = (MibModuleData)listIt.next();

            // The first module with this name wins, and the break below ends the search.
            if (moduleInfo.getModuleName().equals (selectedModuleName))
            {
                StringBuffer generalSb = new StringBuffer("");
                generalSb.append(ModulesDialog.addTabsContentsHead("File Name: "));
                generalSb.append(ModulesDialog.addTabsContentsBody( (ModulesDialog.removeQuotes(moduleInfo.getFileName()))));

                StringBuffer date = new StringBuffer("");
                String rawDate = ModulesDialog.removeQuotes(moduleInfo.getLastUpdated());

                // Only a module with a non-empty last-updated value gets identity, organization,
                // date, contact, description and revisions. The file name is always shown.
                if (rawDate.length() > 0)
                {
                    generalSb.append(ModulesDialog.addTabsContentsHead(" Module Identity: "));
                    generalSb.append(ModulesDialog.addTabsContentsBody( (ModulesDialog.removeQuotes(moduleInfo.getModuleIdentity()))));
                    generalSb.append(ModulesDialog.addTabsContentsHead((ModulesDialog.removeQuotes("Organization:"))));
                    generalSb.append(ModulesDialog.addTabsContentsBody (ModulesDialog.removeQuotes(moduleInfo.getOrganization())));
                    generalSb.append(ModulesDialog.addTabsContentsHead(" Last Updated: "));

                    // An 11-character value keeps a two-digit year, so 9905171200Z gives 99-05-17.
                    // Any other length is read as a four-digit year from its first eight
                    // characters, so 199905171200Z gives 1999-05-17.
                    if (rawDate.length() == 11)
                    {
                        generalSb.append(ModulesDialog.addTabsContentsBody(date.append(rawDate.substring(0, 2)).append("-")
                                .append(rawDate.substring(2, 4)).append("-")
                                .append(rawDate.substring(4, 6)).toString()));
                    }

                    else
                    {
                        generalSb.append(ModulesDialog.addTabsContentsBody(date.append(rawDate.substring(0, 4)).append("-")
                                .append(rawDate.substring(4, 6)).append("-")
                                .append(rawDate.substring(6, 8)).toString()));
                    }

                    generalSb.append(ModulesDialog.addTabsContentsHead("Contact Info:"));
                    generalSb.append(ModulesDialog.addTabsContentsBody("<pre>" + ModulesDialog.removeQuotes(moduleInfo.getContactInfo()) + "</pre>"));
                    String description = ModulesDialog.removeQuotes(moduleInfo.getDescription());

                    // An empty description adds no heading at all.
                    if (description != null && description.length() > 0)
                    {
                        generalSb.append(ModulesDialog.addTabsContentsHead("Description:"));
                        generalSb.append(ModulesDialog.addTabsContentsBody("<pre> " + description + "</pre>"));
                    }

                    ArrayList revisions = moduleInfo.getRevisions();

                    // Revisions are listed from the end of the list back to its start, each
                    // formatted with the same date rule as Last Updated.
                    for (int i = revisions.size() - 1; i >=0; i--)
                    {
                        MibRevision revision = (MibRevision)revisions.get(i);
                        String rawRevDate = ModulesDialog.removeQuotes(revision.getRevisionTimestamp());
                        if (rawRevDate.length() == 11)
                        {
                            midRevisions.append(ModulesDialog.addTabsContentsHead(" Timestamp: " + rawRevDate.substring(0, 2) + "-"
                                    + rawRevDate.substring(2, 4) + "-" + rawRevDate.substring(4, 6)));
                        }

                        else
                        {
                            midRevisions.append(ModulesDialog.addTabsContentsHead(" Timestamp: " + rawRevDate.substring(0, 4) + "-"
                                    + rawRevDate.substring(4, 6) + "-" + rawRevDate.substring(6, 8)));
                        }

                        midRevisions.append(ModulesDialog.addTabsContentsBody("<pre>" + ModulesDialog.removeQuotes(revision.getDescription()) + "</pre>"));
                    }

                }

                // Imports are listed for any matched module, even one with no last-updated value.
                // Each source module gets one heading followed by its imported names, one per
                // line, in HashSet iteration order, which is not sorted. Each map value must be a
                // HashSet.
                Iterator mapIt = moduleInfo.getImportsInfo().entrySet().iterator();
                while (mapIt.hasNext())
                {
                    Map.Entry mapEntry = (Map.Entry)mapIt.next();
                    midImports.append(ModulesDialog.addTabsContentsHead(" Import from " + mapEntry.getKey().toString() + " :"));
                    HashSet importedItems = (HashSet)mapEntry.getValue();
                    Iterator setIt = importedItems.iterator();
                    while (setIt.hasNext())
                    {
                        midImports.append(ModulesDialog.removeQuotes(setIt.next().toString())).append("<br>");
                    }
                    midImports.append("<br>");
                }

                // setCaretPosition(0) scrolls each pane back to the top after its text is
                // replaced.
                revisionsFirstPane.setText(midRevisions.toString());
                revisionsFirstPane.setCaretPosition(0);
                generalFirstPane.setText(generalSb.toString());
                generalFirstPane.setCaretPosition(0);
                importsFirstPane.setText(midImports.toString());
                importsFirstPane.setCaretPosition(0);
                break;
            }
        }

        // If no module matched, the three panes stay empty but the tabs are still rebuilt.
        JScrollPane revisionsPane = new JScrollPane(revisionsFirstPane);
        revisionsContainer.add(revisionsPane);

        JScrollPane importsPane = new JScrollPane(importsFirstPane);
        importsContainer.add(importsPane);

        JScrollPane generalPane = new JScrollPane(generalFirstPane);
        generalContainer.add(generalPane);

        // All existing tabs are removed first, so repeated selections do not pile up tabs.
        _moduleDialogTabbedPane.removeAll();
        _moduleDialogTabbedPane.addTab ("General", generalContainer);
        _moduleDialogTabbedPane.addTab ("Revisions", revisionsContainer);
        _moduleDialogTabbedPane.addTab ("Imports", importsContainer);
    }




    /**
     * When a module name in the list is selected, this method shows its information,
     * unless the list is empty.
     *
     * @param e ListSelectionEvent of the list where all modules are listed
     */
    public void valueChanged (ListSelectionEvent e)
    {
        // The list model must be a DefaultListModel, or this cast fails. An empty list leaves the
        // tabs unchanged.
        if (!( (DefaultListModel)_moduleDialogList.getModel()).isEmpty())
        {
            show();
        }

    }
}
