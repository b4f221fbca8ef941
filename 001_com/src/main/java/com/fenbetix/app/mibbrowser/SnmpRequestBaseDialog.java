package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpDateAndTime;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpOpaque;
import com.fenbetix.protocol.snmp.SnmpTypes;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The SET dialog: one editor (OID, type, value) per variable; Ok returns the variable bindings.
 */
public class SnmpRequestBaseDialog extends JDialog
{
    /**
     * Holds one VarBindEditor per OID, in display order; getVarBinds keeps that order.
     */
    protected List _setOIDs = new ArrayList();
    protected JTextField _ipField = new JTextField(20);
    boolean _isOk;

    public SnmpRequestBaseDialog(Window owner, boolean modal, Object[] oids)
    {
        super(owner, MibBrowserUtil.getString("SNMP SET"), modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        // With no OIDs, one blank editor is still shown, so the dialog always has at least one
        // row.
        if (oids == null || oids.length == 0)
            oids = new Object[] {""};
        JPanel editors = new JPanel();
        editors.setLayout(new BoxLayout(editors, BoxLayout.Y_AXIS));
        for (int i = 0; i < oids.length; i++) {
            // A null entry gets an empty OID field.
            VarBindEditor editor = new VarBindEditor(oids[i] == null ? "" : oids[i]);
            _setOIDs.add(editor);
            // Panes are numbered from 1.
            editors.add(editor.createIndexedPane(i + 1, false));
        }
        JButton ok = new JButton(MibBrowserUtil.getString("Ok"));
        ok.addActionListener(new OkButtonListener(this));
        JButton cancel = new JButton(MibBrowserUtil.getString("Cancel"));
        cancel.addActionListener(new CloseWindowAction(this));
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);

        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // This is called from the constructor, so an override runs before the subclass's own
        // fields are initialised.
        JComponent north = getNorthPanel();
        if (north != null)
            content.add(north, BorderLayout.NORTH);
        content.add(new JScrollPane(editors), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(ok);
        // Height is 200 plus 130 per editor, capped at 600. One OID gives 330, three give 590, and
        // four or more give 600.
        setSize(new Dimension(550, Math.min(600, 200 + 130 * oids.length)));
    }

    /**
     * A component above the editors; none by default.
     */
    protected JComponent getNorthPanel()
    {
        return null;
    }

    protected void enableTypeValueFields(boolean enabled)
    {
        for (int i = 0; i < _setOIDs.size(); i++)
            ((VarBindEditor) _setOIDs.get(i)).enableTypeValue(enabled);
    }

    public boolean isOk()
    {
        return _isOk;
    }

    /**
     * Every editor needs an OID and a value that its type accepts.
     */
    public boolean isInputValid()
    {
        for (int i = 0; i < _setOIDs.size(); i++) {
            VarBindEditor editor = (VarBindEditor) _setOIDs.get(i);
            // Checking stops at the first bad editor, and only that one is reported.
            if (editor.getOid().trim().length() == 0) {
                JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("OID cannot be empty."));
                return false;
            }
            try {
                // The result is discarded; only whether the value parses matters.
                translate(editor.getType(), editor.getValue());
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Invalid value") + ": " + editor.getValue());
                return false;
            }
        }
        return true;
    }

    /**
     * The bindings of the editors, or null when one of them can't be built.
     */
    public SnmpVarBind[] getVarBinds()
    {
        SnmpVarBind[] vbs = new SnmpVarBind[_setOIDs.size()];
        try {
            for (int i = 0; i < vbs.length; i++) {
                VarBindEditor editor = (VarBindEditor) _setOIDs.get(i);
                vbs[i] = new SnmpVarBind(new SnmpOID(editor.getOid().trim()), translate(editor.getType(), editor.getValue()));
            }
        } catch (Exception ex) {
            AppLogger2.error(ex);
            // One bad editor discards all the bindings.
            return null;
        }
        return vbs;
    }

