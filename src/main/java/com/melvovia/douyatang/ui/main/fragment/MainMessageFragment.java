package com.melvovia.douyatang.ui.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleFragment;
import com.melvovia.douyatang.ui.msg.activity.NIMSystemNoticeActivity;

/**
 * The message tab: the system (10000) and bill (10001) notice sessions, and the customer-service
 * row whose unread count, last message and time MainActivity pushes in.
 */
public class MainMessageFragment extends SimpleFragment {
    private int unreadCount;
    private String lastMessage;
    private String lastTime;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_message;
    }

    @Override
    public void initData() {
        findView(R.id.rl_system_notice).setOnClickListener(v -> openNotice("10000"));
        findView(R.id.rl_bill_notice).setOnClickListener(v -> openNotice("10001"));
        showKefu();
    }

    private void openNotice(String targetId) {
        startActivity(new Intent(context, NIMSystemNoticeActivity.class).putExtra("targetId", targetId));
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
        showKefu();
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
        showKefu();
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
        showKefu();
    }

    private void showKefu() {
        if (getView() == null) {
            return;
        }
        TextView unread = (TextView) findView(R.id.tv_kefu_unread);
        unread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(unreadCount));
        ((TextView) findView(R.id.tv_kefu_message)).setText(lastMessage);
        ((TextView) findView(R.id.tv_kefu_time)).setText(lastTime);
    }
}
