package com.melvovia.douyatang.module.bean;

/**
 * Whether my name shows in everyone's gift and recharge notices: 2 shows it, 1 hides it.
 */
public class PrivateInfoBean {
    public int giftPrivateStatus;
    public int rechargePrivateStatus;
}
