/*
 * Holds one remark on another customer, with nickName, hearUrl, sexType, an int age and a long
 * remarkTime.
 */
package com.melvovia.douyatang.module.bean;

public class MarkInfoBean {
    public String markCustomerId;
    public String remark;
    public String nickName;
    public String hearUrl;
    public String sexType;
    public int age;
    public long remarkTime;
}
