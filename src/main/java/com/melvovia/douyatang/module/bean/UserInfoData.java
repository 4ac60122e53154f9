package com.melvovia.douyatang.module.bean;

import java.io.Serializable;

/**
 * Holds a name, gender and icon URL. It implements Serializable without declaring
 * serialVersionUID, so one is computed from the class structure.
 */
public class UserInfoData implements Serializable {
    public String name;
    public String gender;
    public String iconurl;

    public UserInfoData(String name, String gender, String iconurl) {
        this.name = name;
        this.gender = gender;
        this.iconurl = iconurl;
    }
}
