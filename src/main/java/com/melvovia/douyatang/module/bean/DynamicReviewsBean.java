/*
 * Wraps a list of DynamicReviewsEntity items named dynamicReviewDtos.
 */
package com.melvovia.douyatang.module.bean;

import java.util.List;

public class DynamicReviewsBean {
    public List<DynamicReviewsEntity> dynamicReviewDtos;
}
