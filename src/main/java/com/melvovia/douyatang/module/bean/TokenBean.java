package com.melvovia.douyatang.module.bean;

/**
 * Wraps a single token string and nothing else.
 */
public class TokenBean {
    public String token;
}
