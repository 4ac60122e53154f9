/*
 * Declares no members of its own, so it behaves exactly as TitleActivity.
 */
package com.melvovia.douyatang.ui.setting.activity;

import com.melvovia.douyatang.ui.common.TitleActivity;

public class BindPhoneNumActivity extends TitleActivity {
}
