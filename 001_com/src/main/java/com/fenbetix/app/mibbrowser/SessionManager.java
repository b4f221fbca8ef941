/*
 * Saves the open table-based tabs to an XML session file and replays them later. Saving asks for a
 * path, using an AWT FileDialog when MainFrame.IS_MAC is set and a JFileChooser otherwise. It then
 * builds a Sessions root with one Session element per BaseTablePanel tab, holding its action,
 * column names, OIDs and agent, and writes the file after an overwrite check. Opening reads each
 * Session back and picks an agent from the stored element or from an explicit address and port. It
 * then reopens a table view, graph, port view, switch port view or snapshot according to the
 * stored action.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.ChooserState;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.XmlUtil;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Only static methods; the private constructor prevents instances.
 */
public class SessionManager implements Serializable {
    /**
     * Element names written by writeSession and read back by getOIDs and getTableColumnName;
     * changing either makes existing session files load without those values.
     */
    private static final String OID = "OID";
    private static final String COLUMN_NAME = "table_columnName";
    /**
     * The stored action is compared against these looked-up strings, so a snapshot replays only
     * when it equals what getString returns at load time.
     */
    private static final String DEVICE_SNAPSHOT = MibBrowserUtil.getString("Device Snapshot");
    private static final String CISCO_DEVICE_SNAPSHOT = MibBrowserUtil.getString("Cisco Device Snapshot");

    private SessionManager() {
    }

    /**
     * Obtains a path first and returns on cancel before any document is built, so a cancelled save
     * writes nothing.
     */
    public static void saveSession() {
        String fileName = null;
        if (MainFrame.IS_MAC) {
            FileDialog fdialog = ChooserState.createFileChooser(MainFrame.getFrame(), true);
            fdialog.setVisible(true);
            // FileDialog.getFile returns null when the dialog is cancelled; the directory and name
            // come back separately and are joined by plain concatenation.
            String file = fdialog.getFile();
            Object o = file;
            if (ControlFlags.flag != 0 || o != null) {
                o = fdialog.getDirectory() + file;
            } else {
                return;
            }
            fileName = (String) o;
        } else {
            JFileChooser fc = ChooserState.createJFileChooser();
            fc.setDialogType(JFileChooser.SAVE_DIALOG);
            fc.setDialogTitle(MibBrowserUtil.getString("Save Session"));
            fc.setSize(400, 300);
            fc.setFileFilter(new XmlFileFilter());
            Object fsource = fc;
            // Any result other than APPROVE_OPTION, such as cancel or close, ends the save here.
            if (ControlFlags.flag != 0 || fc.showSaveDialog(MainFrame.getFrame()) == JFileChooser.APPROVE_OPTION) {
                fsource = fc;
            } else {
                return;
            }
            fileName = ((JFileChooser) fsource).getSelectedFile().getAbsolutePath();
            Object o = fileName.trim();
            if (ControlFlags.flag == 0) {
                // Only this branch adds the extension. The test uses the trimmed name and is case
                // sensitive, so "log.XML" is saved as "log.XML.xml".
                if (!((String) o).endsWith(".xml")) {
                    fileName += ".xml";
                }
                o = fileName;
            }
            fileName = (String) o;
        }
        Object o = fileName;
        if (ControlFlags.flag != 0 || o != null) {
            Document document = DocumentHelper.createDocument();
            Element root = document.addElement("Sessions");
            MainTabbedPane tabbedPane = MainController.getMainTabbedPane();
            Component[] components = tabbedPane.getComponents();
            int length = components.length;
            for (int i = 0; i < length; i++) {
                Component component = components[i];
                if (ControlFlags.flag != 0) {
                    return;
                }
                // Tabs of any other type are skipped, so the file can hold fewer sessions than
                // there are open tabs.
                if (component instanceof BaseTablePanel) {
                    BaseTablePanel tablePanel = (BaseTablePanel) component;
                    String action = tablePanel.getAction();
                    AgentProperties agentProperties = tablePanel.getAgentProperties();
                    // Sessions follow tab order, which is the order openSession reopens them in.
                    Element sessionElement = root.addElement("Session");
                    writeSession(sessionElement, action, tablePanel, agentProperties);
                }
            }
            // Written even if no tab qualified, giving an empty Sessions root.
            save2File(document, fileName);
        }
    }

