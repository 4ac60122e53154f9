/*
 * Holds a data string, an int dynamicId, and the ids and nicknames of a from and a to customer.
 */
package com.melvovia.douyatang.module.bean;

public class DynamicNoticeBorad {
    public String data;
    public int dynamicId;
    public String fromCustomerId;
    public String fromCustomerNickname;
    public String toCustomerId;
    public String toCustomerNickname;
}
