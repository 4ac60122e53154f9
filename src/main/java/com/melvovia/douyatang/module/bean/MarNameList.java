/*
 * Wraps a list of MarkName records from the db package.
 */
package com.melvovia.douyatang.module.bean;

import com.melvovia.douyatang.module.db.MarkName;

import java.util.List;

public class MarNameList {
    public List<MarkName> list;
}
