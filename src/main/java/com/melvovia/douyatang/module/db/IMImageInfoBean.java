/*
 * Holds the data for one image: local path, remote URL, small picture, MD5, check status and time,
 * QR code, error text and upload type. The fields are public and also reachable through matching
 * getter and setter pairs, so both kinds of access read and write the same values. Nothing here
 * validates or derives a value; each setter simply stores what it is given.
 */
package com.melvovia.douyatang.module.db;

public class IMImageInfoBean {
    public String imageLocalPath;
    public String imageUrl;
    public String smallPic;
    public String imageMd5;
    public int isCheck;
    public String qrCode;
    public String errorMsg;
    public long checkTime;
    public int upLoadType;

    /**
     * Leaves every string null and every number zero, so callers fill the fields later through
     * setters or directly.
     */
    public IMImageInfoBean() {
    }

    /**
     * Arguments follow the field declaration order, and several are strings in a row, so swapping
     * two of them, such as imageUrl and smallPic, still compiles and stores each value in the
     * other's field.
     */
    public IMImageInfoBean(String imageLocalPath, String imageUrl, String smallPic, String imageMd5, int isCheck, String qrCode, String errorMsg, long checkTime, int upLoadType) {
        this.imageLocalPath = imageLocalPath;
        this.imageUrl = imageUrl;
        this.smallPic = smallPic;
        this.imageMd5 = imageMd5;
        this.isCheck = isCheck;
        this.qrCode = qrCode;
        this.errorMsg = errorMsg;
        this.checkTime = checkTime;
        this.upLoadType = upLoadType;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public String getImageMd5() {
        return imageMd5;
    }

    public void setImageMd5(String imageMd5) {
        this.imageMd5 = imageMd5;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public int getUpLoadType() {
        return upLoadType;
    }

    public void setUpLoadType(int upLoadType) {
        this.upLoadType = upLoadType;
    }
}
