/*
 * Shows the flash-meet list by placing a FemaleMeetFragment in the fl_container frame of
 * activity_flash_container once the widgets are set up.
 */
package com.melvovia.douyatang.ui.main.activity;

import android.widget.FrameLayout;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.main.fragment.FemaleMeetFragment;

/**
 * Hosts the flash-meet list (FemaleMeetFragment) in fl_container.
 */
public class FlashContainerActivity extends SimpleActivity {
    public FrameLayout mFlContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_flash_container;
    }

    @Override
    public void initWidget() {
        // A recreated activity already has its fragment restored, so adding only when the frame is
        // empty keeps a second copy from stacking on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new FemaleMeetFragment()).commit();
        }
    }
}
