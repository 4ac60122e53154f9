/*
 * A string-keyed map whose toJsonExt returns a new shallow HashMap copy of its entries.
 */
package com.melvovia.douyatang.module.bean;

import java.util.HashMap;

public class SignalExBean extends HashMap<String, Object> {
    public Object toJsonExt() {
        return new HashMap<>(this);
    }
}
