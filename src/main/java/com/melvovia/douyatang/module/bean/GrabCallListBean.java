/*
 * An empty outer class whose nested GrabCallBean holds a head URL and a price.
 */
package com.melvovia.douyatang.module.bean;

public class GrabCallListBean {
    public static class GrabCallBean {
        public String headUrl;
        public String price;
    }
}
