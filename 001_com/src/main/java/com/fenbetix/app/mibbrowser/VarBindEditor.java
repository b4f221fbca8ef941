/*
 * Editor for one SNMP variable binding, made of an OID text field, a data-type combo and a value
 * field with a hint. The constructor fills the OID from a MIB lookup of the given object. populate
 * then picks a default type and hint from the matching MIB node, and finally applies any type
 * carried by a VariableBinding or tree item. createPane and createIndexedPane place the same three
 * fields into a form panel. The static helpers setHint and setComboItem are also usable with other
 * combos and text fields.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.util.HintTextField;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.SyntaxDescriptor;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.text.SimpleDateFormat;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class VarBindEditor
{
    private JTextField _oidField;
    private HintTextField _valueField;
    private JComboBox _typeField;
    /**
     * The object the editor was opened with: a VariableBinding, a MibTreeItem, or anything whose
     * toString is an OID.
     */
    private Object _comboObj;

    private static SimpleDateFormat FORMAT = new SimpleDateFormat("yy-MM-dd,HH:mm:ss");

    public VarBindEditor(Object value)
    {
        _comboObj = value;
        _oidField = new JTextField();
        _valueField = new HintTextField();

        _typeField = new JComboBox();

        // This runs before populate, because populate reads _oidField to find the MIB node. When
        // the lookup fails, the field stays empty.
        SnmpOID o = SnmpMibUtil.lookupOID(_comboObj.toString());

        if(o != null)
        {
            _oidField.setText(o.toString());
        }

        _typeField.addItem("OctetString");
        _typeField.addItem("Integer");
        _typeField.addItem("OID");
        _typeField.addItem("Gauge");
        _typeField.addItem("Counter32");
        _typeField.addItem("IpAddress");
        _typeField.addItem("TimeTicks");
        _typeField.addItem("Counter64");
        _typeField.addItem("UnsignedInteger");
        _typeField.addItem("BITS");
        _typeField.addItem("Float");
        _typeField.addItem("DateAndTime");

        // A maximum of 20 rows means all 12 types are shown without a scrollbar.
        _typeField.setMaximumRowCount(20);

        _typeField.addActionListener(new SyntaxTypeChangeListener(this));
        populate();

    }

    public void enableTypeValue(boolean enabled)
    {
        _typeField.setEnabled(enabled);
        _valueField.setEnabled(enabled);
    }

    /**
     * Collapses whitespace runs and adds a space after commas that are directly followed by a word
     * character. For example "a,b\n  c" becomes "a,b c" and then "a, b c".
     */
    private static String trimTooltip(String tooltip)
    {
        tooltip = tooltip.replaceAll("\\s+", " ");
        tooltip = tooltip.replaceAll(",(\\w)",", $1");
        return tooltip;
    }

    /**
     * Prefers the syntax string. When that is null it falls back to the syntax map's toString, and
     * when both are null the field's hint is left unchanged.
     */
    public static void setHint(HintTextField textField, SyntaxDescriptor si)
    {
        if(si == null)
            return;

        String hint = si.getSyntaxString();

        if(hint == null)
        {
            Hashtable map = si.getSyntaxMap();
            if(map != null)
                hint = map.toString();
        }

        if(hint == null)
            return;

        hint = trimTooltip(hint);
        textField.setHint(hint);
    }

    /**
     * Chooses the combo entry from the node's real syntax type, using the upper-cased syntax type
     * name where needed. A node with no syntax type name changes nothing, not even the hint.
     */
    public static void setComboItem(JComboBox comboBox, MibNode node, HintTextField textField)
    {
        String type = node.getSyntaxType();

        if(type == null)
            return;

        type = type.toUpperCase();

        byte rt = node.getRealSyntaxType();

        setHint(textField, node.getSyntax());

        // The 3 case is tested before the Integer branch, so it wins even if the type name
        // contains INTEGER. Any rt not listed leaves the selection unchanged.
        if(rt == 3)
        {
            comboBox.setSelectedItem("UnsignedInteger");
        }
        else if(rt == 2 || type.indexOf("INTEGER")>= 0 || type.indexOf("TYPE")>= 0 || type.indexOf("INDEX")>= 0)
        {
            comboBox.setSelectedItem("Integer");
        }
        else if(rt == 4) //Gauge
        {
            comboBox.setSelectedItem("Gauge");
        }
        else if(rt == 5) //Counter
        {
            comboBox.setSelectedItem("Counter32");
        }
        else if(rt == 6) //Counter64
        {
            comboBox.setSelectedItem("Counter64");
        }
        else if(rt == 0) //ObjectID
        {
            comboBox.setSelectedItem("OID");
        }
        else if(rt == 7) //TimeTicks
        {
            comboBox.setSelectedItem("TimeTicks");
        }
        else if(rt == 1)
        {
            if(type.indexOf("STRING") >= 0 || type.indexOf("PHYSADDRESS") >= 0 || type.indexOf("SNMPENGINEID") >= 0)
            {
                comboBox.setSelectedItem("OctetString");
            }
            else if(type.indexOf("IPADDRESS") >= 0)
            {
                comboBox.setSelectedItem("IpAddress");
                // For IP types this fixed hint replaces the syntax hint set earlier.
                textField.setHint("IPv4 or IPv6 address. IPv6 Format: 2x:2x:2x:2x:2x:2x:2x:2x - e.g.  " + "2001:0db8:85a3:0000:0000:8a2e:0370:7334");
            }
            
          //IP address
            else if(type.indexOf("INETADDRESS") >= 0)
            {
                comboBox.setSelectedItem("IpAddress");
                textField.setHint("IPv4 or IPv6 address. IPv6 Format: 2x:2x:2x:2x:2x:2x:2x:2x - e.g.  " + "2001:0db8:85a3:0000:0000:8a2e:0370:7334");
            }
        }
        
        comboBox.setMaximumRowCount(20);
    }

    public void setType(String type)
    {
        _typeField.setSelectedItem(type);
    }

    public void setOid(SnmpOID oid)
    {
        _oidField.setText(oid.toString());
    }

    /**
     * Works out a starting OID from the edited object and drops a trailing ".0", so
     * "1.3.6.1.2.1.1.1.0" becomes "1.3.6.1.2.1.1.1". That OID is then replaced by the MIB base
     * node found from the OID field, when one exists.
     */
    private void populate()
    {
        VariableBinding vb = null;
        String oidStr = null;
        Object objSyntax = null;

        if(_comboObj instanceof VariableBinding)
        {
            vb = (VariableBinding)_comboObj;
            objSyntax = vb._type;
            oidStr = vb._oid.toString();
        }
        else if(_comboObj instanceof MibTreeItem) // from tree
        {
            MibTreeItem node = (MibTreeItem)_comboObj;
            objSyntax = _comboObj;
            oidStr = node.getMibTreeNode().getOID().toString();
        }
        else
        {
           oidStr = _comboObj.toString();
        }

        if(oidStr != null && oidStr.endsWith(".0"))
            oidStr = oidStr.substring(0, oidStr.length() - 2);

        if(oidStr != null)
        {
            SnmpOID oid = new SnmpOID(oidStr);

            // cut a numeric index off the entered OID and use the base node instead
            String s = SnmpMibUtil.translateOID(_oidField.getText().trim(), false);

            if (s != null)
            {
                // Cuts the translated name at the first digit that follows a dot. For "ifDescr.3"
                // the digit sits at index 8, so s becomes "ifDescr". Only the first such digit is
                // used, because of the break.
                for (int i = 0; i < s.length(); i++)
                {
                    if (Character.isDigit(s.charAt(i)) && (i > 0 && s.charAt(i - 1) == '.'))
                    {
                        s = s.substring(0, i - 1);
                        SnmpOID miboid = SnmpMibUtil.lookupOID(s);

                        if(miboid != null && miboid.endsWith(".0"))
                        {
                            miboid = miboid.suboid(0, miboid.getLength() - 1);
                        }

                        if (miboid != null)
                        {
                            oid = miboid;
                        }
                        break;
                    }
                }
            }

            // The type and hint are set from the MIB only when both the node and its syntax
            // descriptor are found.
            MibNode node = FindDialog.find(oid);
            SyntaxDescriptor si = null;

            if(node != null)
                si = node.getSyntax();

            if(node != null)
            {
                if(si != null)
                {
                    setComboItem(_typeField, node, _valueField);
                }
            }
        }

        // This is applied last, so a type carried by the VariableBinding or tree item overrides
        // the one guessed from the MIB.
        if (objSyntax != null)
        {
            _typeField.setSelectedItem(SnmpRequestBaseDialog.getTypeItemByType(objSyntax));
        }
    }

    public String getType()
    {
        Object selected = _typeField.getSelectedItem();

        // With no selection the type defaults to "OctetString", the first combo entry.
        if(selected == null)
            selected = "OctetString";

        return selected.toString();
    }

    public String getOid()
    {
        return _oidField.getText();
    }

    public String getValue()
    {
        return _valueField.getText();
    }

    public void setValue(String value)
    {
        _valueField.setText(value);
    }

    //indexed items
    JComponent createIndexedPane(int index, boolean isReadCommunity)
    {
        String title = null;

        if(!isReadCommunity)
        {
            String oidStr = null;
            title = MibBrowserUtil.getString("varbind", "Variable Bind");
            oidStr = SnmpMibUtil.translateOID(_oidField.getText().trim() , false);
            title = title + " " + index;

            if(oidStr != null)
            {
                title += " (" + oidStr + ")";
            }

            title += " :";
        }

        return createPane(title, true, null);
    }

    //create the pane: if showOID is true, show OID at the beginning
    public JComponent createPane(String title, boolean showOID, String hint)
    {
        // Content rows are 1, 3, 5 and 7, with 3dlu gaps between them. The separator takes row 1,
        // and the counter below advances by two so it always lands on a content row.
        FormLayout layout = new FormLayout(
                "right:pref, 3dlu, pref:grow",
                "p, 3dlu, p, 3dlu, p, 3dlu, p");

        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();

        CellConstraints cc = new CellConstraints();

        if(title != null)
        {
            builder.addSeparator(title, cc.xywh(1, 1, 3, 1));
        }

        // With showOID the OID, type and value go in rows 3, 5 and 7; without it, type and value
        // go in rows 3 and 5.
        int row = 3;

        if(showOID)
        {
            builder.addLabel(MibBrowserUtil.getString("OID "), cc.xy(1, row));
            // The fields belong to this editor, so putting them into a second panel with another
            // createPane call removes them from the first, as Swing allows a component only one
            // parent.
            builder.add(_oidField, cc.xy(3, row));

            row++;
            row++;
        }

        builder.addLabel(MibBrowserUtil.getString("Data Type "), cc.xy(1, row));
        builder.add(_typeField, cc.xy(3, row));

        row++;
        row++;

        builder.addLabel(MibBrowserUtil.getString("Value "), cc.xy(1, row));

        builder.add(_valueField, cc.xy(3, row));

        // A null hint keeps whatever hint populate set from the MIB.
        if(hint != null)
            _valueField.setHint(hint);

        return builder.getPanel();
    }

    /**
     * @return the _typeField
     */
    static JComboBox getTypeField(VarBindEditor varBindEditor)
    {
        return varBindEditor._typeField;
    }

    /**
     * @return the _valueField
     */
    static HintTextField getValueField(VarBindEditor varBindEditor)
    {
        return varBindEditor._valueField;
    }

    /**
     * @return the FORMAT
     */
    static SimpleDateFormat getFormat()
    {
        return FORMAT;
    }
}
