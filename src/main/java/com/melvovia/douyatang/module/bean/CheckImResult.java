/*
 * A single filterContent string, which stays null until it is assigned.
 */
package com.melvovia.douyatang.module.bean;

public class CheckImResult {
    public String filterContent;
}