    /**
     * The bindings of a new table row: each editor's column OID with the row index appended and
     * its value; with skipEmpty, editors left empty are not sent. Null when a value is not valid.
     */
    public static SnmpVarBind[] getVarBinds(List editors, boolean skipEmpty, String rowIndex)
    {
        List vbs = new ArrayList();
        try {
            for (int i = 0; editors != null && i < editors.size(); i++) {
                VarBindEditor editor = (VarBindEditor) editors.get(i);
                // Only the value is tested for emptiness, so an editor with a value but no OID
                // still reaches SnmpOID.
                if (skipEmpty && editor.getValue().trim().length() == 0)
                    continue;
                vbs.add(new SnmpVarBind(new SnmpOID(editor.getOid().trim()).append(rowIndex),
                    translate(editor.getType(), editor.getValue())));
            }
        } catch (Exception ex) {
            AppLogger2.error(ex);
            return null;
        }
        return (SnmpVarBind[]) vbs.toArray(new SnmpVarBind[vbs.size()]);
    }

    /**
     * The value of the given type (a name of the type combo, such as "Integer") parsed from text.
     * A Float is sent as an Opaque holding the float, a DateAndTime (in the editor's format) as
     * its octet string; NoSuchObject and NoSuchInstance give their exception values.
     */
    public static SnmpDataType translate(String type, String value) throws Exception
    {
        // Seven bytes: three fixed prefix bytes, then the float in 4 bytes, big-endian as
        // ByteBuffer writes by default. Bad text throws from parseFloat.
        if ("Float".equals(type))
            return new SnmpOpaque(ByteBuffer.allocate(7).put((byte) 0x9f).put((byte) 0x78).put((byte) 4)
                .putFloat(Float.parseFloat(value.trim())).array());
        if ("NoSuchObject".equals(type))
            return SnmpDataType.NO_SUCH_OBJECT_OBJECT;
        if ("NoSuchInstance".equals(type))
            return SnmpDataType.NO_SUCH_INSTANCE_OBJECT;
        // The date is parsed in the JVM's default time zone through Calendar.getInstance.
        if ("DateAndTime".equals(type)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(VarBindEditor.getFormat().parse(value.trim()));
            return new SnmpDateAndTime(cal);
        }
        // Other types go to SnmpTypes. A null result becomes an exception, so isInputValid rejects
        // the value.
        SnmpDataType data = SnmpTypes.convertToSnmpDataType(type, value);
        if (data == null)
            throw new IllegalArgumentException("Invalid " + type + " value: " + value);
        return data;
    }

    public static SnmpDataType translate(int type, String value) throws Exception
    {
        // Maps a numeric type code to its name and reuses the string path.
        return translate(SnmpTypes.getTypeString(type), value);
    }

    /**
     * The type combo item for a value, a BER type code or a MIB syntax name.
     */
    public static String getTypeItemByType(Object type)
    {
        if (type instanceof SnmpDataType)
            return SnmpTypes.getTypeString(((SnmpDataType) type).getType());
        if (type instanceof Number)
            return SnmpTypes.getTypeString(((Number) type).intValue());
        // Matching is by substring in this order, so specific names come first: COUNTER64 before
        // COUNTER, and UNSIGNED before INTEGER. "Integer32" ends up as Integer. Anything
        // unmatched, including a null type (read as "NULL"), becomes OctetString.
        String s = String.valueOf(type).toUpperCase();
        if (s.indexOf("COUNTER64") >= 0)
            return "Counter64";
        if (s.indexOf("COUNTER") >= 0)
            return "Counter32";
        if (s.indexOf("GAUGE") >= 0)
            return "Gauge";
        if (s.indexOf("UNSIGNED") >= 0)
            return "UnsignedInteger";
        if (s.indexOf("TIMETICKS") >= 0)
            return "TimeTicks";
        if (s.indexOf("IPADDRESS") >= 0)
            return "IpAddress";
        if (s.indexOf("OBJECT IDENTIFIER") >= 0 || s.equals("OID"))
            return "OID";
        if (s.indexOf("BITS") >= 0)
            return "BITS";
        if (s.indexOf("INTEGER") >= 0)
            return "Integer";
        return "OctetString";
    }
}
