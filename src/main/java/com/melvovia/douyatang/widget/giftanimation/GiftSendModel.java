/*
 * Carries what one GiftView row shows: the sender's nickname, the sig line, avatar and gift image
 * sources loaded by Glide, and a count shown as "x" plus the number.
 */
package com.melvovia.douyatang.widget.giftanimation;

public class GiftSendModel {
    private int giftCount;
    private String nickname;
    private String giftUrl;
    private String sig;
    private String userAvatarRes;

    /**
     * The count is fixed here; the other fields start null until their setters are called.
     */
    public GiftSendModel(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getUserAvatarRes() {
        return userAvatarRes;
    }

    public void setUserAvatarRes(String userAvatarRes) {
        this.userAvatarRes = userAvatarRes;
    }
}
