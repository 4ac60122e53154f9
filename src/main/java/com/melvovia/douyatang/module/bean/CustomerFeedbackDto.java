/*
 * Carries a single free-text content field and nothing else.
 */
package com.melvovia.douyatang.module.bean;

public class CustomerFeedbackDto {
    public String content;
}
