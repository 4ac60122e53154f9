package com.melvovia.douyatang.ui.share.activity;

import com.melvovia.douyatang.ui.common.TitleActivity;

public class ShareForMoneyActivity extends TitleActivity {
}