    public static void openSession() {
        String fileName = null;
        if (MainFrame.IS_MAC) {
            FileDialog fdialog = ChooserState.createFileChooser(MainFrame.getFrame(), false);
            fdialog.setVisible(true);
            String file = fdialog.getFile();
            Object o = file;
            if (ControlFlags.flag != 0 || o != null) {
                o = fdialog.getDirectory() + file;
            } else {
                return;
            }
            fileName = (String) o;
        } else {
            JFileChooser fc = ChooserState.createJFileChooser();
            // Cancelling leaves fileName null, so nothing is opened.
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fc.setDialogTitle(MibBrowserUtil.getString("Open Session"));
            fc.setSize(400, 300);
            fc.setFileFilter(new OpenSessionFileFilter());
            Object fsource = fc;
            if (ControlFlags.flag == 0) {
                if (fc.showOpenDialog(MainFrame.getFrame()) == JFileChooser.APPROVE_OPTION) {
                    fsource = fc;
                    fileName = ((JFileChooser) fsource).getSelectedFile().getAbsolutePath();
                }
            } else {
                fileName = ((JFileChooser) fsource).getSelectedFile().getAbsolutePath();
            }
        }

        if (fileName != null) {
            File fullPath = new File(fileName);
            // No override address is passed, so each session uses the agent stored in the file.
            openSession(fullPath);
        }
    }

    /**
     * Writes one action element, then one table_columnName element per column and one OID element
     * per OID in the panel's order, then the agent. All values go in value attributes under the
     * given Session element.
     */
    private static void writeSession(Element sessionElement, String action, BaseTablePanel tablePanel, AgentProperties agentProperties) {

        sessionElement.addElement("action").addAttribute("value", action);
        Vector vector = tablePanel.getColumnNames();
        int lengthVector = vector.size();
        Object o = vector;
        int i = 0;
        while (true) {
            if (i < lengthVector) {
                o = vector;
                if (ControlFlags.flag != 0) {
                    break;
                }

                String columnName = ((Vector) o).get(i).toString();
                sessionElement.addElement(COLUMN_NAME).addAttribute("value", columnName);
                i++;
                if (ControlFlags.flag == 0) {
                    continue;
                }
            }
            // When the column loop ends, its exit fetches the panel's OID list, which the next
            // loop walks.
            o = tablePanel.getOIDs();
            break;
        }

        List oids = (List) o;

        int lengthOids = oids.size();
        i = 0;
        while (i < lengthOids) {
            String strOid = "";
            o = oids.get(i);
            if (ControlFlags.flag != 0) {
                return;
            }
            // A null or empty OID is still written, as an empty value, so the OID positions stay
            // aligned; other OIDs pass through lookupOID and are stored via toString.
            if (o != null) {
                String tempOid = o.toString();
                if (tempOid.length() > 0) {
                    String tOid = SnmpMibUtil.lookupOID(o.toString()).toString();
                    strOid = tOid;
                }
            }

            sessionElement.addElement(OID).addAttribute("value", strOid);

            i++;
            if (ControlFlags.flag != 0) {
                break;
            }
        }
        // openSession looks for a child named agent, so what AgentRegistry writes here must use
        // that name.
        AgentRegistry.addAgent2Root(sessionElement, agentProperties);
    }

