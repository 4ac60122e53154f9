/*
 * Runs the message tab. initData builds a list of recent IM contacts, subscribes to IMRefreshCnt
 * on RxBus, and draws the customer-service row. loadSessions asks the NIM MsgService for recent
 * contacts and puts them in the list. It runs on each resume, each time the fragment is shown
 * again, and on each IMRefreshCnt event. Accounts 10000 and 10001 get fixed names and open
 * NIMSystemNoticeActivity, and all other accounts use the cached NIM name and open a conversation.
 * The customer-service setters store their value and redraw, so values given before the view
 * exists are kept and drawn once initData calls showKefu.
 */
package com.melvovia.douyatang.ui.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.event.IMRefreshCnt;
import com.melvovia.douyatang.ui.base.SimpleFragment;
import com.melvovia.douyatang.ui.msg.activity.NIMConversationActivity;
import com.melvovia.douyatang.ui.msg.activity.NIMSystemNoticeActivity;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

import app.util.DateUtils;
import app.util.RxBus;
import app.util.image.ImageLoader;

/**
 * The message tab: the recent IM sessions with the other side's name and avatar and their unread
 * counts (the system 10000 and bill 10001 notices among them), and the customer-service row whose
 * unread count, last message and time MainActivity pushes in.
 */
public class MainMessageFragment extends SimpleFragment {
    /**
     * The customer-service state lives in fields, not only in views, so the setters can be called
     * before the view exists.
     */
    private int unreadCount;
    private String lastMessage;
    private String lastTime;
    private BaseQuickAdapter<RecentContact, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_message;
    }

    @Override
    public void initData() {
        // A null list starts BaseQuickAdapter with no rows, so nothing shows until loadSessions
        // delivers data.
        adapter = new BaseQuickAdapter<RecentContact, BaseViewHolder>(R.layout.item_recent_contact, null) {
            @Override
            protected void convert(BaseViewHolder helper, RecentContact item) {
                // The unread badge always gets its text but is visible only when the count is
                // above 0.
                helper.setText(R.id.tv_name, nameOf(item.getContactId()))
                        .setText(R.id.tv_content, item.getContent())
                        .setText(R.id.tv_time, DateUtils.formatTime(item.getTime()))
                        .setText(R.id.tv_unread, String.valueOf(item.getUnreadCount()))
                        .setVisible(R.id.tv_unread, item.getUnreadCount() > 0);
                // On a cache miss a null avatar is passed, together with ic_load_none as the
                // fallback drawable.
                NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(item.getContactId());
                ImageLoader.loadCircle(mContext, user == null ? null : user.getAvatar(), R.drawable.ic_load_none, helper.getView(R.id.iv_head));
            }
        };
        // The contact is looked up by position when tapped, so it matches the rows from the latest
        // setNewData.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> openSession(adapter.getItem(position).getContactId()));
        RecyclerView list = (RecyclerView) findView(R.id.rcv_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // Each IMRefreshCnt event reloads the whole list, not just one row.
        addDisposable(RxBus.getInstance().subscribe(IMRefreshCnt.class, event -> loadSessions()));
        // Draws whatever unread count, message and time the setters stored before the view was
        // created.
        showKefu();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume brings back unread counts cleared in a conversation that was
        // just closed.
        loadSessions();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the list is reloaded here when the
        // tab is shown again.
        if (!hidden) {
            loadSessions();
        }
    }

    /**
     * The query is asynchronous, and its callback can arrive after the fragment has lost its view.
     */
    private void loadSessions() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> contacts, Throwable exception) {
                // A null list is skipped and the current rows stay. A result that arrives after
                // the view is gone is dropped, so the adapter is not touched.
                if (contacts != null && getView() != null) {
                    adapter.setNewData(contacts);
                }
            }
        });
    }

    /**
     * Accounts 10000 and 10001 get fixed labels. Other accounts use the cached NIM name, and on a
     * cache miss the account id itself is shown, for example "abc" stays "abc".
     */
    private String nameOf(String account) {
        if ("10000".equals(account)) {
            return "系统通知";
        }
        if ("10001".equals(account)) {
            return "账单通知";
        }
        NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(account);
        return user == null ? account : user.getName();
    }

    /**
     * The same two accounts that nameOf labels open the notice screen with the account as
     * "targetId", and every other account opens a conversation.
     */
    private void openSession(String account) {
        if ("10000".equals(account) || "10001".equals(account)) {
            startActivity(new Intent(context, NIMSystemNoticeActivity.class).putExtra("targetId", account));
        } else {
            NIMConversationActivity.start(context, account);
        }
    }

    /**
     * Each setter stores its value and redraws at once, and showKefu does nothing if the view does
     * not exist yet.
     */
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

    /**
     * Without a view the fields alone keep the values, and initData draws them later.
     */
    private void showKefu() {
        if (getView() == null) {
            return;
        }
        TextView unread = (TextView) findView(R.id.tv_kefu_unread);
        // A count of 3 shows the badge with "3", and 0 or less hides it.
        unread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(unreadCount));
        ((TextView) findView(R.id.tv_kefu_message)).setText(lastMessage);
        ((TextView) findView(R.id.tv_kefu_time)).setText(lastTime);
    }
}
