// Stand-in for the NetEase NIM SDK friend service: keeps which accounts' messages are muted.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.HashSet;
import java.util.Set;

public class FriendService {
    private final Set<String> muted = new HashSet<>();

    public synchronized boolean isNeedMessageNotify(String account) {
        return !muted.contains(account);
    }

    public synchronized InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        if (notify) {
            muted.remove(account);
        } else {
            muted.add(account);
        }
        return InvocationFuture.success(null);
    }
}