    private static void save2File(Document document, String fileName) {

        File file = new File(fileName);
        // With ControlFlags.flag at 0 the loop shows the confirm dialog at most once, and only for
        // an existing file; a new file keeps YES_OPTION and is written without asking.
        boolean exists = file.exists() || ControlFlags.flag != 0;

        try {
            int result = JOptionPane.YES_OPTION;
            while (ControlFlags.flag == 0 && exists) {
                result = JOptionPane.showConfirmDialog(MainFrame.getFrame(),
                        MibBrowserUtil.getString("The file already exists. Do you want to overwrite it?"),
                        "Confirm", JOptionPane.YES_NO_OPTION);
                exists = ControlFlags.flag != 0;
                if (ControlFlags.flag == 0) {
                    break;
                }
            }

            if (result == JOptionPane.YES_OPTION) {
                // A failing write is caught below, printed and reported in a message box instead
                // of reaching the caller.
                XmlUtil.write(document, file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Failed to save session."));
        }
    }

    public static void openSession(File file) {
        openSession(file, null, 0);
    }


    /**
     * Replays every Session element in file order. A null or empty agentAddress uses each
     * session's stored agent element, while any other value looks up that address and port for all
     * sessions. The first exception stops the remaining sessions and shows a single failure
     * message.
     */
    public static void openSession(File file, String agentAddress, int port) {

        try {
            Document document = XmlUtil.read(file.getAbsolutePath());
            Element root = document.getRootElement();
            // Only direct Session children of the root are read.
            List sessions = root.elements("Session");
            int lengthSessions = sessions.size();
            boolean b = ControlFlags.flag == 0;
            int i = 0;


            while (true) {
                if (b) {
                    if (i >= lengthSessions) {
                        break;
                    }

                    Element sessionElement = (Element) sessions.get(i);
                    Vector columnNames = getTableColumnName(sessionElement);
                    List oids = getOIDs(sessionElement);

                    AgentProperties agentProperties = null;
                    if (ControlFlags.flag != 0) {
                        break;
                    }
                    if (agentAddress == null || ControlFlags.flag != 0) {
                        Element agentElement = sessionElement.element("agent");
                        agentProperties = AgentRegistry.getInstance().getAgent(agentElement);
                    } else if (agentAddress.length() != 0) {
                        agentProperties = AgentRegistry.getInstance().getAgent(agentAddress, port);
                    } else {
                        Element agentElement = sessionElement.element("agent");
                        agentProperties = AgentRegistry.getInstance().getAgent(agentElement);
                    }
                    // The chosen agent is added to the shared address combo before its action
                    // runs.
                    MibBrowserUtil.addToAddressCombo(SnmpOperation.getAddressCombo(), agentProperties);
                    Element actionElement = sessionElement.element("action");
                    String action = XmlUtil.getAttributeValue(actionElement, "value");

                    boolean action1 = action.equals(SnmpOperation.TABLEVIEW);
                    if (ControlFlags.flag != 0 || action1) {
                        // A table view uses only the first OID. A session with no OID elements
                        // makes get(0) throw, which ends the loop through the catch.
                        tableViewOperation(agentProperties, oids.get(0).toString(), columnNames);
                    } else {
                        action1 = action.equals(SnmpOperation.GRAPH);
                        if (ControlFlags.flag != 0 || action1) {
                            // A graph receives the full OID list.
                            MainController.doGraphView(agentProperties, oids, false, false);
                        } else {
                            action1 = action.equals(SnmpOperation.PORTVIEW);
                            if (ControlFlags.flag != 0 || action1) {
                                // Port view and both snapshot actions take nothing from the
                                // session, while the switch port view gets only the agent.
                                BrowserMenus.doPortView();
                            } else {
                                action1 = action.equals(SnmpOperation.SWITCHPORT);
                                if (ControlFlags.flag != 0 || action1) {
                                    MainController.switchPortViewOperation(agentProperties);
                                } else {
                                    action1 = action.equals(DEVICE_SNAPSHOT);
                                    if (ControlFlags.flag != 0 || action1) {
                                        BrowserMenus.doSnapshot();
                                    } else {
                                        action1 = action.equals(CISCO_DEVICE_SNAPSHOT);
                                        if (ControlFlags.flag != 0 || action1) {
                                            // An action matching none of the known values is
                                            // skipped without notice.
                                            BrowserMenus.doCiscoDeviceSnapshot();
                                        }

                                    }
                                }
                            }
                        }
                    }
                    i++;
                    b = ControlFlags.flag == 0;
                } else {
                    break;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Failed to open session."));
        }

    }

    /**
     * Returns the value attributes of the session's table_columnName children in document order,
     * or an empty Vector when there are none.
     */
    private static Vector getTableColumnName(Element sessionElement) {
        Vector columnNames = new Vector();

        List columnNameElements = sessionElement.elements(COLUMN_NAME);
        int length = columnNameElements.size();
        boolean b = ControlFlags.flag == 0;
        int i = 0;
        while (true) {
            if (b) {
                if (i >= length) {
                    break;
                }
                Element columeNameElement = (Element) columnNameElements.get(i);
                String columnName = XmlUtil.getAttributeValue(columeNameElement, "value");
                Object o = columnNames;
                if (ControlFlags.flag != 0) {
                    break;
                }
                ((Vector) o).add(columnName);
                i++;
                b = ControlFlags.flag == 0;
            } else {
                break;
            }
        }
        return columnNames;
    }

    /**
     * Collects OID values in document order and, as a side effect, adds the first one to the
     * shared OID combo. Opening a file with three sessions that each have an OID adds three
     * entries.
     */
    private static List getOIDs(Element sessionElement) {
        List oids = new ArrayList();

        List oidElements = sessionElement.elements(OID);
        int length = oidElements.size();
        boolean b = ControlFlags.flag == 0;
        int i = 0;

        Object o;
        while (true) {
            if (b) {
                if (i >= length) {
                    break;
                }
                Element oidElement = (Element) oidElements.get(i);
                String oid = XmlUtil.getAttributeValue(oidElement, "value");
                o = oids;
                if (ControlFlags.flag != 0) {
                    break;
                }
                ((List) o).add(oid);
                if (ControlFlags.flag == 0 && i == 0) {
                    SnmpOperation.getOIDCombo().addItem(oid);
                }
                i++;
                b = ControlFlags.flag == 0;
            } else {
                break;
            }
        }
        o = oids;

        return (List) o;
    }

    /**
     * Does nothing when the agent or root OID is null. Otherwise it builds a TableView from the
     * app config and agent, adds it as a tab with its own close listener and selects it.
     */
    private static void tableViewOperation(AgentProperties agentProperties, String rootOid, Vector columnNames) {
        if (agentProperties == null || rootOid == null) {
            return;
        }

        TableViewFactory tFactory = new TableViewFactory(MainFrame.getConfig(), agentProperties);

        MainTabbedPane tabbedPane = MainController.getMainTabbedPane();

        TableView tableView = (TableView) tFactory.createTableView(rootOid, columnNames, MainFrame.getFrame());
        tabbedPane.addTab(tableView.getTitle(), tableView, tableView.getCloseListener());
        tabbedPane.setSelectedComponent(tableView);
    }
}
