package com.melvovia.douyatang.module.bean;

/**
 * Holds version info, an APK link, an update log and two update flags.
 */
public class UpdateBean {
    public String appver;
    public int versionCode;
    public String apkUrl;
    public String updateLog;
    public boolean updateFlag;
    public boolean isForceUpdate;
}
