/*
 * Holds likeCountCount and a list of entries, each a customerId with a nickName.
 */
package com.melvovia.douyatang.ui.trend.module;

import java.util.List;

public class TrendLikeResponse {
    public int likeCountCount;
    public List<CustomerInfoDtoLikeEntity> customerInfoDtoLike;

    public static class CustomerInfoDtoLikeEntity {
        public String customerId;
        public String nickName;
    }
}
