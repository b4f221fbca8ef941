/*
 * Reports one timed-out request by its id, with no exception and the error code TIMEOUT_ERROR.
 */
package com.fenbetix.protocol;

public class TimeoutErrorMsg extends ErrorMsg {
    private int requestId;

    public TimeoutErrorMsg(int requestId) {
        super(null);
        errorCode = ErrorMsg.TIMEOUT_ERROR;
        this.requestId = requestId;
    }

    public int getRequestID() {
        return requestId;
    }
}
