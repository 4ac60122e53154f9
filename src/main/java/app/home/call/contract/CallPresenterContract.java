/*
 * Lists the calls a video call presenter must support: setting up a call from its room, accounts,
 * session token and channel key, then starting it, renewing the session and key, timing it and
 * reporting its state.
 */
package app.home.call.contract;

/**
 * What the video call screen asks of its presenter.
 */
public interface CallPresenterContract {
    /**
     * Takes the ids and credentials that the other methods work with, so it comes before
     * startCall.
     */
    void initCall(String roomId, String accountId, String calleeAccount, String callerAccount, String sessionToken, String channelKey);

    void startCall();

    void updateSession();

    void refreshChannelKey();

    void startTimer();

    void sendCallMessage(String account, int time, int action, int result);

    void reportCallState(boolean status);

    void loadCustomerHome(String customerId);
}
