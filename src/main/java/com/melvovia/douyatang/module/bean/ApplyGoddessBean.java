/*
 * Holds a single integer applyStatus, which is 0 until it is assigned.
 */
package com.melvovia.douyatang.module.bean;

public class ApplyGoddessBean {
    public int applyStatus;
}
