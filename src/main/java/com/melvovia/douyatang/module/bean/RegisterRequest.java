package com.melvovia.douyatang.module.bean;

/**
 * Carries mobile, code and password strings with no checks of its own.
 */
public class RegisterRequest {
    public String mobile;
    public String code;
    public String password;
}
