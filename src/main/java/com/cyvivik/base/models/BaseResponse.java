package com.cyvivik.base.models;

/**
 * Envelope shared by every server response: status, message and an error code. Error code 103
 * means the session is no longer valid (StringResponseListener asks the user to log in again).
 */
public class BaseResponse {
    private boolean status;
    private String message;
    private int error_code;

    public BaseResponse() {
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getError_code() {
        return error_code;
    }
}
