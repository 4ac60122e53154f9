/*
 * Wraps a single int result, which is 0 until set.
 */
package com.melvovia.douyatang.module.bean;

public class DynamicAudioIsPay {
    public int result;
}
