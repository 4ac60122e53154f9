/*
 * Plain holder with three public string fields: photo, no and reward.
 */
package com.melvovia.douyatang.ui.share.module;

public class RankListBean {
    public String photo;
    public String no;
    public String reward;
}
