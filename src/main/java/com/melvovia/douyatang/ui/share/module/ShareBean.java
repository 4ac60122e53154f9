package com.melvovia.douyatang.ui.share.module;

public class ShareBean {
}
