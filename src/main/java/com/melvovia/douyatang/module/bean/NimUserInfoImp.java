/*
 * Adapts fixed user values to the NetEase NIM SDK's NimUserInfo interface: each getter returns one
 * of the final account, name and avatar fields set by the constructor.
 */
package com.melvovia.douyatang.module.bean;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class NimUserInfoImp implements NimUserInfo {
    public final String account;
    public final String name;
    public final String avatar;
    /**
     * sex and age can only be read as public fields; none of the three getters returns them.
     */
    public final String sex;
    public final String age;

    public NimUserInfoImp(String account, String name, String avatar, String sex, String age) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
        this.sex = sex;
        this.age = age;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
