package com.melvovia.douyatang.module.bean;

import java.util.List;

/**
 * The profile values to save; a null (left out) value stays as it is.
 */
public class CustomerInfoUpdateDto {
    public String nickName;
    public String headUrl;
    public String signature;
    public String province;
    public String currentCity;
    public List<String> chatTheme;
    public List<String> photoUrls;
}
