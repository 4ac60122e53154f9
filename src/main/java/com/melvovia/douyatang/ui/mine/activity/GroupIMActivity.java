package com.melvovia.douyatang.ui.mine.activity;

import com.melvovia.douyatang.ui.main.activity.CustomerListActivity;

/**
 * 群打招呼: the same screen as CustomerListActivity, which its callers now start.
 */
public class GroupIMActivity extends CustomerListActivity {
}
