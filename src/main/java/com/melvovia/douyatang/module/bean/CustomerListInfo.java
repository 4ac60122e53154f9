package com.melvovia.douyatang.module.bean;

import java.util.List;

/**
 * A page of users listed by beginId: fans, follows, the blacklist.
 */
public class CustomerListInfo {
    public List<SearchFriendBean.SearchFriendsDtosBean> list;
}
