package com.melvovia.douyatang.ui.setting.activity;

import com.melvovia.douyatang.ui.common.WebViewActivity;

/**
 * The official site, shown like any web page.
 */
public class GuanWActivity extends WebViewActivity {
}
