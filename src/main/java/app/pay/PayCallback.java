/*
 * Receives a payment's outcome: onSuccess, or onFailure with the status code AliPayHelper got.
 */
package app.pay;

public interface PayCallback {
    void onSuccess();

    void onFailure(String errorCode);
}
