/*
 * Holds search results as a list of SearchFriendsDtosBean entries, the nested type that
 * CustomerListInfo also uses for its list.
 */
package com.melvovia.douyatang.module.bean;

import java.util.List;

public class SearchFriendBean {
    public List<SearchFriendsDtosBean> searchFriendsDtos;

    public static class SearchFriendsDtosBean {
        public String customerId;
        public String nickName;
        public String photo;
        public int sex;
        public int age;
        public String currentCity;
        public String activeTime;
        public boolean callStatus;
        public boolean showStatus;
    }
}
