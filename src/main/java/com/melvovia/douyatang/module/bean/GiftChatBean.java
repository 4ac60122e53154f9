/*
 * Pairs an amt string with a SignalExBean map of extra keyed values.
 */
package com.melvovia.douyatang.module.bean;

public class GiftChatBean {
    public String amt;
    public SignalExBean signalExtDto;
}
