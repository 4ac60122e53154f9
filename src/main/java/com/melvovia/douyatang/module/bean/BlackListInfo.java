/*
 * Declares no members of its own and inherits everything from CustomerListInfo.
 */
package com.melvovia.douyatang.module.bean;

public class BlackListInfo extends CustomerListInfo {
}
