package com.melvovia.douyatang.module.bean;

/**
 * The income left after a withdrawal and the yuan that it pays out, less the fee.
 */
public class CashSuccessResponse {
    public double gainsBal;
    public String amount;
}
