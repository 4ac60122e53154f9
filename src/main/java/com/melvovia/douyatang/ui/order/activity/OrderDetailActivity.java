package com.melvovia.douyatang.ui.order.activity;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.common.TitleActivity;
import com.melvovia.douyatang.ui.order.fragment.OrderFragment;

public class OrderDetailActivity extends TitleActivity {

    @Override
    public void initWidget() {
        super.initWidget();
        loadRootFragments(R.id.fl_container, 0, OrderFragment.newInstance(getCurrentPosition()));
    }

    /**
     * The page whose OrderFragment loads; this screen has a single page.
     */
    public int getCurrentPosition() {
        return 0;
    }
}
