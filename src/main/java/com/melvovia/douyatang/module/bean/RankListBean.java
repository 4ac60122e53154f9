/*
 * Holds a ranking: one customer entry plus a list of entries, each with a double coin and an int
 * ranking.
 */
package com.melvovia.douyatang.module.bean;

import java.util.List;

public class RankListBean {
    /**
     * CustomerEntity is a smaller shape than ListEntity, without photo, sex or birthday, so the
     * two are not interchangeable.
     */
    public CustomerEntity customer;
    public List<ListEntity> list;

    public static class CustomerEntity {
        public String customerId;
        public String nickName;
        public double coin;
        public int ranking;
    }

    public static class ListEntity {
        public String customerId;
        public String nickName;
        public String photo;
        public String sex;
        public String birthday;
        public double coin;
        public int ranking;
    }
}
