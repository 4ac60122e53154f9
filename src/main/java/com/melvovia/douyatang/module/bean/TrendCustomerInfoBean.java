package com.melvovia.douyatang.module.bean;

/**
 * Holds a customer's id, nickname, remark and photo, with sex and age as ints.
 */
public class TrendCustomerInfoBean {
    public String customerId;
    public String nickName;
    public String remark;
    public String photo;
    public int sex;
    public int age;
}
