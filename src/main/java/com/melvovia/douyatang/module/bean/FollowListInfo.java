package com.melvovia.douyatang.module.bean;

import java.util.List;

public class FollowListInfo {
    public List<SearchFriendBean.SearchFriendsDtosBean> list;
}
