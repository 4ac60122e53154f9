/*
 * Wraps a subscription with optional UI side effects. onStart may open a progress dialog, and both
 * completion and error close it through dismissLoading. Errors are turned into ApiException before
 * they reach the overridable onError(ApiException). The context and both flags are fixed at
 * construction; the dialog field is the only state that changes.
 */
package app.network.api.observer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.melvovia.douyatang.module.event.PhoneVerifyEvent;
import com.melvovia.douyatang.module.http.exception.ApiException;

import app.util.RxBus;
import app.util.ToastUtils;

import io.reactivex.subscribers.ResourceSubscriber;
import retrofit2.HttpException;

/**
 * Subscriber for API and event streams. Every failure arrives at onError(ApiException); with a
 * context it can show a loading dialog while the request runs and toast the error.
 */
public abstract class ApiObserver<T> extends ResourceSubscriber<T> {
    private final Context context;
    private final boolean showError;
    private final boolean showLoading;
    private ProgressDialog loading;

    /**
     * With no context, no dialog or toast is ever shown; errors are only logged.
     */
    public ApiObserver() {
        this(null, false, false);
    }

    public ApiObserver(Context context) {
        this(context, true, true);
    }

    public ApiObserver(Context context, boolean showError, boolean showLoading) {
        this.context = context;
        this.showError = showError;
        this.showLoading = showLoading;
    }

    @Override
    protected void onStart() {
        // The dialog is only created for an Activity that is not finishing, and only on the main
        // thread; an application context or a background start runs without one.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()
                && Looper.myLooper() == Looper.getMainLooper()) {
            loading = ProgressDialog.show(context, null, null, true, true);
        }
        // ResourceSubscriber's default onStart requests Long.MAX_VALUE items, so without this call
        // nothing would be emitted.
        super.onStart();
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        // Other failures keep the HTTP status for an HttpException, for example 404, and get -1
        // for anything else.
        ApiException ex = e instanceof ApiException ? (ApiException) e
                : new ApiException(e, e instanceof HttpException ? ((HttpException) e).code() : -1);
        // The server's call for a phone check (10030) or a verification notice (10040): the main screen shows it.
        if (ex.getCode() == 10030 || ex.getCode() == 10040) {
            RxBus.getDefault().post(new PhoneVerifyEvent(ex.getCode(), ex.getDisplayMessage()));
        }
        onError(ex);
    }

    public void onError(ApiException e) {
        Log.w("ApiObserver", e.getCode() + " " + e.getDisplayMessage(), e);
        if (showError && context != null) {
            ToastUtils.showToast(context, e.getDisplayMessage());
        }
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }

    private void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // Cleared even when not showing, so a second terminal call does nothing.
        loading = null;
    }
}
