package com.melvovia.douyatang.module.bean;

import java.util.List;

public class FansListInfo {
    public List<SearchFriendBean.SearchFriendsDtosBean> list;
}
