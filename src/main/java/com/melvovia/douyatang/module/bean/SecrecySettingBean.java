package com.melvovia.douyatang.module.bean;

/**
 * Who sees my gifts on my profile: 2 shows them, 1 hides them (as CustomerHomeBean's baseInfo).
 */
public class SecrecySettingBean {
    public int receiveGiftPrivateStatus;
    public int privateStatus;
}
