/*
 * Declares only an empty nested SignMapEntity class, and neither type holds any fields.
 */
package com.melvovia.douyatang.module.bean;

public class WxOrderBean {
    public static class SignMapEntity {
    }
}
