/*
 * Describes one bill entry for display: ids, time, a photo, type code and text, and fee amounts,
 * all strings except the int billType.
 */
package com.melvovia.douyatang.module.bean;

public class DialogOrderDetailBean {
    public String associatedSerialNo;
    public String description;
    public String createTime;
    public int billType;
    public String billTypeText;
    public String customerId;
    public String photo;
    public String serviceFee;
    public String serverFeeScale;
    public String remark;
    public String receivable;
    public String actualHarvest;
}
