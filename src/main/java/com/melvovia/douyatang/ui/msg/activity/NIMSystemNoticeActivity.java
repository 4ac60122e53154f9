/*
 * Shows the message history of one peer-to-peer NIM session as a notice list and lets the user
 * page back through it, open an item's action, or wipe it. initWidget reads the target account
 * from the intent, queries up to 100 messages, and wires an up-fetch listener that prepends older
 * pages. When a full first page spans under a day, pullHistoryAround keeps pulling server history
 * behind it. The messages list is the adapter's own backing data, so each insert or clear on it is
 * followed by an adapter notification. Item taps read the message's remote extension to choose an
 * activity, a web page or a group link, and onResume/onPause set and clear this session as the
 * chatting account.
 */
package com.melvovia.douyatang.ui.msg.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.CustomerCenterBean;
import com.melvovia.douyatang.module.bean.InitBean;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.common.WebViewActivity;
import com.melvovia.douyatang.ui.msg.adapter.NIMSystemNoticeAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import app.network.api.observer.ApiObserver;
import app.util.DateUtils;
import app.util.DialogUtils;
import app.util.LogUtils2;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import app.util.RxSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NIMSystemNoticeActivity extends SimpleActivity implements BaseQuickAdapter.OnItemClickListener {
    public static final String TAG = "SystemNoticeActivity";
    private NIMSystemNoticeAdapter adapter;
    /**
     * Guard for removeExpiredMessages: set for the length of one pass, so a nested call made
     * during that pass returns without doing anything.
     */
    public boolean deleting;
    /**
     * True only after the last query returned a full page of PAGE_SIZE; the up-fetch listener
     * checks it before asking for older messages.
     */
    private boolean hasMoreHistory;
    /**
     * Set while an up-fetch query is running, so repeated up-fetch callbacks don't start
     * overlapping queries; the callback clears it first thing.
     */
    private boolean loadingHistory;
    /**
     * Oldest-first list shared with the adapter: index 0 is treated as the earliest loaded message
     * and is the anchor for every older-history request.
     */
    private List<IMMessage> messages;
    @BindView(R.id.rcv_list)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_right)
    public TextView mTextRight;
    @BindView(R.id.tv_title)
    public TextView mTextView;
    /**
     * Account of the session shown; initWidget replaces a missing or empty extra with "10000", and
     * that value also picks the title and the delete prompt.
     */
    private String targetId;
    /**
     * Page size for every query and pull; a result of exactly this size is taken to mean more
     * history may exist.
     */
    private static final int PAGE_SIZE = 100;
    // Messages older than this timestamp are removed by removeExpiredMessages
    private long cutoffTime = 1583051720000L;

    /**
     * These static accessors let the anonymous callbacks below reach private state;
     * setHasMoreHistory returns the value it stored.
     */
    public static List getMessages(NIMSystemNoticeActivity activity) {
        return activity.messages;
    }

    public static boolean setHasMoreHistory(NIMSystemNoticeActivity activity, boolean value) {
        activity.hasMoreHistory = value;
        return value;
    }

    public static boolean getHasMoreHistory(NIMSystemNoticeActivity activity) {
        return activity.hasMoreHistory;
    }

    public static NIMSystemNoticeAdapter getAdapter(NIMSystemNoticeActivity activity) {
        return activity.adapter;
    }

    public static void requestHistoryAround(NIMSystemNoticeActivity activity, IMMessage message) {
        activity.pullHistoryAround(message);
    }

    public static void requestClearHistory(NIMSystemNoticeActivity activity) {
        activity.showClearHistoryDialog();
    }

    public static String getTargetId(NIMSystemNoticeActivity activity) {
        return activity.targetId;
    }

    // Keeps pulling server history while it lies within a day of the oldest loaded message
    private void pullHistoryAround(IMMessage message) {
        // Pulls up to PAGE_SIZE server messages anchored at message; nothing in this callback adds
        // them to messages or to the adapter.
        NIMClient.getService(MsgService.class).pullMessageHistory(message, PAGE_SIZE, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                // The chain only continues when the local list is non-empty and the server
                // returned a full page, so a short or failed pull ends the recursion.
                if (NIMSystemNoticeActivity.this.messages != null && NIMSystemNoticeActivity.this.messages.size() != 0 && messages != null && messages.size() == PAGE_SIZE) {
                    int index = messages.size() - 1;
                    IMMessage myCallbackMessage = messages.get(index);
                    IMMessage otherCallbackMessage = messages.get(0);
                    // The order of the pulled page is not assumed: whichever end is older becomes
                    // the next anchor.
                    if (otherCallbackMessage.getTime() > myCallbackMessage.getTime()) {
                        long myMessagesEarliestTime = NIMSystemNoticeActivity.this.messages.get(0).getTime();
                        // 86400000 ms is one day; e.g. oldest local message at 90,000,000 and
                        // oldest pulled at 10,000,000 give a gap of 80,000,000, under a day, so
                        // another page is pulled from there.
                        if (myMessagesEarliestTime - myCallbackMessage.getTime() < 86400000) {
                            NIMSystemNoticeActivity.this.pullHistoryAround(myCallbackMessage);
                        }
                    } else {
                        long myMessagesEarliestTime2 = NIMSystemNoticeActivity.this.messages.get(0).getTime();
                        if (myMessagesEarliestTime2 - otherCallbackMessage.getTime() < 86400000) {
                            NIMSystemNoticeActivity.this.pullHistoryAround(otherCallbackMessage);
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation first; OK deletes the recent-contact entry and the stored chat history
     * for targetId as P2P, then empties the screen, while Cancel only dismisses.
     */
    private void showClearHistoryDialog() {
        String tips;
        // targetId is non-empty here because initWidget substitutes "10000" for a missing value.
        if (this.targetId.equals("10000")) {
            tips = getString(R.string.tx_tips_del_system);
        } else {
            tips = getString(R.string.tx_tips_del_notice);
        }
        DialogUtils.showConfirmDialog(this.activity, tips, getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MsgService msgService = NIMClient.getService(MsgService.class);
                String account = NIMSystemNoticeActivity.getTargetId(NIMSystemNoticeActivity.this);
                SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
                msgService.deleteRecentContact2(account, sessionTypeEnum);
                NIMClient.getService(MsgService.class).clearChattingHistory(NIMSystemNoticeActivity.getTargetId(NIMSystemNoticeActivity.this), sessionTypeEnum);
                // The adapter reads this same list, so clearing it has to be followed by
                // notifyDataSetChanged to avoid stale rows.
                NIMSystemNoticeActivity.getMessages(NIMSystemNoticeActivity.this).clear();
                NIMSystemNoticeActivity.this.mTextRight.setVisibility(View.GONE);
                NIMSystemNoticeActivity.getAdapter(NIMSystemNoticeActivity.this).notifyDataSetChanged();
                dialog.dismiss();
            }
        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void initWidget() {
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NIMSystemNoticeActivity.this.finish();
            }
        });
        // The adapter is built on this exact list object; later code only mutates it and notifies,
        // and reassigning messages would detach the adapter from it.
        this.messages = new ArrayList();
        this.adapter = new NIMSystemNoticeAdapter(this.messages);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.mRecyclerView.setAdapter(this.adapter);
        this.targetId = getIntent().getStringExtra("targetId");
        if (TextUtils.isEmpty(this.targetId)) {
            this.targetId = "10000";
        }
        this.mTextView.setText("10000".equals(this.targetId) ? "系统通知" : "账单通知");
        // Up-fetch fires near the top of the list, which is where older pages get inserted.
        this.adapter.setUpFetchEnable(true);
        this.adapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override // com.chad.library.adapter.base.BaseQuickAdapter.UpFetchListener
            public void onUpFetch() {
                // A page is requested only when no query is running, at least one full page is
                // loaded and the last query came back full, so a first load under 100 messages
                // never pages.
                if (!NIMSystemNoticeActivity.this.loadingHistory && NIMSystemNoticeActivity.this.messages.size() >= PAGE_SIZE && NIMSystemNoticeActivity.getHasMoreHistory(NIMSystemNoticeActivity.this)) {
                    NIMSystemNoticeActivity.this.loadingHistory = true;
                    // Anchored at messages.get(0), the oldest loaded message, asking QUERY_OLD for
                    // the next PAGE_SIZE older ones.
                    NIMClient.getService(MsgService.class).queryMessageListEx(NIMSystemNoticeActivity.this.messages.get(0), QueryDirectionEnum.QUERY_OLD, PAGE_SIZE, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                        @Override
                        public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                            NIMSystemNoticeActivity.this.loadingHistory = false;
                            // A null result or a null mRecyclerView skips the update entirely, and
                            // loadingHistory is already reset above either way.
                            if (messages != null && NIMSystemNoticeActivity.this.mRecyclerView != null) {
                                // Fewer than PAGE_SIZE results, zero included, stops further
                                // paging; exactly PAGE_SIZE keeps it enabled.
                                if (messages.size() != PAGE_SIZE) {
                                    NIMSystemNoticeActivity.setHasMoreHistory(NIMSystemNoticeActivity.this, false);
                                } else {
                                    NIMSystemNoticeActivity.setHasMoreHistory(NIMSystemNoticeActivity.this, true);
                                }
                                // Inserting at index 0 keeps the list oldest-first, and only the
                                // inserted range at the top is notified.
                                NIMSystemNoticeActivity.this.messages.addAll(0, messages);
                                NIMSystemNoticeActivity.getAdapter(NIMSystemNoticeActivity.this).notifyItemRangeInserted(0, messages.size());
                            }
                        }
                    });
                }
            }
        });
        this.adapter.setOnItemClickListener(this);
        // Initial load: an empty message for targetId with time 0 is the anchor for a QUERY_OLD
        // request of PAGE_SIZE messages.
        NIMClient.getService(MsgService.class).queryMessageListEx(MessageBuilder.createEmptyMessage(this.targetId, SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_OLD, PAGE_SIZE, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                if (messages != null && NIMSystemNoticeActivity.this.mRecyclerView != null) {
                    NIMSystemNoticeActivity.this.messages.addAll(messages);
                    NIMSystemNoticeActivity.getAdapter(NIMSystemNoticeActivity.this).notifyDataSetChanged();
                    NIMSystemNoticeActivity.this.mRecyclerView.scrollToPosition(NIMSystemNoticeActivity.this.messages.size() - 1);
                    // A full first page enables paging; if it spans under a day from oldest to
                    // newest, e.g. times 0 and 50,000,000, server history is pulled behind the
                    // oldest message.
                    if (messages.size() == PAGE_SIZE) {
                        NIMSystemNoticeActivity.setHasMoreHistory(NIMSystemNoticeActivity.this, true);
                        long myMessagesEarliestTime = NIMSystemNoticeActivity.this.messages.get(0).getTime();
                        if (NIMSystemNoticeActivity.this.messages.get(NIMSystemNoticeActivity.this.messages.size() - 1).getTime() - myMessagesEarliestTime < 86400000) {
                            NIMSystemNoticeActivity owner = NIMSystemNoticeActivity.this;
                            NIMSystemNoticeActivity.requestHistoryAround(owner, owner.messages.get(0));
                        }
                    }
                    // The clear button is shown only when something was loaded.
                    if (NIMSystemNoticeActivity.this.messages.size() > 0) {
                        NIMSystemNoticeActivity.this.mTextRight.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The clear button starts hidden; the initial-load callback shows it once messages exist,
        // and clearing hides it again.
        this.mTextRight.setText(R.string.tx_clear_msg);
        this.mTextRight.setVisibility(View.GONE);
        this.mTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NIMSystemNoticeActivity.requestClearHistory(NIMSystemNoticeActivity.this);
            }
        });
    }

    /**
     * Deletes from the SDK store, and removes from the given list, every message timed before
     * cutoffTime; iterator.remove lets the list change during the walk. The adapter is not
     * notified here, so a caller passing the shared messages list has to refresh the adapter
     * itself.
     */
    public void removeExpiredMessages(List<IMMessage> messages) {
        if (!this.deleting) {
            this.deleting = true;
            if (messages.size() > 0) {
                Iterator<IMMessage> iterator = messages.iterator();
                while (iterator.hasNext()) {
                    IMMessage message = iterator.next();
                    if (message.getTime() < this.cutoffTime) {
                        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                        iterator.remove();
                    }
                }
            }
            this.deleting = false;
        }
    }

    /**
     * Appends key unchanged to the end of a fixed URI and starts it as an intent; returns false if
     * startActivity throws, e.g. when no app handles the scheme, otherwise true.
     */
    public boolean openQqGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
    public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        try {
            IMMessage item = this.messages.get(position);
            LogUtils2.debug(TAG, "item = " + JSON.toJSONString(item));
            Map<String, Object> map = item.getRemoteExtension();
            // h5Link becomes "" when absent, but String.valueOf turns a missing type or class name
            // into the text "null", which TextUtils.isEmpty does not count as empty.
            String h5Link = map.get("h5Link") == null ? "" : String.valueOf(map.get("h5Link"));
            String type = String.valueOf(map.get("type"));
            String androidClassName = String.valueOf(map.get("androidClassName"));
            // Unchecked cast: the params are read back as String values in the loop below.
            Map<String, String> androidParams = (Map) map.get("androidParams");
            if ("2".equals(type) && !TextUtils.isEmpty(androidClassName)) {
                Class<?> className = DateUtils.getClassByName(androidClassName);
                if (className != null) {
                    Intent intent = new Intent();
                    intent.setClass(this.activity, className);
                    // Params with a blank key or value are skipped rather than added as extras.
                    if (!(androidParams == null || androidParams.keySet() == null)) {
                        for (String key : androidParams.keySet()) {
                            String v = androidParams.get(key);
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(v)) {
                                intent.putExtra(key, v);
                            }
                        }
                    }
                    // For this screen, certification state can short-circuit navigation: certified
                    // or under review shows a dialog and a toast instead of opening it.
                    if (androidClassName.equals("com.melvovia.douyatang.ui.mine.activity.AuthActivity")) {
                        CustomerCenterBean customerCenter = MsApplication.customerCenter;
                        if (customerCenter.certification) {
                            DialogUtils.showAlertDialog(this.activity, "自拍审核已通过!", getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            ToastUtils.show("自拍审核已通过!");
                            return;
                        } else if (customerCenter.selfCertificationIng) {
                            DialogUtils.showAlertDialog(this.activity, "自拍认证正在审核中...", getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            ToastUtils.show("自拍认证正在审核中...");
                            return;
                        }
                    }
                    this.activity.startActivity(intent);
                    return;
                }
            }
            if ("1".equals(type) && !TextUtils.isEmpty(h5Link)) {
                Intent intent2 = new Intent(this.activity, WebViewActivity.class);
                intent2.putExtra("url", h5Link);
                launchActivity(intent2);
            } else if ("3".equals(type) && MsApplication.customerCenter.certification) {
                // On success it applies the init data app-wide, stores customerId under
                // "QQ_group_num", shows a toast and opens the group link from the returned key;
                // addDisposable registers the subscription.
                addDisposable(customerService.fetchInitData().compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribeWith(new ApiObserver<InitBean>() {
                    @Override
                    public void onNext(InitBean initBean) {
                        MsApplication.applyInitBean(initBean);
                        PreferenceUtils.getInstance().put("QQ_group_num", MsApplication.customerId);
                        ToastUtils.show("您的豆芽糖号已复制至剪切板！");
                        NIMSystemNoticeActivity.this.openQqGroup(initBean.qqGroupKey);
                    }
                }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with onResume: the chatting account names this session only while the screen
        // is resumed and is reset to none on pause.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(this.targetId, SessionTypeEnum.P2P);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_notice;
    }
}
