/*
 * Pairs a markCustomerId with a remark string, as two public fields.
 */
package com.melvovia.douyatang.module.db;

public class MarkName {
    public String markCustomerId;
    public String remark;
}
