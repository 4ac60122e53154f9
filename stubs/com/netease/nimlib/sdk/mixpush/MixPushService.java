// Stand-in for the NetEase NIM SDK third-party push service: FCM launch intents and the push switch.
package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;

import com.netease.nimlib.sdk.InvocationFuture;

public class MixPushService {
    private boolean enabled = true;

    public boolean isFCMIntent(Intent intent) {
        return intent.hasExtra("google.message_id");
    }

    public String parseFCMPayload(Intent intent) {
        return intent.getStringExtra("payload");
    }

    public synchronized InvocationFuture<Void> enable(boolean enable) {
        enabled = enable;
        return InvocationFuture.success(null);
    }
}
