package com.melvovia.douyatang.widget.dialog;

import android.app.Activity;
import android.content.Intent;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.mine.activity.TeenProtectActivity;

/**
 * Teen mode notice. With force (teen mode is on) it cannot be closed and only leads to the teen
 * mode screen; otherwise it is a dismissable reminder.
 */
public class TeenProtectDialog extends CustomDialog {

    public TeenProtectDialog(final Activity activity, final boolean force) {
        super(activity);
        setUp(activity.getString(R.string.teen_protect),
                force ? "青少年模式已开启，部分功能暂不可用。" : "为呵护未成年人健康成长，我们推出了青少年模式，开启后将限制部分功能的使用。",
                force ? null : "我知道了", null,
                "进入青少年模式", (dialog, which) -> {
                    activity.startActivity(new Intent(activity, TeenProtectActivity.class));
                    if (!force) {
                        dialog.dismiss();
                    }
                });
        setCancelable(!force);
    }
}
