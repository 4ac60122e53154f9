/*
 * Form screen that sends a custom P2P message carrying a SystemLogAttachment to another account. A
 * checkbox switches between two panels: the log panel takes a recipient, a second id and an
 * optional day count, and the apk panel takes a recipient, a version string and optional info and
 * code fields. Both paths put their extra fields in the message's remote extension and pass it to
 * sendCustomMessage, which disables history, roaming, push, unread counting and routing but keeps
 * persistence, then reports the result by toast. An intent extra "customerId" prefills both
 * recipient fields.
 */
package com.melvovia.douyatang.ui.msg.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.msg.nim.msg.SystemLogAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class VideoLogActivity extends SimpleActivity {
    @BindView(R.id.ck_box_apk)
    public CheckBox mCkBoxApk;
    @BindView(R.id.edit_update_code)
    public EditText mEditCode;
    @BindView(R.id.edit_log_day)
    public EditText mEditLogDay;
    @BindView(R.id.edit_target_apk)
    public EditText mEditTargetApk;
    @BindView(R.id.edit_target_id)
    public EditText mEditTargetId;
    @BindView(R.id.edit_target_id2)
    public EditText mEditTargetId2;
    @BindView(R.id.edit_update_info)
    public EditText mEditUpdateInfo;
    @BindView(R.id.edit_url)
    public EditText mEditUrl;
    @BindView(R.id.ll_apk_container)
    public LinearLayout mLlApkContainer;
    @BindView(R.id.ll_log_container)
    public LinearLayout mLlLogContainer;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_log;
    }

    @OnClick({2131297045, 2131296470, 2131296451})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id != R.id.btn_clear) {
            if (id != R.id.btn_send) {
                if (id == R.id.iv_return) {
                    finish();
                }
            } else if (this.mLlLogContainer.getVisibility() == View.VISIBLE) {
                String targetId = this.mEditTargetId.getText().toString().trim();
                String loginId = this.mEditTargetId2.getText().toString().trim();
                String logDay = this.mEditLogDay.getText().toString().trim();
                // Both ids are required; a missing one stops with an error toast before any
                // message is built.
                if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(loginId)) {
                    ToastUtils.showError("请输入用户id");
                    return;
                }
                // An empty day field sends 0, and text that isn't a number, e.g. "3d", aborts with
                // an error toast.
                int days = 0;
                if (!TextUtils.isEmpty(logDay)) {
                    try {
                        days = Integer.parseInt(logDay);
                    } catch (NumberFormatException e) {
                        ToastUtils.showError("请输入正确的天数");
                        return;
                    }
                }
                // Log request: attachment type "1" with empty content; the message goes to
                // targetId, while the second id travels under the "targetId" key of the extension.
                SystemLogAttachment attachment = new SystemLogAttachment("1", "");
                Map<String, Object> map = new HashMap<>();
                map.put("targetId", loginId);
                map.put("logDay", days);
                sendCustomMessage(MessageBuilder.createCustomMessage(targetId, SessionTypeEnum.P2P, "", attachment), map);
            } else {
                String uid = this.mEditTargetApk.getText().toString().trim();
                String version = this.mEditUrl.getText().toString().trim();
                String info = this.mEditUpdateInfo.getText().toString().trim();
                String isConstraintUpdate = this.mEditCode.getText().toString().trim();
                // Both the recipient and the version are required, and either one missing shows
                // the same error.
                if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(version)) {
                    ToastUtils.showError("请输入用户id");
                    return;
                }
                // Version "0" selects attachment type "3" and any other value "5", with the
                // version text as content either way; e.g. "0" gives ("3","0") and "1.2" gives
                // ("5","1.2").
                SystemLogAttachment attachment = new SystemLogAttachment(version.equals("0") ? "3" : "5", version);
                Map<String, Object> map = new HashMap<>();
                // Empty optional fields are left out of the map instead of being sent as empty
                // strings.
                if (!TextUtils.isEmpty(info)) {
                    map.put("info", info);
                }
                if (!TextUtils.isEmpty(isConstraintUpdate)) {
                    map.put("code", isConstraintUpdate);
                }
                sendCustomMessage(MessageBuilder.createCustomMessage(uid, SessionTypeEnum.P2P, "", attachment), map);
            }
        } else {
            // Clear resets only the log panel; the apk fields keep their text.
            this.mEditTargetId.setText("");
            this.mEditTargetId2.setText("");
            this.mEditLogDay.setText("");
        }
    }

    /**
     * Attaches the extension map and the config, then sends with resend false; the callback only
     * shows toasts, so a failed send is not retried.
     */
    private void sendCustomMessage(IMMessage customMessage, Map<String, Object> map) {
        customMessage.setRemoteExtension(map);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        config.enableRoaming = false;
        config.enableSelfSync = false;
        config.enablePush = false;
        config.enablePushNick = false;
        config.enableUnreadCount = false;
        config.enableRoute = false;
        // Of the options set here, persistence is the only one enabled.
        config.enablePersist = true;
        customMessage.setConfig(config);
        NIMClient.getService(MsgService.class).sendMessage(customMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onException(Throwable exception) {
                ToastUtils.showError("发送失败");
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showError("发送失败: " + code);
            }

            @Override
            public void onSuccess(Void param) {
                ToastUtils.show("发送成功");
            }
        });
    }

    @Override
    public void initWidget() {
        this.mTvTitle.setText("获取用户日志");
        String customerId = getIntent().getStringExtra("customerId");
        if (!TextUtils.isEmpty(customerId)) {
            this.mEditTargetId.setText(customerId);
            this.mEditTargetApk.setText(customerId);
        }
        // Checked shows the apk panel and hides the log panel, unchecked does the reverse, and
        // that visibility decides which branch btn_send takes.
        this.mCkBoxApk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VideoLogActivity.this.mLlApkContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                VideoLogActivity.this.mLlLogContainer.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
    }
}
