/*
 * Holds the share code and link that ShareForMoneyActivity puts into its share text.
 */
package com.melvovia.douyatang.ui.share.module;

public class ShareUrlData {
    public String shareCode;
    public String url;
}
