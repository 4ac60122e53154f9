/*
 * Carries an int code and a message string, both set by the constructor.
 */
package com.melvovia.douyatang.module.event;

public class PhoneVerifyEvent {
    public int code;
    public String message;

    public PhoneVerifyEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
