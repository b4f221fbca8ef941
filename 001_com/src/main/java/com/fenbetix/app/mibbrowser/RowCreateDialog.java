/*
 * Builds a modal dialog that gathers what is needed to create a table row. Each index node gets a
 * text field and a data-type combo, and there is an action choice. Above the buttons sits a
 * scrollable list of VarBindEditor panes, one for each writable or creatable column of the table's
 * entry. The Ok listener reaches okPressed through pressOk, which copies the trimmed index texts
 * into _ret and sets _isOk. Callers then read getValues, getDataTypes, getVarbinds and getAction.
 * The first two line up position by position with _indexes.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.HintTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import org.jfree.ui.tabbedui.VerticalLayout;

/*
* Dialog for creating a new table row.
*/
public class RowCreateDialog extends JDialog {
    SnmpOID _rowStatusOID;
    /**
     * Its length sets how many index rows init lays out and how many fields okPressed reads.
     */
    MibNode[] _indexes;
    /**
     * One HintTextField per index node, in the same order as _indexes; okPressed reads them by
     * that position.
     */
    ArrayList _values = new ArrayList();
    /**
     * One combo per index node, in the same order as _values; getDataTypes reads their current
     * selections.
     */
    ArrayList _types = new ArrayList();
    /**
     * Filled only by okPressed and empty until then.
     */
    ArrayList _ret = new ArrayList();
    /**
     * One VarBindEditor per extra column shown by createRowTypesPanel.
     */
    ArrayList _vbs = new ArrayList();
    JComboBox _actionCombo;
    Frame _frame;

    AgentProperties _agentProp;

    boolean _isOk = false;

    MibNode _tableNode;

    final static public int WIDTH = 750;

    public RowCreateDialog(Frame frame, SnmpOID rowStatusOID, MibNode[] indexes, AgentProperties agentProp, MibNode tableNode) {
        // The true flag makes the dialog modal, so setVisible(true) blocks the caller until the
        // dialog is closed.
        super(frame, true);
        _agentProp = agentProp;
        _frame = frame;
        _rowStatusOID = rowStatusOID;
        _indexes = indexes;
        _tableNode = tableNode;

        init();
        // The size is fixed after init regardless of how many indexes there are; the index panel
        // and the types pane scroll instead of growing.
        setSize(WIDTH, 550);
    }

    public boolean isOk() {
        return _isOk;
    }

    private void init() {
        setTitle("Create a new row");
        
        final JPanel panel = new JPanel();
        // With no layout manager every component is placed with setBounds, so the panel's
        // preferred size is set by hand further down to let the scroll pane know the content
        // height.
        panel.setLayout(null);
        
        int y = 10;
        int xLabel = 10;
        int xField = 230;
        int xDataType = 440;
        int xDataTypeCombo = 570;
        int width = 250;
        int h = 25;
        // Each index row sits h+10 = 35 pixels below the last, starting at y=10. With three
        // indexes the rows land at 10, 45 and 80, and the action row at 115.
        for (int i=0; i<_indexes.length; i++){            
            final MibNode node = _indexes[i];
            String name = node.getName().toString();
            final JLabel label = new JLabel("<html><i>"+name+" : </i>");
            panel.add(label);
            final HintTextField tf = new HintTextField();
            // The engine ID field is prefilled from the agent properties and disabled, but its
            // text is still collected by okPressed like any other index value.
            if ("usmUserEngineID".equals(name)){
                tf.setText(_agentProp.getEngineID());
                tf.setEnabled(false);
            }
            _values.add(tf);
            
            panel.add(tf);
            label.setBounds(xLabel, y, width - 10, h);
            tf.setBounds(xField, y, 200, h);
            
            final JLabel dataTypeLabel = new JLabel("<html><i>Data Type:</i>");
            dataTypeLabel.setBounds(xDataType, y, 120, h);
            panel.add(dataTypeLabel);
            
            // createTypeCombo may preselect a type and adjust the text field from the node's
            // syntax.
            final JComboBox dataTypeCombo = createTypeCombo(node,tf);
            _types.add(dataTypeCombo);
            
            if (name.equals("vacmAccessContextPrefix")){
                tf.setToolTipText("Enter 0x for empty vacmAccessContextPrefix");
            }
            dataTypeCombo.setBounds(xDataTypeCombo, y, 140, h);
            panel.add(dataTypeCombo);

            y += h+10;
        }
        
        // create action label and combo
        JLabel actionLabel = new JLabel("Action:");
        actionLabel.setBounds(xLabel, y, 120, h);
        
        _actionCombo = new JComboBox();
        _actionCombo.addItem("Create And Go");
        _actionCombo.addItem("Create And Wait");
        
        _actionCombo.setBounds(xField, y, 180, h);
        
        panel.add(actionLabel);        
        panel.add(_actionCombo);

        // preferred size of the index panel
        panel.setPreferredSize(new Dimension(width-10, y + h + 10));

        // Ok and Cancel buttons, with room above them for the variable binding panel
        final JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new BorderLayout());        
        final JPanel okCancelPanel = new JPanel();
        JButton okButton = new JButton("Ok");
        okCancelPanel.add(okButton);
        JButton cancelButton = new JButton("Cancel");
        okCancelPanel.add(cancelButton);
        okButton.addActionListener(new CreateRowOkListener(this));
        cancelButton.addActionListener(new CreateRowCancelListener(this));

