package com.melvovia.douyatang.module.bean;

/**
 * Holds an int type and a message string.
 */
public class GreenWebBean {
    public int type;
    public String message;
}
