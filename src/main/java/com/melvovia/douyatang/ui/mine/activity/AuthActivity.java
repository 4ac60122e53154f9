package com.melvovia.douyatang.ui.mine.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.mine.fragment.AuthSampleFragment;

/**
 * Self-certification: hosts AuthSampleFragment, which hands over to AuthUploadFragment. The crop
 * screen answers this activity, so its results go on to the shown fragment.
 */
public class AuthActivity extends SimpleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_flash_container;
    }

    @Override
    public void initWidget() {
        loadRootFragments(R.id.fl_container, 0, AuthSampleFragment.newInstance());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
