/*
 * Holds settings: heartbeat and check intervals as ints, an int goAudit, several id and link
 * strings, and an InitHttpBean of further links.
 */
package com.melvovia.douyatang.module.bean;

public class InitBean {
    public int heartbeatOnline;
    public int heartbeatVideo;
    public int checkLocationTime;
    public int goAudit;
    public String loveId;
    public String guardId;
    public String qqGroupKey;
    public String officialWebsiteUrl;
    public InitHttpBean appInitHttpItemVO;
}
