/*
 * An integer imagePassStatus, defaulting to 0, together with an errorMsg string.
 */
package com.melvovia.douyatang.module.bean;

public class CheckResultBean {
    public int imagePassStatus;
    public String errorMsg;
}
