/*
 * Carries two public string fields, tips and wechatId, with no behavior.
 */
package com.melvovia.douyatang.module.bean;

public class WxOrderBeanV2 {
    public String tips;
    public String wechatId;
}
