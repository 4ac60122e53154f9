/*
 * Has no fields or methods, so an instance carries only its type.
 */
package com.melvovia.douyatang.ui.trend.module;

public class SendGiftSuccessData {
}
