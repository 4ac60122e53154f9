/*
 * Bundles a report about another customer: the target's id, a type, free text and image URLs.
 */
package com.melvovia.douyatang.module.bean;

import java.util.List;

public class DoReportBean {
    public String accusationCustomerId;
    public String accusationType;
    public String accusationContent;
    public List<String> imgUrls;

    /**
     * Stores the given list reference as is, so later changes to that list show through here.
     */
    public DoReportBean(String accusationCustomerId, String accusationType, String accusationContent, List<String> imgUrls) {
        this.accusationCustomerId = accusationCustomerId;
        this.accusationType = accusationType;
        this.accusationContent = accusationContent;
        this.imgUrls = imgUrls;
    }
}
