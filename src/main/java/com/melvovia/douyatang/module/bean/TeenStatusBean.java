package com.melvovia.douyatang.module.bean;

/**
 * Holds one int juvenileModeType, which is 0 until set.
 */
public class TeenStatusBean {
    public int juvenileModeType;
}
