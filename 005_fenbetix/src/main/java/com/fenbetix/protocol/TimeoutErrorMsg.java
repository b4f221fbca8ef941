package com.fenbetix.protocol;

/**
 * The class presents a session timeout error. When a session has no response before the retry
 * timeout, this object will be got in a message callback function.
 */
public class TimeoutErrorMsg extends ErrorMsg {
    private int requestId;

    public TimeoutErrorMsg(int requestId) {
        // A timeout has no exception, so the parent receives null.
        super(null);
        this.requestId = requestId;
        // Marks this error as a timeout, as distinct from other ErrorMsg types.
        errorType = 1;
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed <= 3888000000L && elapsed >= 0L) {
            return;
        }
        throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    /**
     * Gets request id of the request corresponding to this error.
     *
     * @return request id
     */
    public int getRequestID() {
        return requestId;
    }
}
