package com.melvovia.douyatang.module.bean;

import java.util.List;

public class BlackListInfo {
    public List<SearchFriendBean.SearchFriendsDtosBean> list;
}
