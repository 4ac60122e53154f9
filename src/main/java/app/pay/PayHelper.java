/*
 * Starts a payment for one order from a RechargeActivity. Callers first set the activity,
 * ApiService, order id and callback through the fluent setters, then call pay with 1 for Alipay or
 * 2 for the WeChat path. The Alipay path fetches order info from the server, checks that something
 * can open alipays links, and hands the string to AliPayHelper with the same callback. The other
 * path stores the callback in MsApplication.extraInfo, fetches a tips text and id, and shows a
 * dialog that saves the id and opens another app.
 */
package app.pay;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.OrderBean;
import com.melvovia.douyatang.module.bean.WxOrderBean;
import com.melvovia.douyatang.module.bean.WxOrderBeanV2;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.ui.order.activity.RechargeActivity;
import com.melvovia.douyatang.util.SpanUtils;
import com.melvovia.douyatang.widget.dialog.PayDialog;

import app.network.api.ApiService;
import app.network.api.observer.ApiObserver;
import app.util.DialogUtils;
import app.util.LogUtils2;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import app.util.RxSchedulers;

public class PayHelper {
    public static class PayBuilder {
        public static final String TAG = "PayUtils";
        /**
         * These are the only type codes pay acts on; any other value makes pay do nothing.
         */
        private static final int PAY_ALIPAY = 1;
        private static final int PAY_WECHAT = 2;
        private PayDialog dialog;
        private RechargeActivity activity;
        private long orderId;
        private PayCallback payCallback;
        private String payExtra;
        private ApiService apiService;

        public PayBuilder() {
        }

        public PayBuilder setActivity(RechargeActivity activity) {
            this.activity = activity;
            return this;
        }

        public PayBuilder setApiService(ApiService apiService) {
            this.apiService = apiService;
            return this;
        }

        public void dismissDialog() {
            DialogUtils.dismiss(dialog);
        }

        public PayBuilder setOrderId(long orderId) {
            this.orderId = orderId;
            return this;
        }

        public void pay(int payType) {
            switch (payType) {
                case PAY_ALIPAY:
                    LogUtils2.log(TAG, "\u652f\u4ed8\u5b9d\u652f\u4ed8");
                    requestPay(PAY_ALIPAY);
                    break;
                case PAY_WECHAT:
                    LogUtils2.log(TAG, "\u5fae\u4fe1");
                    requestPay(PAY_WECHAT);
                    break;
            }
        }

