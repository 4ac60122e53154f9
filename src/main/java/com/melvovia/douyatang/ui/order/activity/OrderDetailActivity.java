package com.melvovia.douyatang.ui.order.activity;

import com.melvovia.douyatang.ui.common.TitleActivity;

public class OrderDetailActivity extends TitleActivity {
}
