/*
 * Holds one bill's customer id, head logo, fee, fee scale, remark, amounts and type text, all as
 * strings.
 */
package com.melvovia.douyatang.module.bean;

public class OrderDetailBean {
    public String customerId;
    public String headLogo;
    public String serverFee;
    public String serverFeeScale;
    public String remark;
    public String receivable;
    public String actualHarvest;
    public String billTypeText;
}
