// Stand-in for the NetEase NIM SDK message service: an in-memory store of every account's messages in this process.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = null;

    private final Map<String, List<Message>> local = new HashMap<>();
    private final Map<String, Map<String, Integer>> unread = new HashMap<>();
    private final Map<String, List<Message>> offline = new HashMap<>();
    private final List<Message> history = new ArrayList<>();
    private MsgAttachmentParser parser;
    private String chattingAccount;
    private long lastTime;

    public MsgService() {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode status) {
                if (status == StatusCode.LOGINED) {
                    deliverOffline();
                }
            }
        }, true);
    }

    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        String me = account();
        if (me == null) {
            return InvocationFuture.failed(InvocationFuture.LOCAL_ERROR);
        }
        sendMessageFrom(me, message);
        return InvocationFuture.success(null);
    }

    /**
     * The IM server's side, as the app's server sends on an account's behalf: the receiver gets the
     * message at once if it is the logged-in account, else at its next login.
     */
    public synchronized void sendMessageFrom(String from, IMMessage message) {
        Message sent = (Message) message;
        sent.fromAccount = from;
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        sent.time = lastTime;
        store(from, sent);
        if (sent.config.enableHistory) {
            history.add(sent);
        }
        Message received = received(sent);
        if (sent.sessionId.equals(account())) {
            deliver(sent.sessionId, Collections.singletonList(received));
        } else if (sent.config.enablePersist) {
            listOf(offline, sent.sessionId).add(received);
        }
    }

    /**
     * The direction is ignored: only messages older than the anchor come back, while the real SDK
     * also queries newer ones for QUERY_NEW.
     */
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        Message from = (Message) anchor;
        long before = from.time == 0 ? Long.MAX_VALUE : from.time;
        List<IMMessage> result = new ArrayList<>();
        List<Message> messages = listOf(local, account());
        for (int i = messages.size() - 1; i >= 0 && result.size() < limit; i--) {
            Message message = messages.get(i);
            if (message.sessionId.equals(from.sessionId) && message.time < before && !message.uuid.equals(from.uuid)) {
                result.add(message);
            }
        }
        if (asc) {
            Collections.reverse(result);
        }
        return InvocationFuture.success(result);
    }

    public synchronized InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        String me = account();
        if (me == null) {
            return InvocationFuture.failed(InvocationFuture.LOCAL_ERROR);
        }
        Message from = (Message) anchor;
        long before = from.time == 0 ? Long.MAX_VALUE : from.time;
        List<IMMessage> result = new ArrayList<>();
        // Only messages sent in this process with history enabled are found here, not the IM
        // server's stored history as in the real SDK.
        for (int i = history.size() - 1; i >= 0 && result.size() < limit; i--) {
            Message message = history.get(i);
            boolean out = me.equals(message.fromAccount) && from.sessionId.equals(message.sessionId);
            boolean in = me.equals(message.sessionId) && from.sessionId.equals(message.fromAccount);
            if ((out || in) && message.time < before) {
                Message mine = out ? message : received(message);
                result.add(mine);
                if (persist) {
                    store(me, mine);
                }
            }
        }
        return InvocationFuture.success(result);
    }

    /**
     * One entry per session with a local message: its latest message and unread count, newest first.
     */
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        Map<String, Message> latest = new LinkedHashMap<>();
        for (Message message : listOf(local, account())) {
            latest.remove(message.sessionId);
            latest.put(message.sessionId, message);
        }
        Map<String, Integer> counts = unreadOf(account());
        List<RecentContact> result = new ArrayList<>();
        for (final Message message : latest.values()) {
            final Integer unread = counts.get(message.sessionId);
            result.add(0, new RecentContact() {
                @Override
                public String getContactId() {
                    return message.sessionId;
                }

                @Override
                public String getContent() {
                    return message.content;
                }

                @Override
                public long getTime() {
                    return message.time;
                }

                @Override
                public int getUnreadCount() {
                    return unread == null ? 0 : unread;
                }
            });
        }
        return InvocationFuture.success(result);
    }

    public synchronized void deleteChattingHistory(IMMessage message) {
        final String uuid = ((Message) message).uuid;
        listOf(local, account()).removeIf(m -> m.uuid.equals(uuid));
    }

    public synchronized void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        listOf(local, account()).removeIf(m -> m.sessionId.equals(account));
    }

    /**
     * Only the unread count goes; the session still appears in queryRecentContacts while it has
     * local messages, whereas the real SDK removes the recent contact itself.
     */
    public synchronized void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        unreadOf(account()).remove(account);
    }

    public synchronized void clearMsgDatabase(boolean clearRecent) {
        listOf(local, account()).clear();
        if (clearRecent) {
            unreadOf(account()).clear();
        }
    }

    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
        if (account != null) {
            unreadOf(account()).remove(account);
        }
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (int count : unreadOf(account()).values()) {
            total += count;
        }
        return total;
    }

    public synchronized void clearAllUnreadCount() {
        unreadOf(account()).clear();
    }

    private synchronized void deliverOffline() {
        String me = account();
        List<Message> pending = offline.remove(me);
        if (me != null && pending != null) {
            deliver(me, pending);
        }
    }

    private void deliver(String me, List<Message> messages) {
        Map<String, Integer> counts = unreadOf(me);
        for (Message message : messages) {
            store(me, message);
            if (message.config.enableUnreadCount && !message.sessionId.equals(chattingAccount)) {
                Integer count = counts.get(message.sessionId);
                counts.put(message.sessionId, count == null ? 1 : count + 1);
            }
        }
        NIMClient.getService(MsgServiceObserve.class).notifyReceive(new ArrayList<IMMessage>(messages));
    }

    private Message received(Message sent) {
        MsgAttachment attachment = sent.attachment;
        if (parser != null && attachment != null) {
            attachment = parser.parse(attachment.toJson(true));
        }
        return sent.copyFor(sent.fromAccount, attachment);
    }

    private void store(String owner, Message message) {
        List<Message> messages = listOf(local, owner);
        for (Message m : messages) {
            if (m.uuid.equals(message.uuid)) {
                return;
            }
        }
        messages.add(message);
        Collections.sort(messages, (a, b) -> Long.compare(a.time, b.time));
    }

    private Map<String, Integer> unreadOf(String owner) {
        Map<String, Integer> counts = unread.get(owner);
        if (counts == null) {
            unread.put(owner, counts = new HashMap<>());
        }
        return counts;
    }

    private static List<Message> listOf(Map<String, List<Message>> map, String owner) {
        List<Message> messages = map.get(owner);
        if (messages == null) {
            map.put(owner, messages = new ArrayList<>());
        }
        return messages;
    }

    private static String account() {
        return NIMClient.getService(AuthService.class).getAccount();
    }
}
