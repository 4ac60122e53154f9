package com.melvovia.douyatang.ui.share.module;

import java.util.List;

/**
 * The users I invited, newest first, with the coins that each earned me.
 */
public class RewardResponseData {
    public List<RewardBean> list;

    public static class RewardBean {
        public String nickName;
        public String photo;
        public double reward;
        public String createdDate;
    }
}
