/*
 * Lets the user edit a personal signature of at most 31 characters, with a live counter, and
 * optionally look up the current city and province through the AMap location client. initWidget
 * installs the length watcher and pre-fills text passed in the "content" extra. A relocation click
 * builds the location client on first use, asks for location permissions and starts locating; the
 * listener then stores city and province and shows the city. Saving returns the signature, city
 * and province to the caller as an OK result, and onDestroy stops and releases the client if one
 * was built.
 */
package com.melvovia.douyatang.ui.mine.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.CustomerCenterBean;
import com.melvovia.douyatang.ui.base.SimpleActivity;

import app.util.DialogUtils;
import app.util.LogUtils2;
import app.util.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class SignatureActivity extends SimpleActivity {
    public static final String TAG = "SignatureActivity";
    @BindView(R.id.iv_return)
    public ImageView mIvReturn;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_right)
    public TextView mTvRight;
    @BindView(R.id.iv_title_right)
    public ImageView mIvTitleRight;
    @BindView(R.id.iv_title)
    public ImageView mIvTitle;
    @BindView(R.id.edt_content)
    public EditText mEdtContent;
    @BindView(R.id.edt_tv_sum)
    public TextView mEdtTvSum;
    @BindView(R.id.tv_signature_tips)
    public TextView mTvSignatureTips;
    @BindView(R.id.rl_layout)
    public RelativeLayout mRlLayout;
    @BindView(R.id.tv_current_city)
    public TextView mTvCurrentCity;
    @BindView(R.id.tv_relocation)
    public TextView mTvRelocation;
    private Dialog loadingDialog;
    /**
     * Hard cap shared by the counter, the typing watcher and the pre-filled text; the counter
     * always reads "n/31".
     */
    private static final int MAX_LENGTH = 31;
    /**
     * City and province start empty, so a save made without a successful relocation returns empty
     * strings for both.
     */
    private String city = "";
    private String province = "";
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    @Override
    public int getLayoutId() {
        return R.layout.activity_signature;
    }


    @Override
    public void initWidget() {
        mTvTitle.setText(getString(R.string.signature));
        mTvRight.setText(getString(R.string.save));

        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter follows the current length, e.g. 12 typed characters show "12/31";
                // an over-long text is corrected just below.
                mEdtTvSum.setText((editable.length()) + "/" + MAX_LENGTH);
                // Too-long input is cut to the first MAX_LENGTH characters and the cursor moved to
                // the end. setText runs this watcher again, but the cut text is not over the limit,
                // so this branch does not repeat.
                if (editable.length() > MAX_LENGTH) {
                    mEdtTvSum.setText(MAX_LENGTH + "/" + MAX_LENGTH);
                    ToastUtils.show("您的输入超过了字数限制");
                    //截取
                    String removeBlackText = editable.toString().substring(0, MAX_LENGTH);
                    mEdtContent.setText(removeBlackText);
                    // The cut text has exactly MAX_LENGTH characters, so this is its end.
                    mEdtContent.setSelection(MAX_LENGTH);
                }
            }
        });

        // Pre-fills text from the caller and cuts it to the cap, e.g. 40 characters become the
        // first 31. setText runs the watcher, so the counter is updated too, and the cursor is put
        // at the end.
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > MAX_LENGTH) {
                content = content.substring(0, MAX_LENGTH);
            }
            mEdtContent.setText(content);
            mEdtContent.setText(content);
            mEdtContent.setSelection(content.length());
        }
        CustomerCenterBean customerCenter = MsApplication.customerCenter;
    }

    @Override
    public void initAfterView() {
    }


    @Override
    public void onDestroy() {
        // The client exists only after the first relocation click, hence the null check; it is
        // stopped before being destroyed and then dropped.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.iv_return)
    public void onClick(View view) {
        if (view.getId() == R.id.iv_return) {
            finish();
        }
    }

    @OnClick(R.id.tv_right)
    public void onClick() {
        String content = mEdtContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入个性签名!");
            return;
        }

        LogUtils2.info(TAG, "signature = " + content);
        Intent intent = new Intent();
        intent.putExtra("signature", content);
        intent.putExtra("city", city);
        intent.putExtra("province", province);
        this.setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Receives location results: error code 0 stores city and province, shows the city and closes
     * the loading dialog; any other code is only logged.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {//判断是否为空
                if (aMapLocation.getErrorCode() == 0) {//0定位成功
                    // 定位成功，获取具体的地址信息
                    city = aMapLocation.getCity();
                    province = aMapLocation.getProvince();
                    Log.d(TAG, "locationCity = " + city + ",mLocationProvince = " + province);
                    mTvCurrentCity.setText(getString(R.string.trend_location, city));
                    DialogUtils.dismiss(loadingDialog);
                } else {
                    //定位失败
                    LogUtils2.error("location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                    aMapLocation.getErrorCode();
                }
            } else {
                LogUtils2.debug(TAG, "aMapLocation为空");
            }
        }
    };

    private void requestLocationPermission() {
        // The loading dialog opens before permissions are asked, so each denial branch below
        // closes it again.
        loadingDialog = DialogUtils.showLoading(activity, "定位中...", true);
        RxPermissions rxPermission = new RxPermissions(activity);
        // requestEach emits one result for each of the three permission names, so accept runs once
        // per name and every granted one calls startLocation.
        rxPermission.requestEach(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // locationClient is set here because onViewClicked always runs
                            // initLocation before this request when the client is missing.
                            locationClient.startLocation();
                            Log.d(TAG, permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied, but the rationale may still be shown
                            Log.d(TAG, permission.name + " is denied. More info should be provided.");
                            DialogUtils.dismiss(loadingDialog);
                        } else {
                            // Denied permanently
                            Log.d(TAG, permission.name + " is denied.");
                            DialogUtils.dismiss(loadingDialog);
                        }
                    }
                });

    }

    /**
     * Builds the client with the listener and options: battery-saving mode, address lookup turned
     * on so city and province are filled, and a network timeout.
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(activity.getApplicationContext());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);

        // 设置定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置是否返回地址信息
        locationOption.setNeedAddress(true);
        // 30 * 1000 ms, that is a 30-second network timeout.
        locationOption.setHttpTimeOut(30 * 1000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    @OnClick(R.id.tv_relocation)
    public void onViewClicked() {
        // The client is built once; later clicks reuse it and only ask for permissions and locate
        // again.
        if (locationClient == null) {
            initLocation();
        }
        requestLocationPermission();
    }
}
