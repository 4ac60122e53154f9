package com.melvovia.douyatang.module.bean;

/**
 * Wraps one keyWord string, set by its only constructor.
 */
public class TrendKeyWord {
    public String keyWord;

    public TrendKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
