package com.melvovia.douyatang.module.bean;

/**
 * Holds a nickname, a head URL and a share URL, all strings.
 */
public class PosterInfo {
    public String nickName;
    public String headUrl;
    public String shareUrl;
}
