package com.fenbetix.agentx.pdu;

public class OpenPdu2 extends AgentXPdu {

    protected Oid _subtree = new Oid();
    protected int _rangeSubID = 0;
    protected long _upperBound;
    protected int _priority = 127;
    protected int _timeout;

    public OpenPdu2() {
        // The 8 bytes are the 4 single-byte fields (timeout, priority, range subid, reserved) plus
        // the 4 bytes of the empty default subtree.
        setPayloadLength(8);
    }

    /**
     * Creates the PDU from subtree, range subid, upper bound, priority,
     * timeout and an optional context (null or blank means no context).
     */
    public OpenPdu2(Oid subtree, int rangeSubid, long upperbound, int priority, int timeout, String context) {
        // The setters below adjust the 8-byte base, so it must be set before any of them run.
        setPayloadLength(8);
        setSubtree(subtree);
        setPriority(priority);
        setTimeout(timeout);
        setRangeSubID(rangeSubid);
        setUpperBound(upperbound);
        // A null or whitespace-only context leaves the PDU without a context.
        if (context == null) {
            return;
        }
        if (context.trim().length() > 0) {
            setContext(context);
        }
    }

    protected byte[] getPayloadBytes() {
        // Timeout, priority and range subid are each cut to one byte, followed by a reserved zero
        // byte.
        byte[] bits = new byte[]{(byte) _timeout, (byte) _priority, (byte) _rangeSubID, 0};
        // encode subtree
        byte[] st = encodeObjectId(_subtree);
        byte[] retValue = concatBytes(bits, st);
        // The 4-byte upper bound is appended only for a positive range subid, matching the length
        // change made in setRangeSubID.
        if (_rangeSubID > 0) {
            retValue = concatBytes(retValue, encodeInt32(_upperBound));
        }
        return retValue;
    }

    @Override
    public byte[] getBytes() {
        return concatBytes(encodeHeader(), getPayloadBytes());
    }

    public void setRangeSubID(int subid) {
        // the 4-byte upper bound is only encoded while the range subid is positive
        if (_toUpdatePayloadLength) {
            // Length changes only when the range subid moves between zero and positive, so
            // repeated positive values add 4 only once.
            if (subid > 0) {
                if (_rangeSubID == 0) {
                    setPayloadLength(getPayloadLength() + 4);
                }
            } else if (subid == 0 && _rangeSubID > 0) {
                setPayloadLength(getPayloadLength() - 4);
            }
        }
        _rangeSubID = subid;
    }

    public int getRangeSubid() {
        return _rangeSubID;
    }

    public void setPriority(int priority) {
        // Values up to 256 are accepted, but encoding keeps only the low byte, so 256 is written
        // as 0.
        if (priority > 256) {
            throw new IllegalArgumentException("Argument too big");
        }
        _priority = priority;

    }

    public int getPriority() {
        return _priority;
    }

    public void setUpperBound(long ub) {
        _upperBound = ub;
    }

    public long getUpperBound() {
        return _upperBound;
    }

    /**
     * Set subtree oid. The oid shall not be null.
     */
    public void setSubtree(Oid subtree) {
        if (_toUpdatePayloadLength) {
            // Each subtree sub-identifier counts as 4 bytes; for example, replacing a 3-part OID
            // with a 5-part one adds 8 bytes.
            setPayloadLength(getPayloadLength() + subtree.getLength() * 4 - _subtree.getLength() * 4);
        }
        _subtree = subtree;
    }

    public Oid getSubtree() {
        return _subtree;
    }

    /**
     * Sets the timeout; values above 256 are rejected.
     *
     * @param to the timeout
     */
    public void setTimeout(int to) {
        // Values up to 256 pass this check, but only the low byte is encoded, so 256 is sent as 0.
        if (to > 256) {
            throw new IllegalArgumentException("Timeout is too big:" + to);
        }
        _timeout = to;
    }

    public long getTimeout() {
        return _timeout;
    }

}
