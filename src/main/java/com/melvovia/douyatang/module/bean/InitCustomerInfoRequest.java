/*
 * Carries the profile values of one request: birthday, city, ids, head URL and its MD5, name, an
 * int sex and a share code.
 */
package com.melvovia.douyatang.module.bean;

public class InitCustomerInfoRequest {
    public String birthday;
    public String city;
    public String customerId;
    public String headUrl;
    public String imageMd5;
    public String nickName;
    public int sex;
    public String shareCode;

    /**
     * Takes its eight arguments in alphabetical field order, birthday first; since seven of them
     * are strings, swapping two still compiles.
     */
    public InitCustomerInfoRequest(String birthday, String city, String customerId, String headUrl, String imageMd5, String nickName, int sex, String shareCode) {
        this.birthday = birthday;
        this.city = city;
        this.customerId = customerId;
        this.headUrl = headUrl;
        this.imageMd5 = imageMd5;
        this.nickName = nickName;
        this.sex = sex;
        this.shareCode = shareCode;
    }
}
