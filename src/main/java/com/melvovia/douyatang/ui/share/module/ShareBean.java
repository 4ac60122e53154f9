package com.melvovia.douyatang.ui.share.module;

/**
 * How many users I invited and the coins that they earned me.
 */
public class ShareBean {
    public int inviteCount;
    public double rewardTotal;
}
