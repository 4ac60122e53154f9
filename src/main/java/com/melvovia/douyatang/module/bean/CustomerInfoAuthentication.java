package com.melvovia.douyatang.module.bean;

/**
 * The checked self-photo that completes the anchor application.
 */
public class CustomerInfoAuthentication {
    public String imageUrl;
    public String imageMD5;
}
