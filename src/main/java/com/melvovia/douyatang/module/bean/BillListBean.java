/*
 * A list of wallet bill entries, each with ids, a description, a time, a consumption type, a coin
 * amount as a double, and the balance after as text.
 */
package com.melvovia.douyatang.module.bean;

import java.util.List;

public class BillListBean {
    public List<ListEntity> list;

    public static class ListEntity {
        public String walletBillId;
        public String associatedSerialNo;
        public String description;
        public String createTime;
        public int consumptionType;
        public double coin;
        public String coinAfter;
    }
}
