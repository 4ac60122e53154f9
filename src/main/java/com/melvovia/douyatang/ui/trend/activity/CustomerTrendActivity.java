package com.melvovia.douyatang.ui.trend.activity;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.common.TitleActivity;
import com.melvovia.douyatang.ui.main.fragment.CustomerTrendFragment;

/**
 * The posts of the customer in the "customerId" extra, in a CustomerTrendFragment.
 */
public class CustomerTrendActivity extends TitleActivity {

    @Override
    public void initWidget() {
        super.initWidget();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, CustomerTrendFragment.newInstance(getIntent().getStringExtra("customerId")))
                .commit();
    }
}
