package com.melvovia.douyatang.module.bean;

/**
 * Holds two strings, realName and idCard, with no format checks.
 */
public class NormalCertifyRequest {
    public String realName;
    public String idCard;
}
