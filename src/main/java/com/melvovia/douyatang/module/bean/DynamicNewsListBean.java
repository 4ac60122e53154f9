package com.melvovia.douyatang.module.bean;

public class DynamicNewsListBean {
}
