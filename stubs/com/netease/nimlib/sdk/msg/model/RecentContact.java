// Stand-in for the NetEase NIM SDK recent session: its latest message and unread count.
package com.netease.nimlib.sdk.msg.model;

public interface RecentContact {
    String getContactId();

    String getContent();

    long getTime();

    int getUnreadCount();
}
