/*
 * Collects the profile a signed-in user must complete (nickname, sex, avatar, birthday, city and
 * an optional share code) and submits it in one request. initWidget fills the nickname and avatar
 * from the UserInfoData extra. It downloads the remote avatar and uploads it again, so
 * selectedImage holds an uploaded image. It also resolves the share code from preferences, a saved
 * code or the OpenInstall callback. Clicks open the nickname screen, pickers and album, whose
 * results land in fields that submitInfo reads. A successful submit stores the user, opens
 * MainActivity and posts a CallStatusEvent that this activity itself listens for to finish;
 * onResume and submitInfo both send users without a customer id to login.
 */
package com.melvovia.douyatang.ui.mine.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.InitBean;
import com.melvovia.douyatang.module.bean.InitCustomerInfoRequest;
import com.melvovia.douyatang.module.bean.UserInfoData;
import com.melvovia.douyatang.module.db.IMImageInfoBean;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.widget.AddressPickTask;
import com.melvovia.douyatang.widget.framework.entity.City;
import com.melvovia.douyatang.widget.framework.entity.County;
import com.melvovia.douyatang.widget.framework.entity.Province;
import com.melvovia.douyatang.widget.framework.picker.DatePicker;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;
import com.google.zxing.Result;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tbruyelle.rxpermissions2.Permission;

import app.db.DbManager;
import app.network.api.download.DownloadCallback;
import app.network.api.download.FileDownloader;
import app.network.api.observer.ApiObserver;
import app.inject.event.CallStatusEvent;
import app.util.DateUtils;
import app.util.DensityUtil;
import app.util.DialogUtils;
import app.util.LogUtils2;
import app.util.Md5Helper;
import app.util.PhotoPickUtils;
import app.util.PickerUtils;
import app.util.PreferenceUtils;
import app.util.QrCodeDecoder;
import app.util.ToastUtils;
import app.util.image.ImageLoader;
import app.util.RxBus;
import app.util.RxSchedulers;
import app.oss.upload.ImageUploader;

