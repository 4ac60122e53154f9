package com.melvovia.douyatang.module.bean;

/**
 * The Alipay account that withdrawals are paid to.
 */
public class CashAlipayResponse {
    public String accountName;
    public String accountNo;
}
