/*
 * Pairs a photo string with an int count, both set by the only constructor and left public.
 */
package com.melvovia.douyatang.module.bean;

public class CustomerGuardianBean {
    public String photo;
    public int num;

    public CustomerGuardianBean(String photo, int num) {
        this.photo = photo;
        this.num = num;
    }
}
