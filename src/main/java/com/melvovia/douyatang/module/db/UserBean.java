/*
 * Holds a customer's ID, phoneNum, pwd, sex, token, tokenIm and a long updateTime.
 */
package com.melvovia.douyatang.module.db;

public class UserBean {
    public String customerId;
    public String phoneNum;
    public String pwd;
    public String sex;
    public String token;
    public String tokenIm;
    public long updateTime;
}
