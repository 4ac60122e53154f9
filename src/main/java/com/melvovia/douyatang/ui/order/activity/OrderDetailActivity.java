package com.melvovia.douyatang.ui.order.activity;

import com.melvovia.douyatang.ui.common.TitleActivity;

public class OrderDetailActivity extends TitleActivity {

    /**
     * The page whose OrderFragment loads; this screen has a single page.
     */
    public int getCurrentPosition() {
        return 0;
    }
}
