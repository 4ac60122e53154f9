/*
 * An alert's class name, type, title and content, plus string key-value params.
 */
package com.melvovia.douyatang.module.bean;

import java.util.Map;

public class AlertMsgBean {
    public String clazz;
    public String type;
    public String title;
    public String content;
    public Map<String, String> params;
}
