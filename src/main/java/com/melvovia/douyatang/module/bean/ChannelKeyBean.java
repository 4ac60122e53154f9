/*
 * Carries a single long, maxSeconds, which is 0 until it is assigned.
 */
package com.melvovia.douyatang.module.bean;

public class ChannelKeyBean {
    public long maxSeconds;
}
