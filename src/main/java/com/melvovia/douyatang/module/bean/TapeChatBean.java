package com.melvovia.douyatang.module.bean;

/**
 * Holds only a SignalExBean map named signalExtDto.
 */
public class TapeChatBean {
    public SignalExBean signalExtDto;
}
