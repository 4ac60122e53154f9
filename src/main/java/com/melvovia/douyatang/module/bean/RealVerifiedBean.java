package com.melvovia.douyatang.module.bean;

/**
 * Status 1: verified, with the masked name and ID number; 0: not yet.
 */
public class RealVerifiedBean {
    public int status;
    public String realName;
    public String idCard;
}
