/*
 * A URL paired with an md5 string, both set by the constructor.
 */
package com.melvovia.douyatang.module.bean;

public class CheckUrlBean {
    public String url;
    public String md5;

    public CheckUrlBean(String url, String md5) {
        this.url = url;
        this.md5 = md5;
    }
}
