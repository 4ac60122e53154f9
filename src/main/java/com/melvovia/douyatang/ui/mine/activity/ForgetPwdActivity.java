package com.melvovia.douyatang.ui.mine.activity;

import com.melvovia.douyatang.ui.common.TitleActivity;

public class ForgetPwdActivity extends TitleActivity {
}
