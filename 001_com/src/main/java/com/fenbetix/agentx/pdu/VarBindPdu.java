/*
 * Holds an ordered Vector of variable bindings and keeps the inherited payload length in step with
 * their encoded size. Each add, remove or list replacement encodes only the bindings affected and
 * adjusts the length by that many bytes, but only while _toUpdatePayloadLength is set. getBytes
 * appends the output of getVarBindBytes to the encoded header, and subclasses such as ResponsePdu
 * override getVarBindBytes to put their own fields ahead of the bindings.
 */
package com.fenbetix.agentx.pdu;

import java.util.Vector;

/**
 * Encapsulates a PDU containing a VarBindList.
 */
public class VarBindPdu extends AgentXPdu {

    protected Vector _varbinds;

    public VarBindPdu() {
        setPayloadLength(0);
        _varbinds = new Vector();
    }

    public void addVarBind(VarBind varbind) {
        addVarBinds(new VarBind[]{varbind});
    }

    /**
     * Wraps each library binding in the agentx subclass, whose type is taken from the value,
     * before sharing the typed path below.
     */
    public void addVarBinds(com.fenbetix.snmp.pdu.VarBind[] varbinds) {
        VarBind[] vbs = new VarBind[varbinds.length];
        for (int i = 0; i < vbs.length; i++) {
            vbs[i] = new VarBind(varbinds[i]);
        }
        addVarBinds(vbs);
    }

    /**
     * The temporary vector holds only the new bindings, so the length grows by their encoded size
     * alone; for example, two bindings encoding to 20 and 24 bytes add 44.
     */
    public void addVarBinds(VarBind[] vb) {
        Vector v = new Vector();
        for (int i = 0; i < vb.length; i++) {
            _varbinds.add(vb[i]);
            v.add(vb[i]);
        }
        if (!_toUpdatePayloadLength) {
            return;
        }
        int len = encodeVarBinds(v).length;
        setPayloadLength(getPayloadLength() + len);
    }

    /**
     * Vector.remove throws for an index outside the list; the removed binding is re-encoded on its
     * own to learn how many bytes to subtract.
     */
    public VarBind remove(int i) {
        VarBind removed = (VarBind) _varbinds.remove(i);
        if (_toUpdatePayloadLength) {
            Vector v = new Vector();
            v.add(removed);
            setPayloadLength(getPayloadLength() - encodeVarBinds(v).length);
        }
        return removed;
    }

    protected byte[] getVarBindBytes() {
        // check varbinds.
        boolean empty = _varbinds.isEmpty();
        if (empty) {
            return new byte[0];
        }
        return encodeVarBinds(_varbinds);
    }

    /**
     * @return PDU content as byte array
     */
    @Override
    public byte[] getBytes() {
        return concatBytes(encodeHeader(), getVarBindBytes());
    }

    /**
     * Returns the live vector, so changes made through it do not update the payload length.
     */
    public Vector getVarBindList() {
        return _varbinds;
    }

    /**
     * The new list's encoded length is added to the current payload length; the previous list's
     * length is subtracted.
     */
    public void setVarBindList(Vector varlist) {
        // Must run before the assignment, since it needs the old list's encoded length.
        if (_toUpdatePayloadLength) {
            setPayloadLength(getPayloadLength() - encodeVarBinds(_varbinds).length
                    + encodeVarBinds(varlist).length);
        }

        _varbinds = varlist;
    }

}
