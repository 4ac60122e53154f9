// Stand-in for the NetEase NIM SDK incoming-message observers, called on the main thread.
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A class here, not the NIM SDK interface; notifyReceive, which posts messages to observers, is
 * stub-only.
 */
public class MsgServiceObserve {
    private final List<Observer<List<IMMessage>>> observers = new CopyOnWriteArrayList<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    void notifyReceive(final List<IMMessage> messages) {
        for (final Observer<List<IMMessage>> observer : observers) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (observers.contains(observer)) {
                        observer.onEvent(messages);
                    }
                }
            });
        }
    }
}
