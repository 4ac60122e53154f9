package com.melvovia.douyatang.module.bean;

import java.util.List;

/**
 * The profile values that the edit screen starts from.
 */
public class InitCustomerInfoBean {
    public String nickName;
    public String headUrl;
    public String signature;
    public String province;
    public String currentCity;
    public List<String> chatTheme;
    public List<String> photoUrls;
}
