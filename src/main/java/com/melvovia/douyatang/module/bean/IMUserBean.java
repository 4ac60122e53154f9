/*
 * Holds a user's id, photo, name, sex and age, all as strings.
 */
package com.melvovia.douyatang.module.bean;

public class IMUserBean {
    public String customerId;
    public String photo;
    public String nickName;
    public String sex;
    public String age;

    public IMUserBean() {
    }

    /**
     * Leaves age null; use the five-argument form when an age is known.
     */
    public IMUserBean(String customerId, String photo, String nickName, String sex) {
        this.customerId = customerId;
        this.photo = photo;
        this.nickName = nickName;
        this.sex = sex;
    }

    /**
     * Delegates the first four values to the four-argument constructor, then sets age.
     */
    public IMUserBean(String customerId, String photo, String nickName, String sex, String age) {
        this(customerId, photo, nickName, sex);
        this.age = age;
    }
}
