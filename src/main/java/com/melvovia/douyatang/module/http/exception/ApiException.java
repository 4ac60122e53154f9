package com.melvovia.douyatang.module.http.exception;

/**
 * A failed request: the server's code (or -1 and the like for local failures) and the text shown
 * to the user, taken from the cause.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(Throwable cause, int code) {
        super(cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return getMessage();
    }
}
