package com.melvovia.douyatang.ui.trend.activity;

import com.melvovia.douyatang.ui.common.TitleActivity;

public class MoreTopicActivity extends TitleActivity {
}
