package com.melvovia.douyatang.ui.order.activity;

import com.melvovia.douyatang.ui.common.TitleActivity;

public class CashAlipayActivity extends TitleActivity {
}
