/*
 * Holds a list of entries, each reduced to an int dynamicId, an int dynamicType and a photo.
 */
package com.melvovia.douyatang.module.bean;

import java.util.List;

public class HotDynamicList {
    public List<DynamicHotListBean> dynamicHotList;

    public static class DynamicHotListBean {
        public int dynamicId;
        public int dynamicType;
        public String photo;
    }
}
