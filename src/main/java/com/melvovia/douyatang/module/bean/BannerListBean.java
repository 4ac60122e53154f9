/*
 * A list of banner items, each with an image URL, a click event type, a jump URL, and a local
 * class with its params.
 */
package com.melvovia.douyatang.module.bean;

import java.util.List;

public class BannerListBean {
    public List<BannerItemsBean> bannerItems;

    public static class BannerItemsBean {
        public String imageUrl;
        public String clickEventType;
        public String jumpUrl;
        public String localClass;
        public List<LocalParamsBean> localParams;

        /**
         * One key-value param; holding these in a list keeps their order and allows duplicate
         * keys.
         */
        public static class LocalParamsBean {
            public String key;
            public String value;
        }
    }
}