        private void requestPay(int type) {
            switch (type) {
                case PAY_ALIPAY:
                    // activity, apiService and orderId are read directly here, so their setters
                    // must have been called before pay. payCallback is passed on to AliPayHelper.
                    // The subscription is handed to the activity through addSubscription.
                    activity.addSubscription(apiService.createAlipayOrder(orderId)
                            .compose(RxSchedulers.ioToMain())
                            .compose(RxSchedulers.handleResult())
                            .subscribeWith(new ApiObserver<OrderBean>(activity) {
                                @Override
                                public void onNext(OrderBean result) {
                                    // A null or empty orderInfo ends the flow with an error toast.
                                    // Otherwise the flow goes on only if isAlipayInstalled finds a
                                    // handler. AliPayHelper is created inside this onNext, so its
                                    // handler binds to the Looper of the thread delivering onNext.
                                    if (!TextUtils.isEmpty(result.orderInfo)) {
                                        if (isAlipayInstalled(getActivity(PayBuilder.this))) {
                                            doAlipayPay(PayBuilder.this, result.orderInfo);
                                        } else {
                                            ToastUtils.showError("\u4f60\u7684\u624b\u673a\u53ef\u80fd\u6ca1\u6709\u5b89\u88c5\u652f\u4ed8\u5b9d\uff0c\u5bfc\u81f4\u652f\u4ed8\u5931\u8d25!");
                                        }
                                    } else {
                                        ToastUtils.showError("\u83b7\u53d6\u652f\u4ed8\u4fe1\u606f\u5931\u8d25");
                                    }
                                }

                            }));
                    break;
                case PAY_WECHAT:
                    // The callback is stored in a static application field before the request.
                    // Nothing in this path calls it, and a later request of this type replaces it.
                    MsApplication.extraInfo = payCallback;
                    activity.addSubscription(apiService.createWxOrderV2(orderId)
                            .compose(RxSchedulers.ioToMain())
                            .compose(RxSchedulers.handleResult())
                            .subscribeWith(new ApiObserver<WxOrderBeanV2>(activity) {
                                @Override
                                public void onError(ApiException e) {
                                    super.onError(e);
                                }

                                @Override
                                public void onNext(WxOrderBeanV2 result) {
                                    // split treats wechatId as a regular expression, and the limit
                                    // of -1 keeps trailing empty strings. Example: tips "Add abc
                                    // now" with wechatId "abc" gives ["Add ", " now"]. The span is
                                    // then "Add " + "abc" + " now", with foregroundColor called
                                    // right after "abc" is appended. If the id does not occur,
                                    // split has one element, so the whole tips comes first, then
                                    // the id, then "".
                                    String[] split = result.tips.split(result.wechatId, -1);
                                    SpannableStringBuilder spannableStringBuilder;
                                    try {
                                        spannableStringBuilder = new SpanUtils()
                                                .append(split[0])
                                                .append(result.wechatId)
                                                .foregroundColor(getActivity(PayBuilder.this).getResources().getColor(R.color.main_red))
                                                .append(split.length > 1 ? split[1] : "")
                                                .create();
                                    } catch (Resources.NotFoundException e) {
                                        // If the color resource is missing, the dialog shows only
                                        // the bare wechatId without the tips.
                                        e.printStackTrace();
                                        spannableStringBuilder = new SpanUtils().append(result.wechatId).create();
                                    }
                                    DialogUtils.show(getActivity(PayBuilder.this), spannableStringBuilder, getActivity(PayBuilder.this).getResources().getString(R.string.click_copy), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Saves the id under the preference key "wechatId"
                                            // before the success toast.
                                            PreferenceUtils.getInstance().putString("wechatId", result.wechatId);
                                            ToastUtils.showSuccess("\u590d\u5236\u6210\u529f!");
                                            //跳转微信
                                            Intent intent = getActivity(PayBuilder.this)
                                                    .getPackageManager()
                                                    .getLaunchIntentForPackage("com.tencent.mm");
                                            // getLaunchIntentForPackage returns null when that
                                            // package is not installed or has no launcher
                                            // activity, so the app is started only when an intent
                                            // exists; the dialog closes either way.
                                            if (intent != null) {
                                                getActivity(PayBuilder.this).startActivity(intent);
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }));
                    break;
            }
        }

        public static boolean isAlipayInstalled(Context context) {
            // Returns true when some activity resolves a VIEW intent for this alipays URI. The
            // check rests on URI resolution, not on a package name.
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            return componentName != null;
        }

        /**
         * These static accessors let the anonymous observer reach the private launchAlipay and
         * activity through PayBuilder.this.
         */
        public static void doAlipayPay(PayBuilder builder, String orderInfo) {
            builder.launchAlipay(orderInfo);
        }

        public static RechargeActivity getActivity(PayBuilder builder) {
            return builder.activity;
        }

        private void launchAlipay(String orderInfo) {
            // Each launch makes a new AliPayHelper that shares this builder's activity and
            // callback.
            AliPayHelper aliPayHelper = new AliPayHelper(activity, payCallback);
            aliPayHelper.pay(orderInfo);
        }

        public PayBuilder setCallback(PayCallback payCallback) {
            this.payCallback = payCallback;
            return this;
        }

        public PayBuilder setPayExtra(String payExtra) {
            this.payExtra = payExtra;
            return this;
        }

        private void handleSignMap(WxOrderBean.SignMapEntity signMap) {

        }
    }
}
