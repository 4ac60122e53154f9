package app.inject.event;

public class CallStatusEvent {
    public boolean forceLogout;

    public CallStatusEvent() {
    }

    public CallStatusEvent(boolean forceLogout) {
        this.forceLogout = forceLogout;
    }
}
