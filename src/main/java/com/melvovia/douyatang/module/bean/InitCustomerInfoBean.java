package com.melvovia.douyatang.module.bean;

/**
 * The profile values that the edit screen starts from: the same values that it saves.
 */
public class InitCustomerInfoBean extends CustomerInfoUpdateDto {
}
