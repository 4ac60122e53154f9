/*
 * Groups a customer id, an order number, and an Alipay result status and result info into one
 * object.
 */
package com.melvovia.douyatang.module.bean;

public class AlipayErrorBean {
    public String customerId;
    public String orderNo;
    public String resultStatus;
    public String resultInfo;

    /**
     * Sets all four public fields; they remain public and mutable after construction.
     */
    public AlipayErrorBean(String customerId, String orderNo, String resultStatus, String resultInfo) {
        this.customerId = customerId;
        this.orderNo = orderNo;
        this.resultStatus = resultStatus;
        this.resultInfo = resultInfo;
    }
}
