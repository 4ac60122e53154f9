/*
 * Runs an Alipay payment on a worker thread and routes the outcome back through a Handler. pay
 * stores the order string and starts a thread that calls the blocking PayTask.payV2. The thread
 * posts the result map to the handler, which passes its status and info to handlePayResult. That
 * method calls the PayCallback and then uploads every outcome, success included, as an error
 * report.
 */
package app.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.AlipayErrorBean;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.google.gson.Gson;

import app.network.api.observer.ApiObserver;
import app.util.LogUtils2;
import app.util.RxSchedulers;

import java.util.Map;

public class AliPayHelper {
    public static final String TAG = "AliPayUtils";

    private static final int MSG_PAY_RESULT = 1;
    public Activity activity;
    private PayCallback callback;

    /**
     * Set by startPay before the thread starts and read later by handlePayResult, so it holds
     * whatever string was passed to pay; PayHelper passes the server's order info.
     */
    private String orderNo;

    public AliPayHelper(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    // The unchecked cast relies on startPay attaching the map returned by payV2 as
                    // obj.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    LogUtils2.log(TAG, "resultInfo = " + resultInfo);
                    deliverResult(AliPayHelper.this, resultStatus, resultInfo);
                    break;
            }
        }
    };

    private void handlePayResult(String resultStatus, String resultInfo) {
        LogUtils2.log(TAG, "resultInfo = " + resultInfo);
        // Status "9000" calls onSuccess, and "8000" only shows a short toast without calling the
        // callback. Any other status, null included, goes to onFailure with the raw status.
        if (TextUtils.equals(resultStatus, "9000")) {
            callback.onSuccess();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            // 支付结果确认中
            Toast.makeText(activity, "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d", Toast.LENGTH_SHORT).show();
        } else {
            // 支付失败
            callback.onFailure(resultStatus);
        }


        /**
         * 上传给服务端，支付错误信息！
         */

        AlipayErrorBean errorBean = new AlipayErrorBean(MsApplication.customerId, orderNo, resultStatus, resultInfo);
        // The report goes out for every status, built from the static customer id and the order
        // string kept by startPay.
        String jsonString = new Gson().toJson(errorBean);
        LogUtils2.log(TAG, "jsonString =" + jsonString);
        LogUtils2.log(TAG, "errorBean =" + errorBean.toString());
        // onNext is empty, so the upload's response never affects the callback result above.
        MsApplication.getAppComponent().getApi().reportAlipayError(jsonString).compose(RxSchedulers.rxSchedulerHelper()).subscribeWith(new ApiObserver<HttpResponse<Object>>() {
            @Override
            public void onNext(HttpResponse<Object> result) {

            }
        });

    }

    private void startPay(final String orderNo) {
        this.orderNo = orderNo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderNo, true);
                LogUtils2.log(TAG, "aliPayInfo result = " + result);

                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                // Sending the map back through the handler makes the callbacks and the toast run
                // on the handler's thread rather than this worker.
                getHandler(AliPayHelper.this).sendMessage(msg);
            }
        };

        // 在子线程中调起支付
        Thread payThread = new Thread(payRunnable);
        // Each pay call starts its own thread and overwrites orderNo, which later reports read.
        payThread.start();
    }

    public void pay(String orderInfo) {
        startPay(orderInfo);
    }

    public static Handler getHandler(AliPayHelper helper) {
        return helper.handler;
    }

    public static void deliverResult(AliPayHelper helper, String resultStatus, String resultInfo) {
        helper.handlePayResult(resultStatus, resultInfo);
    }
}
