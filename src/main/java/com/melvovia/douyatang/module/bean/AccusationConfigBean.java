/*
 * Carries one list of accusation type strings, null until it is assigned.
 */
package com.melvovia.douyatang.module.bean;

import java.util.List;

public class AccusationConfigBean {
    public List<String> accusationTypes;
}
