/*
 * Holds the single event handler passed to the RTC engine and forwards each overridden engine
 * event to every registered CallEventListener. Screens register and unregister through addListener
 * and removeListener. The handler itself never changes, so the engine can be given the same object
 * each time.
 */
package lib.app.core.ui.call.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one event handler given to the shared RTC engine; it passes every event to the registered
 * listeners, so the engine can be re-created without the screens registering again.
 */
public class ListenerManager {
    /**
     * Copy-on-write lets a listener add or remove listeners while an event is being delivered, for
     * example removing itself in onLeaveChannel. Each loop iterates over a snapshot, so such
     * changes apply from the next event on.
     */
    private final List<CallEventListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Public and final so the same handler instance is handed to the engine on every creation.
     */
    public final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (CallEventListener listener : listeners) {
                listener.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (CallEventListener listener : listeners) {
                listener.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (CallEventListener listener : listeners) {
                listener.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onLeaveChannel() {
            for (CallEventListener listener : listeners) {
                listener.onLeaveChannel();
            }
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            for (CallEventListener listener : listeners) {
                listener.onUserMuteVideo(uid, muted);
            }
        }

        // The engine's onError is passed on as onRtcError.
        @Override
        public void onError(int error) {
            for (CallEventListener listener : listeners) {
                listener.onRtcError(error);
            }
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            for (CallEventListener listener : listeners) {
                listener.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            }
        }
    };

    public void addListener(CallEventListener listener) {
        // A listener already present is not added again, so it receives each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CallEventListener listener) {
        // Removing a listener that is not present changes nothing.
        listeners.remove(listener);
    }
}