        // Create main panel and add combo/textfields
        final JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        final JScrollPane scrollPane = new JScrollPane(panel);
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        mainPanel.add(btnPanel, BorderLayout.SOUTH);
        
        setContentPane(mainPanel);
        // The buttons take SOUTH; createRowTypesPanel fills NORTH and CENTER of this same panel.
        btnPanel.add(okCancelPanel, BorderLayout.SOUTH);

        // The table node's first child is taken as the entry, and its children are walked as the
        // columns.
        final MibNode entryNode = (MibNode) _tableNode.getFirstChild();
        createRowTypesPanel(btnPanel, entryNode);

    }

    /**
     * Walks the entry's children in sibling order, skipping index columns and any column whose
     * syntax is RowStatus in any letter case. It adds an editor for each column whose access
     * string contains "write" or "create". The panel exists as soon as there is one child, even if
     * none qualifies; only with no children does it stay null, in which case nothing is added
     * above the buttons.
     */
    private JPanel createRowTypesPanel(final JPanel btnPanel, final MibNode entryNode) {
        JPanel typesPanel = null;

        MibNode child = (MibNode) entryNode.getFirstChild();
        while (child != null) {
            if (typesPanel == null) {
                typesPanel = new JPanel();
                typesPanel.setLayout(new VerticalLayout());
            }
            if (!child.isIndexNode() && !"ROWSTATUS".equalsIgnoreCase(child.getSyntaxType())) {
                String access = child.getAccess();
                boolean canModify = access.contains("write");
                if (canModify || access.contains("create")) {
                    // Each extra binding starts with an empty value.
                    final VariableBinding vb = new VariableBinding(child.getOID(), "");
                    VarBindEditor vbe = new VarBindEditor(vb);
                    _vbs.add(vbe);
                    final String nameStr = child.getName().toString();
                    final Component pane = vbe.createPane(nameStr, false, null);
                    typesPanel.add(pane);
                }
            }
            child = (MibNode) child.getNextSibling();
        }
        if (typesPanel != null) {
            final JScrollPane typesScroll = new JScrollPane(typesPanel);
            // The pane is 30 pixels narrower than the dialog (720 of 750) and fixed at 250 pixels
            // tall.
            typesScroll.setPreferredSize(new Dimension(WIDTH - 30, 250));
            typesScroll.setMaximumSize(new Dimension(WIDTH - 30, 250));
            typesScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            typesScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            final JLabel typesLabel = new JLabel("<html>&nbsp;<br>&nbsp; Additional variable bindings to be included in request (optional, empty values are ignored):<br> &nbsp;  ");
            btnPanel.add(typesLabel, BorderLayout.NORTH);
            btnPanel.add(typesScroll, BorderLayout.CENTER);
        }
        return typesPanel;
    }

    /**
     * Clears _ret first so pressing Ok again does not append a second set of values. Fields are
     * read by position, relying on one field per index. There is no validation here, so empty
     * strings are kept, and the method always returns true.
     */
    private boolean okPressed() {
        _ret.clear();
        
        for (int i=0; i<_indexes.length; i++){
            final JTextField tf = (JTextField)_values.get(i);
            String value = tf.getText().trim();
            
            _ret.add(value);
        }
        
        _isOk = true;
        return true;
    }
    
    public ArrayList getVarbinds(){
        return _vbs;
    }
    
    public ArrayList getValues(){
        return _ret;
    }

    /**
     * Builds a new list on every call. A combo the user never changed yields "Unspecified" when no
     * syntax preselection was made.
     */
    public ArrayList getDataTypes(){
        ArrayList ret = new ArrayList(_types.size());

        for (int i=0; i<_types.size(); i++){
            JComboBox cb = (JComboBox)_types.get(i);
            ret.add(cb.getSelectedItem());
        }

        return ret;
    }
    
    /**
     * Index 1, "Create And Wait", gives 5. Any other index, including 0 for "Create And Go", gives
     * 4.
     */
    public int getAction(){
        int action = _actionCombo.getSelectedIndex();
        if (action == 1){
            return 5;
        }
        return 4;
    }

    public static final String UNSPECIFIED = "Unspecified";
    /**
     * Unspecified is added first, so a new combo starts with it selected. Only when the node has a
     * syntax type does VarBindEditor.setComboItem get the chance to change the selection and the
     * field.
     */
    private JComboBox createTypeCombo(MibNode childNode,final HintTextField tf) {
        final JComboBox typeCombo = new JComboBox();
        typeCombo.addItem(UNSPECIFIED);
        typeCombo.addItem("OctetString");
        typeCombo.addItem("Integer");
        typeCombo.addItem("OID");
        typeCombo.addItem("Gauge");
        typeCombo.addItem("Counter32");
        typeCombo.addItem("IpAddress");
        typeCombo.addItem("TimeTicks");
        typeCombo.addItem("Counter64");
        typeCombo.addItem("UnsignedInteger");
        typeCombo.addItem("BITS");
        
        String syntaxType = childNode.getSyntaxType();
        if (syntaxType != null){
            VarBindEditor.setComboItem(typeCombo, childNode, tf);
        }
        
        return typeCombo;
    }

    // lets the Ok button listener run okPressed
    static boolean pressOk(RowCreateDialog dialog) {
        return dialog.okPressed();
    }
}
