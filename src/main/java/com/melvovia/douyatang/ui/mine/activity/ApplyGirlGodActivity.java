package com.melvovia.douyatang.ui.mine.activity;

/**
 * The goddess application that the Mine tab opens with its "status" (1 or 2): the checklist and
 * submit of UpdateToGoddessActivity.
 */
public class ApplyGirlGodActivity extends UpdateToGoddessActivity {
}
