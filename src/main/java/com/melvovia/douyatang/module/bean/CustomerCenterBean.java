/*
 * Holds one user's profile summary, balances, counters and a banner list as public fields with no
 * logic.
 */
package com.melvovia.douyatang.module.bean;

import java.util.List;

public class CustomerCenterBean {
    public String customerId;
    public String nickName;
    public String headUrl;
    public String sexType;
    public String birthday;
    public String currentCity;
    public boolean certification;
    public boolean selfCertificationIng;
    public int plateType;
    /**
     * The two balances are the only numeric amounts here; counters such as noteCount and fanCount
     * are strings and need parsing before any arithmetic.
     */
    public double gainsBal;
    public double rechargeBal;
    public String noteCount;
    public String attentionCount;
    public String todayAccess;
    public String fanCount;
    public boolean videoOnOff;
    public String videoCollectFees;
    public String harassSwitchStatus;
    public String earnCheatsUrl;
    public String stampIntroductionUrl;
    public List<BannerEntity> banner;
}
