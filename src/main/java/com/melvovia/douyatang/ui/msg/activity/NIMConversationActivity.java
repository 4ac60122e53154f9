/*
 * On start it takes the title from the NIM user cache, loads up to 100 past messages of the P2P
 * session and registers an observer for incoming ones. History, received messages and successful
 * sends all end up in the one messages list the adapter shows. onResume and onPause tell the SDK
 * which session is being viewed, and onDestroy unregisters the same observer instance that was
 * registered.
 */
package com.melvovia.douyatang.ui.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.msg.adapter.NIMSystemNoticeAdapter;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The P2P session with the account in the "sessionId" extra: its messages, each shown by its time and
 * content, and a text input that sends.
 */
public class NIMConversationActivity extends SimpleActivity {
    public TextView mTvTitle;
    private String sessionId;
    /**
     * Backs the adapter directly, so every change here must be followed by a notify call on the
     * adapter.
     */
    private final List<IMMessage> messages = new ArrayList<>();
    private NIMSystemNoticeAdapter adapter;
    private RecyclerView list;
    /**
     * Kept in a field because unregistering needs the same object that was registered.
     */
    private final Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> received) {
            for (IMMessage message : received) {
                // Incoming messages from every session arrive here; only those whose session id
                // equals this screen's are shown.
                if (sessionId.equals(message.getSessionId())) {
                    show(message);
                }
            }
        }
    };

    public static void start(Context context, String sessionId) {
        context.startActivity(new Intent(context, NIMConversationActivity.class).putExtra("sessionId", sessionId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    public void initWidget() {
        // sessionId must be set before the observer is registered below, because the observer
        // reads it.
        sessionId = getIntent().getStringExtra("sessionId");
        NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(sessionId);
        // Falls back to the raw account id when the cache has no user info.
        mTvTitle.setText(user == null ? sessionId : user.getName());
        adapter = new NIMSystemNoticeAdapter(messages);
        list = findViewById(R.id.rcv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Anchored on an empty message for this session, it asks for up to 100 older messages; the
        // last argument requests ascending time order.
        NIMClient.getService(MsgService.class).queryMessageListEx(MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, 0),
                QueryDirectionEnum.QUERY_OLD, 100, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> history, Throwable exception) {
                if (history != null) {
                    // History is inserted at index 0, so messages received while the query ran
                    // stay after it.
                    messages.addAll(0, history);
                    adapter.notifyDataSetChanged();
                    // The newest message is last, so this scrolls to the end.
                    list.scrollToPosition(messages.size() - 1);
                }
            }
        });
        // Registered after the adapter and list exist, because show uses both.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
        findViewById(R.id.tv_send).setOnClickListener(v -> send());
    }

    private void send() {
        final EditText input = findViewById(R.id.edt_message);
        // The text is trimmed, and an empty result sends nothing.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final IMMessage message = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, text);
        // false marks a first send rather than a resend.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == InvocationFuture.SUCCESS) {
                    // The input is cleared only on success, so the text of a failed send stays for
                    // another try.
                    input.setText("");
                    show(message);
                }
            }
        });
    }

    private void show(IMMessage message) {
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        list.scrollToPosition(messages.size() - 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the screen is in front, the SDK is told this P2P session is the one being chatted
        // in; onPause resets it to none.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, SessionTypeEnum.P2P);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no message reaches show after the screen is
        // gone.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
        super.onDestroy();
    }

    public void onViewClicked() {
        finish();
    }
}
