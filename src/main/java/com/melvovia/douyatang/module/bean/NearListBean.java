/*
 * An empty outer class whose nested NearBean holds one user's id, name, photo, sex, age, city,
 * activeTime, a call flag and a fee.
 */
package com.melvovia.douyatang.module.bean;

public class NearListBean {
    public static class NearBean {
        public String customerId;
        public String nickName;
        public String photo;
        public String sex;
        public String age;
        public String city;
        public String activeTime;
        public boolean callStatus;
        public String videoCollectFees;
    }
}
