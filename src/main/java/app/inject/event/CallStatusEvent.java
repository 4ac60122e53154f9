package app.inject.event;

public class CallStatusEvent {
    /**
     * The session ended (a forced logout): read as callStatus and shouldClose too.
     */
    public boolean forceLogout, callStatus, shouldClose;

    public CallStatusEvent() {
    }

    public CallStatusEvent(boolean forceLogout) {
        this.forceLogout = callStatus = shouldClose = forceLogout;
    }
}
