package com.fenbetix.agentx.pdu;

import com.fenbetix.snmp.pdu.AgentXResponse;

/**
 * Encapsulates an AgentX response PDU.
 */
public class ResponsePdu extends VarBindPdu implements AgentXResponse {

    private int _errorStatus = 0;
    private int _errorIndex = 0;
    private long _sysUpTime = 0;

    public ResponsePdu() {
        setType(18);
        // The fixed part of a response body is 8 bytes: 4 for sysUpTime plus 2 each for error
        // status and error index.
        setPayloadLength(8);

    }

    @Override
    protected byte[] getVarBindBytes() {
        // Body order is sysUpTime (4 bytes), error status (2 bytes), error index (2 bytes), then
        // any varbinds; this matches the 8 bytes set in the constructor.
        byte[] header = concatBytes(encodeInt32(_sysUpTime), encodeInt16(_errorStatus));
        header = concatBytes(header, encodeInt16(_errorIndex));
        // With no varbinds the body is exactly the 8-byte fixed part.
        if (!_varbinds.isEmpty()) {
            return concatBytes(header, encodeVarBinds(_varbinds));
        }
        return header;
    }


    /**
     * Set the error status of the response.
     *
     * @param error - the error code
     */
    public void setError(int error) {
        _errorStatus = error;

    }

    /**
     * Gets the error status of the response.
     *
     * @return error status
     * @see #setError
     */
    public int getError() {
        return _errorStatus;
    }

    /**
     * Returns true if this is a successful response.
     *
     * @return true if successful
     */
    public boolean isSuccessful() {
        // Only status 0 counts as success; any other value, known or not, is a failure.
        boolean s = _errorStatus == 0;
        return (s);
    }

    /**
     * Convert the error status to string. If the error status is not known,
     * this method returns "Unknown error :" followed by the status.
     *
     * @return the string version of the error status
     */
    public String getErrorString() {
        // Codes 0 to 18 share names with the SNMP error statuses, and codes 256 to 268 are
        // AgentX-specific; codes 1 to 4, 15 and 16 fall through to the unknown text.
        switch (_errorStatus) {
            case 0:
                return "noAgentXError";
            case 5:
                return "genErr";
            case 6:
                return "noAccess";
            case 7:
                return "wrongType";
            case 8:
                return "wrongLength";
            case 9:
                return "wrongEncoding";
            case 10:
                return "wrongValue";
            case 11:
                return "noCreation";
            case 12:
                return "inconsistentValue";
            case 13:
                return "resourceUnavailable";
            case 14:
                return "commitFailed";
            case 17:
                return "notWriteable";
            case 18:
                return "inconsistentName";

            case 256:
                return "openFailed";
            case 257:
                return "notOpen";
            case 258:
                return "indexWrongType";
            case 259:
                return "indexAlreadyAllocated";
            case 260:
                return "indexNoneAvailable";
            case 261:
                return "indexNotAllocated";
            case 262:
                return "unsupportedContext";
            case 263:
                return "duplicateRegistration";
            case 264:
                return "unknownRegistration";
            case 265:
                return "unknownAgentCaps";
            case 266:
                return "parseError";
            case 267:
                return "requestDenied";
            case 268:
                return "processingError";
        }
        return "Unknown error :" + _errorStatus;
    }

    /**
     * Set SysUpTime for this response.
     *
     * @param time - the sysuptime
     */
    public void setSysUpTime(long time) {
        _sysUpTime = time;
    }

    /**
     * Return SysUpTime of this response.
     *
     * @return the sysuptime
     */
    public long getSysUpTime() {
        return _sysUpTime;
    }

    /**
     * Set the error index of this response.
     *
     * @param idx the index
     */
    public void setIndex(int idx) {
        // Only values above 65536 are rejected; the error index is written as 2 bytes, and
        // negative values are not checked.
        if (idx > 65536) {
            throw new IllegalArgumentException("Invalid argument:" + idx);
        }
        _errorIndex = idx;
    }

    /**
     * Get the index of this response.
     *
     * @return the index.
     */
    public int getIndex() {
        return _errorIndex;
    }

}
