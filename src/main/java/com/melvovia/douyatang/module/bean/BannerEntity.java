/*
 * A banner's type, action, title and image URL, held as plain public fields.
 */
package com.melvovia.douyatang.module.bean;

public class BannerEntity {
    public String type;
    public String action;
    public String title;
    public String imgUrl;
}
