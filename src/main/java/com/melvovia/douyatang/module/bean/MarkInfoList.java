package com.melvovia.douyatang.module.bean;

import java.util.List;

/**
 * Wraps a list of MarkInfoBean entries under the name list.
 */
public class MarkInfoList {
    public List<MarkInfoBean> list;
}
