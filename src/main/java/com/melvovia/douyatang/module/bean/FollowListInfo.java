package com.melvovia.douyatang.module.bean;

/**
 * Adds nothing to CustomerListInfo; it only gives the inherited list its own type.
 */
public class FollowListInfo extends CustomerListInfo {
}
