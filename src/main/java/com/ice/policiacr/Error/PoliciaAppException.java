package com.ice.policiacr.Error;

/**
 * Checked failure of the app's service layer. The error names the kind of failure, the message
 * carries the technical detail and the cause is the original exception.
 */
public class PoliciaAppException extends Exception {

    private PoliciaAppError error;

    public PoliciaAppException(PoliciaAppError error, String message, Throwable cause){
        super(message, cause);
        this.error = error;
    }
}
