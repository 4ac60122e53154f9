package com.melvovia.douyatang.module.bean;

/**
 * Holds four link strings: protocol, common problem, and default boy and girl photos.
 */
public class InitHttpBean {
    public String aboutProtocolUrl;
    public String commonProblem;
    public String defaultBoyPhoto;
    public String defaultGirlPhoto;
}
