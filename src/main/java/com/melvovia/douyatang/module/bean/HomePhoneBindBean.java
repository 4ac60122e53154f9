/*
 * Holds phone binding flags, an int mode code, a long popupTime and popup and checkPhone strings.
 */
package com.melvovia.douyatang.module.bean;

public class HomePhoneBindBean {
    public boolean phoneBindingEnable;
    public boolean verifiedPhone;
    public int phoneBindingMode;
    public long popupTime;
    public String popupText;
    public String checkPhone;
}
