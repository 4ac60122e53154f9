package com.melvovia.douyatang.ui.mine.activity;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.common.TitleActivity;
import com.melvovia.douyatang.ui.main.fragment.GuardianFragment;

/**
 * The guardians of the customer in the "customerId" extra, in a GuardianFragment.
 */
public class GuardianActivity extends TitleActivity {

    @Override
    public void initWidget() {
        super.initWidget();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, GuardianFragment.newInstance(getIntent().getStringExtra("customerId")))
                .commit();
    }
}
