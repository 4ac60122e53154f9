/*
 * Two header text strings for the chat view, a main line and a second line.
 */
package com.melvovia.douyatang.module.bean;

public class ChatConfigBean {
    public String chatViewHeadText;
    public String chatViewSecondHeadText;
}