import com.luck.picture.lib.PictureSelector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteInfoActivity extends SimpleActivity {
    public static final String TAG = "CompleteInfoActivity";

    @BindView(R.id.info_tv_nickname)
    public TextView mInfoTvNickname;

    @BindView(R.id.rb_boy)
    public RadioButton mRbBoy;
    @BindView(R.id.rb_girl)
    public RadioButton mRbGirl;
    @BindView(R.id.edt_share_code)
    public EditText mShareCodeEdit;

    @BindView(R.id.tv_birthday)
    public TextView mTvBirthday;

    @BindView(R.id.btn_submit)
    public Button mBtnSubmit;

    @BindView(R.id.tv_city)
    public TextView mTvCity;

    @BindView(R.id.iv_pic)
    public ImageView mIvPic;
    @BindView(R.id.layout_choose_pic)
    public FrameLayout mFlHeaderContainer;

    @BindView(R.id.iv_camera)
    public ImageView mIvCamera;

    /**
     * Passed in as the "user" extra and may be null, in which case the nickname stays blank and no
     * avatar download starts.
     */
    private UserInfoData userInfoData;

    /**
     * -1 means not chosen and blocks submitInfo; the radio listeners set 1 for rb_boy and 0 for
     * rb_girl, and 1 also selects the default boy photo in submitInfo.
     */
    private int sex = -1;
    /**
     * Empty until a date is picked and sent as it is, so the request may carry an empty birthday;
     * city behaves the same way with the city picker.
     */
    private String birthday = "";
    private String city = "";

    /**
     * These request codes only need to differ, so that onActivityResult can tell the nickname
     * result from the album result.
     */
    private static final int REQUEST_NICKNAME = 0x0B;
    private static final int REQUEST_PICK_PHOTO = 0x16;
    private String nickName;

    private boolean canSubmit = true;


    /**
     * Holds the last avatar upload result. Its imageUrl is "empty" when the upload returned no
     * URL, which submitInfo replaces with a default photo, and uploadAvatar resets it to null when
     * the upload fails.
     */
    private IMImageInfoBean selectedImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_complete_info;
    }


    @Override
    public void initBeforeView() {
        getActivityComponent().inject(this);
    }

    @Override
    public void initWidget() {
        userInfoData = (UserInfoData) getIntent().getSerializableExtra("user");
        LogUtils2.debug(TAG, "mUserInfoData = " + userInfoData);
        if (userInfoData != null) {
            // Nicknames over 10 characters are cut to their first 10; a 12-character name keeps
            // characters 0 to 9. The trimmed value is written back into userInfoData as well.
            if (userInfoData.name != null && userInfoData.name.length() > 10) {
                userInfoData.name = userInfoData.name.substring(0, 10);
            }
            nickName = userInfoData.name;
            mInfoTvNickname.setText(nickName);
            loadAvatar();
        }
        DensityUtil.setLightMode(activity, true);

        // Empty when neither preferences nor the saved code give a usable value, and then the
        // manual share code field is shown instead.
        shareCode = fetchShareCode();
        Log.d("install", "complete mShareCode = " + shareCode);
        mShareCodeEdit.setVisibility(TextUtils.isEmpty(shareCode) ? View.VISIBLE : View.GONE);
        updateViews();
        // Any CallStatusEvent, including the one submitInfo posts on success, finishes this
        // screen.
        addDisposable(RxBus.getDefault().toObservable(CallStatusEvent.class).subscribeWith(new ApiObserver<CallStatusEvent>() {
            @Override
            public void onNext(CallStatusEvent callStatusEvent) {
                finish();
            }
        }));

        // Only asks for storage access; the result is not used here
        RxPermissions rxPermissions = new RxPermissions(activity);
        addDisposable(rxPermissions.requestEach(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
            }
        }));
    }

    @Override
    public void initAfterView() {
        mRbBoy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on every check change of either button, including when the other button is
                // unchecked; sexDialogShown keeps this to one open dialog.
                showSexRequiredDialog();
                // Only the newly checked button writes sex, so the value follows the last button
                // selected.
                if (isChecked) {
                    sex = 1;
                    Log.d(TAG, "mSex = " + sex);
                    updateViews();
                }
            }
        });
        mRbGirl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showSexRequiredDialog();
                if (isChecked) {
                    sex = 0;
                    Log.d(TAG, "mSex = " + sex);
                    updateViews();
                }
            }
        });

        mShareCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                // Keep only the digits of the share code
                if (!TextUtils.isEmpty(string) && !TextUtils.isDigitsOnly(string)) {
                    String tempString = "";
                    for (int i = 0; i < string.length(); i++) {
                        // 48 to 57 are the ASCII codes of '0' to '9'.
                        if (string.charAt(i) >= 48 && string.charAt(i) <= 57) {
                            tempString += string.charAt(i);
                        }
                    }
                    mShareCodeEdit.setText(tempString);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showBirthdayPicker() {
        DatePicker picker = PickerUtils.createDatePicker(activity);

        // With no birthday shown, the picker starts at 1995-01-01. Otherwise the shown text is
        // split on '-', so "1990-05-12" selects 1990, 5 and 12.
        if (TextUtils.isEmpty(mTvBirthday.getText())) {
            picker.setSelectedItem(1995, 1, 1);
        } else {
            String birthday = mTvBirthday.getText().toString();
            String[] array = birthday.split("-");
            try {
                picker.setSelectedItem(Integer.parseInt(array[0]), Integer.parseInt(array[1]), Integer.parseInt(array[2]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked parts are joined with '-', the same form the parse above splits, and
                // kept in the field that submitInfo sends.
                birthday = year + "-" + month + "-" + day;
                mTvBirthday.setText(birthday);
                updateViews();
            }
        });
        picker.show();
    }

    private void showCityPicker() {
        AddressPickTask task = new AddressPickTask(this);
        // Only province and city are offered, and the county passed to the callback is ignored.
        task.setHideCounty(true);
        task.setHiddenAllProvince(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtils.show("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Only the city's area name, passed through DateUtils.formatCityName, is kept; the
                // province is not sent.
                CompleteInfoActivity.this.city = DateUtils.formatCityName(city.getAreaName());
                mTvCity.setText(CompleteInfoActivity.this.city);
                updateViews();
            }
        });
        task.execute("广东", "深圳");
    }

    /**
     * Lets showSexRequiredDialog open only one dialog across repeated check changes; it is cleared
     * when that dialog's button is pressed.
     */
    private boolean sexDialogShown = false;

    private void showSexRequiredDialog() {
        if (!sexDialogShown) {
            sexDialogShown = true;
            DialogUtils.showDialog(activity, getString(R.string.choose_sex_message), getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    sexDialogShown = false;
                }
            });
        }
    }

    /**
     * Set by the submit click before submitInfo runs. It is cleared on every early return and in
     * every callback of the request, so repeated taps cannot send a second request while one is
     * pending.
     */
    private boolean isSubmitting = false;

    private void submitInfo() {

        // Without a customer id the request cannot be built, so the user is sent to login and this
        // screen closes.
        if (TextUtils.isEmpty(MsApplication.customerId)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            launchActivity(intent);
            finish();
            isSubmitting = false;
            return;
        }

        String name = mInfoTvNickname.getText().toString();
        // All spaces are stripped, so a nickname made only of spaces counts as empty below.
        if (DateUtils.isNotEmpty(name)) {
            name = name.replace(" ", "");
        }

        if (TextUtils.isEmpty(name)) {
            DialogUtils.showCancelableDialog(activity, "请输入昵称", getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, true);
            isSubmitting = false;
            return;
        }

        if (sex == -1) {
            DialogUtils.showCancelableDialog(activity, "请选择性别", getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, true);
            isSubmitting = false;
            return;
        }

        // selectedImage is null until an upload has returned a result, which leaves imageUrl empty
        // and leads to the album prompt below.
        String imageUrl = "";
        String imageMd5 = "";
        if (selectedImage != null) {
            imageUrl = selectedImage.imageUrl;
            imageMd5 = selectedImage.imageMd5;

            // No uploaded avatar: fall back to the default photo for the chosen sex
            if (imageUrl.equals("empty")) {
                // Without init data, loadInitData starts a fetch while imageUrl stays "empty", so
                // this tap ends at the album prompt.
                if (MsApplication.initHttpBean != null) {
                    if (sex == 1) {
                        // Writing the default back into selectedImage means a later submit sends
                        // this photo directly, even if sex has changed since.
                        imageUrl = selectedImage.imageUrl = MsApplication.initHttpBean.defaultBoyPhoto;
                    } else {
                        imageUrl = selectedImage.imageUrl = MsApplication.initHttpBean.defaultGirlPhoto;
                    }
                } else {
                    loadInitData();
                }
            }
        }

        if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("empty")) {
            DialogUtils.showDialog(activity, "去相册选择头像", getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Pressing OK clicks the avatar container, which opens the album through
                    // onClick.
                    mFlHeaderContainer.performClick();
                    dialog.dismiss();
                }
            });
            isSubmitting = false;
            return;
        }

        // Falls back first to the stored app_share_id, which the install callback may have saved
        // after initWidget ran, and then to the text typed in the share code field.
        if (TextUtils.isEmpty(shareCode)) {
            shareCode = MsApplication.getSpHelper().getString("app_share_id", "");
        }

        // Sends the birthday and city as picked (possibly empty), the nickname without spaces, and
        // the uploaded or default avatar URL with the upload's MD5.
        InitCustomerInfoRequest request = new InitCustomerInfoRequest(birthday, city, MsApplication.customerId, imageUrl, imageMd5, name + "", sex, TextUtils.isEmpty(shareCode) ? mShareCodeEdit.getText().toString() : shareCode);
        LogUtils2.debug(TAG, "json:" + JSON.toJSONString(request));


        addDisposable(dataManager.initCustomerInfo(request)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<Object>(activity) {

                    @Override
                    public void onNext(Object o) {
                        // Saves the application's current user bean to the local database before
                        // leaving.
                        DbManager.getInstance().getDaoSession().insertOrReplace(MsApplication.userBean);

                        Intent intent = new Intent(activity, MainActivity.class);
                        launchActivity(intent);

                        // Closes this screen through the subscription made in initWidget and also
                        // reaches any other subscriber of the event.
                        RxBus.getDefault().post(new CallStatusEvent());
                        isSubmitting = false;
                    }

                    @Override
                    public void onError(ApiException ex) {
                        super.onError(ex);
                        isSubmitting = false;
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        isSubmitting = false;
                    }

                }));
    }

    private void loadAvatar() {
        String path = getCacheDir().getAbsolutePath();
        // The cache file is named by the MD5 of the icon URL and deleted first, so the download
        // writes a fresh copy.
        String name = Md5Helper.md5(userInfoData.iconurl);
        final File fileMe = new File(path, name);
        if (fileMe.exists()) {
            fileMe.delete();
        }

        FileDownloader download = new FileDownloader();
        // Only onFinish acts; on a download error selectedImage stays null, and submitInfo will
        // then ask for an album photo.
        DownloadCallback<ResponseBody> responseDownload = new DownloadCallback<ResponseBody>(path, name, false) {
            @Override
            public void onFinish() {
                // Shows the downloaded file at once, then uploads it and keeps the first result.
                // An empty URL is marked "empty" and the boy placeholder is shown.
                String filePath = fileMe.getAbsolutePath();
                ImageLoader.load(activity, filePath, mIvPic);
                ImageUploader uploader = new ImageUploader();
                addDisposable(uploader.uploadPath(filePath, 9, false)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<IMImageInfoBean>>() {
                            @Override
                            public void accept(List<IMImageInfoBean> imImageInfoBeans) throws Exception {
                                if (imImageInfoBeans != null && imImageInfoBeans.size() > 0) {
                                    selectedImage = imImageInfoBeans.get(0);

                                    if (TextUtils.isEmpty(selectedImage.imageUrl)) {
                                        selectedImage.imageUrl = "empty";
                                        ImageLoader.loadResource(activity, R.drawable.ic_boy, mIvPic);
                                    } else {
                                        ImageLoader.load(activity, selectedImage.imageUrl, mIvPic);
                                    }

                                }
                            }
                        }));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long downloadProgress, long total) {

            }

            @Override
            public void onSuccess(ResponseBody responseBody) {

            }
        };
        // Uses the application's shared HTTP client; userInfoData is non-null here because
        // initWidget calls this only inside its null check.
        download.download(MsApplication.getAppComponent().getHttpClient(), userInfoData.iconurl, responseDownload);
    }

    private String shareCode;

    /**
     * Fetches init data and passes any non-null result to MsApplication.applyInitBean; submitInfo
     * calls this when the default photos are not available.
     */
    private void loadInitData() {
        addDisposable(dataManager.fetchInitData().compose(RxSchedulers.ioMain()).compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<InitBean>() {
                    @Override
                    public void onNext(InitBean initBean) {
                        if (initBean != null) {
                            MsApplication.applyInitBean(initBean);
                        }
                    }
                }));
    }

    /**
     * Returns the stored app_share_id at once when present. Otherwise it starts OpenInstall, whose
     * callback may set shareCode later, and meanwhile returns the saved code only if it is all
     * digits with 7 to 10 characters. For example, "12345678" is kept, while "123456" and
     * "12345678901" both give an empty string.
     */
    public String fetchShareCode() {
        String shareCode = MsApplication.getSpHelper().getString("app_share_id", "");
        if (!TextUtils.isEmpty(shareCode)) {
            return shareCode;
        }

        OpenInstall.init(getApplication());
        OpenInstall.getInstall(this::handleInstallData);

        String phone = PreferenceUtils.getInstance().getSavedCode();
        if (!DateUtils.isNotEmpty(phone) || !TextUtils.isDigitsOnly(phone)) {
            phone = "";
        } else if (phone.length() <= 6 || phone.length() >= 11) {
            phone = "";
        }
        return phone;
    }

    /**
     * Reads shareId from the install data JSON. A non-empty value replaces shareCode, and while
     * the view is bound it also sets the field's visibility and stores the value as app_share_id,
     * so later calls of fetchShareCode return early.
     */
    private void handleInstallData(AppData appData, com.fm.openinstall.model.Error error) {
        if (appData == null) {
            return;
        }

        String installData = appData.getData();
        Log.d("OpenInstall", "getInstall : installData = " + installData);

        if (!TextUtils.isEmpty(installData)) {
            try {
                JSONObject jsonObject = new JSONObject(installData);
                if (jsonObject.has("shareId")) {
                    String shareCode = jsonObject.getString("shareId");
                    if (!TextUtils.isEmpty(shareCode)) {
                        this.shareCode = shareCode;
                        if (mShareCodeEdit != null) {
                            mShareCodeEdit.setVisibility(TextUtils.isEmpty(shareCode) ? View.VISIBLE : View.GONE);
                            MsApplication.getSpHelper().putString("app_share_id", shareCode);
                        }
                    }
                }
            } catch (JSONException e) {
                // JSON that does not parse is only logged, and shareCode keeps its earlier value.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous avatar and nickname stay.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked item is used.
                    LocalMedia media = selectList.get(0);
                    uploadAvatar(media.getPath());
                    break;

                case REQUEST_NICKNAME:
                    // The nickname screen returns its text in the "nickname" extra, and submitInfo
                    // later reads it back from this view.
                    mInfoTvNickname.setText(data.getStringExtra("nickname"));
                    updateViews();
                    break;
            }
        }
    }


    private void uploadAvatar(String path) {
        // Pictures containing a QR code are rejected as avatars
        Result result = QrCodeDecoder.decode(path);
        if (result != null && !TextUtils.isEmpty(result.getText())) {
            ToastUtils.show(getString(R.string.contain_qr_code));
            return;
        }

        // The loading dialog is dismissed by the success handler when results arrive, or by the
        // error handler.
        loadingDialog = DialogUtils.showLoading(this.activity, "", true);

        ImageUploader uploader = new ImageUploader();
        // The first result becomes selectedImage. When it has no URL it is marked "empty" and the
        // local file is shown, so submitInfo later swaps in a default photo.
        addDisposable(uploader.uploadPath(path, 1, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IMImageInfoBean>>() {
                    @Override
                    public void accept(List<IMImageInfoBean> imImageInfoBeans) throws Exception {
                        if (imImageInfoBeans != null && imImageInfoBeans.size() > 0) {
                            updateViews();
                            loadingDialog.dismiss();
                            selectedImage = imImageInfoBeans.get(0);

                            String url = selectedImage.imageUrl;
                            if (TextUtils.isEmpty(url)) {
                                selectedImage.imageUrl = "empty";
                                ImageLoader.load(activity, selectedImage.imageLocalPath, mIvPic);
                            } else {
                                ImageLoader.load(activity, url, mIvPic);
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadingDialog.dismiss();
                        // Clearing the selection makes submitInfo prompt for a new photo instead
                        // of sending an earlier one.
                        selectedImage = null;
                        updateViews();
                        ToastUtils.show("头像上传失败:" + throwable.getMessage());
                    }
                }));
    }

    @OnClick({2131297135, 2131298229, 2131298255, 2131296834, 2131296473})
    public void onClick(View view) {
        // Dispatches on the clicked view's resource id; the submit case checks isSubmitting, so
        // only one submitInfo runs at a time.
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;

            case R.id.info_tv_nickname:
                Intent intent = new Intent(activity, NickNameActivity.class);
                intent.putExtra("nickName", mInfoTvNickname.getText().toString());
                launchActivityForResult(intent, REQUEST_NICKNAME);
                break;

            case R.id.tv_birthday:
                showBirthdayPicker();
                break;

            case R.id.tv_city:
                showCityPicker();
                break;

            case R.id.btn_submit:
                if (!isSubmitting) {
                    isSubmitting = true;
                    submitInfo();
                }
                break;

            case R.id.layout_choose_pic:
                // The album result comes back in onActivityResult under REQUEST_PICK_PHOTO.
                PhotoPickUtils.openAlbum(activity, REQUEST_PICK_PHOTO);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so a session lost while the screen was away sends the user to
        // login.
        if (TextUtils.isEmpty(MsApplication.customerId)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            launchActivity(intent);
            finish();
        }
    }

    private void updateViews() {
    }

    /**
     * Created by uploadAvatar and dismissed in its result handlers.
     */
    private Dialog loadingDialog;

}
