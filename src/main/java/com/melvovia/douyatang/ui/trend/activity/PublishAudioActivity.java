/*
 * Lets the user publish a recorded audio clip as a post, with a cover image, text, an optional
 * keyword tag and the current city. initWidget reads the launch extras, fetches the keyword tags
 * for the flow layout, builds the location client and asks for the location permission; the
 * location listener then fills cityName and provinceName. On submit, the audio is uploaded first
 * unless uploadedAudioUrl is already set, and submitDynamic then builds a DynamicDto and saves it.
 * Changing the cover picks an image, rejects it if it holds a QR code and uploads it; submitting
 * is refused while uploadingCover is true.
 */
package com.melvovia.douyatang.ui.trend.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.AudioData;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.OssUploadBean;
import com.melvovia.douyatang.module.bean.TrendKeyWord;
import com.melvovia.douyatang.module.db.IMImageInfoBean;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.base.SkinActivity;
import com.melvovia.douyatang.ui.trend.module.DynamicDto;
import com.melvovia.douyatang.ui.trend.widget.AitEditTextView;
import com.melvovia.douyatang.ui.trend.widget.audio_play_view.AudioPlayerView;
import com.melvovia.douyatang.widget.flowlayout.FlowLayout;
import com.melvovia.douyatang.widget.flowlayout.TagAdapter;
import com.melvovia.douyatang.widget.flowlayout.TagFlowLayout;
import com.google.zxing.Result;
import com.luck.picture.lib.entity.LocalMedia;

import app.network.api.observer.ApiObserver;
import app.util.DialogUtils;
import app.util.LogUtils2;
import app.util.PhotoPickUtils;
import app.util.QrCodeDecoder;
import app.util.ToastUtils;
import app.util.RxSchedulers;
import app.oss.upload.ImageUploader;
import app.oss.upload.UploadCallback;
import com.luck.picture.lib.PictureSelector;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the audio view's delete and change-cover listener, so those buttons inside the player
 * route back to onDelete and onChangeCover here.
 */
public class PublishAudioActivity extends SimpleActivity implements AudioPlayerView.OnDeleteListener,
        AudioPlayerView.OnChangeCoverListener {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.btn_submit)
    public Button mBtnSubmit;
    @BindView(R.id.ap_view)
    public AudioPlayerView mApView;
    @BindView(R.id.tv_current_city)
    public TextView mTvCurrentCity;
    @BindView(R.id.tv_relocation)
    public TextView mTvRelocation;
    @BindView(R.id.flowLayout)
    public TagFlowLayout mFlowLayout;
    @BindView(R.id.tv_input_limit)
    public TextView mTvInputLimit;
    @BindView(R.id.edt_input)
    public AitEditTextView mEdtContent;
    @BindView(R.id.layout_recommend)
    public LinearLayout mLayoutRecommend;

    /**
     * The two request codes tell the album result apart from the keyword search result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_COVER = 0X23;
    private static final int REQUEST_CODE_SEARCH_KEYWORD = 0X25;
    /**
     * Local path of the recording; the file is deleted once its upload succeeds.
     */
    private String audioFilePath;
    /**
     * Empty until the audio upload succeeds; once set, a later submit skips the upload and goes
     * straight to submitDynamic.
     */
    private String uploadedAudioUrl;
    /**
     * Only used to format the limit label text in initWidget.
     */
    private int maxInputLength = 140;
    private int audioDuration;
    private Dialog submitDialog;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private Dialog loadingDialog;
    private String provinceName;
    private String cityName;
    private List<TrendKeyWord> keyWords;
    private TagAdapter<TrendKeyWord> keyWordAdapter;
    private String photoUrl;
    /**
     * Set only by a cover upload that passes the server check; submitDynamic prefers it and falls
     * back to photoUrl when it is empty.
     */
    private String coverUrl;
    /**
     * True from the start of a cover upload until its success or error callback runs.
     */
    private boolean uploadingCover;
    /**
     * Set by the permission result and read by submitDynamic to block posting without a city.
     */
    private boolean locationDenied;
    /**
     * Overwritten in submitDynamic from the edit view, so a tag only counts if the edit view still
     * holds it at submit time.
     */
    private TrendKeyWord selectedKeyWord;

    /**
     * Builds a fresh client each time, which is why the relocation click destroys the old one
     * before calling this again; the listener must already exist, because it is registered here.
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(activity.getApplicationContext());
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //返回地址信息
        locationOption.setNeedAddress(true);

        // 30000 ms gives the network lookup 30 seconds.
        locationOption.setHttpTimeOut(30000);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    /**
     * The extra keys here must match those read back in initWidget; duration goes in as "time".
     */
    public static void launch(Context context, String audioFilePath, String photoUrl, int duration, String keyWord) {
        Intent intent = new Intent(context, PublishAudioActivity.class);
        intent.putExtra("filePath", audioFilePath);
        intent.putExtra("photoUrl", photoUrl);
        intent.putExtra("time", duration);
        intent.putExtra("keyWord", keyWord);
        context.startActivity(intent);
    }

    /**
     * On error code 0 it stores city and province, shows the city, destroys the client so that no
     * more updates come, hides the relocation button and closes the loading dialog. On an error or
     * a null location it only logs, and the loading dialog is not closed on that path.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    cityName = aMapLocation.getCity();//城市信息
                    provinceName = aMapLocation.getProvince();
                    mTvCurrentCity.setText(getString(R.string.trend_location, cityName));
                    locationClient.onDestroy();
                    mTvRelocation.setVisibility(View.GONE);
                    DialogUtils.dismissDialog(loadingDialog);
                } else {
                    LogUtils2.warn("location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    aMapLocation.getErrorCode();
                }
            } else {
                LogUtils2.info("SkinActivity", "aMapLocation为空");
            }
        }
    };

    /**
     * Location starts only when the permission result reports granted. Every other outcome marks
     * location as denied.
     */
    private void requestLocationPermission() {
        // The loading dialog is opened before the request; it is closed by the listener after a
        // fix, or in the denied branches below.
        loadingDialog = DialogUtils.showLoadingDialog(activity, "定位中...", true);
        addDisposable(new RxPermissions(activity).requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Permission>() {

                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            locationClient.startLocation();
                            locationDenied = false;
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            locationDenied = true;
                            DialogUtils.dismissDialog(loadingDialog);
                        } else {
                            locationDenied = true;
                            DialogUtils.dismissDialog(loadingDialog);
                        }
                    }
                }));
    }

    /**
     * A null or empty list hides the tag layout and leaves keyWords and keyWordAdapter unset,
     * which onActivityResult checks for. Otherwise it keeps the list so that selected positions
     * can be mapped back to tags.
     */
    private void showKeyWordList(List<TrendKeyWord> keyWords) {
        if (keyWords == null || keyWords.size() <= 0) {
            mFlowLayout.setVisibility(View.GONE);
            return;
        }

        this.keyWords = keyWords;

        mFlowLayout.setVisibility(View.VISIBLE);
        HashSet<Integer> initSet = new HashSet<>();

        // With at most one selection, the select listener's position set holds zero or one
        // element.
        mFlowLayout.setMaxSelectCount(1);
        keyWordAdapter = new TagAdapter<TrendKeyWord>(keyWords) {
            @Override
            public View getView(FlowLayout parent, int position, TrendKeyWord keyWord) {
                TextView tv = (TextView) View.inflate(activity, R.layout.layout_flow_key_word, null);
                tv.setText(getString(R.string.key_word_area, keyWord.keyWord));
                return tv;
            }
        };

        // Starts with no tag selected, even when a keyword came in through the launch extras.
        keyWordAdapter.setSelectedList(initSet);

        mFlowLayout.setAdapter(keyWordAdapter);
    }

    /**
     * Shows msg with an OK button that closes the dialog and finishes the activity; submitDynamic
     * calls it when the save response code is 0, so the screen closes on that path. A null msg
     * shows as "null" through the string concatenation.
     */
    private void showErrorDialog(String msg) {
        DialogUtils.showAlertDialog(activity, "" + msg, getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }

    private void submitDynamic() {
        // Submission is blocked only when there is no city and permission was denied. If the
        // lookup simply hasn't answered yet, the post goes out with the default
        // place name.
        if (TextUtils.isEmpty(cityName) && locationDenied) {
            // Closes the loading dialog that uploadAudioAndSubmit opened before this call.
            DialogUtils.dismissDialog(submitDialog);
            DialogUtils.showAlertDialog(activity, getString(R.string.address_trend_tips), "好的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            return;
        }
        // A lookup that hasn't answered yet leaves cityName and provinceName empty, so each falls
        // back to the default place string on its own.
        if (TextUtils.isEmpty(cityName)) {
            cityName = getString(R.string.address_defalut);
        }
        if (TextUtils.isEmpty(provinceName)) {
            provinceName = getString(R.string.address_defalut);
        }
        DynamicDto dto;
        String contentStr = mEdtContent.getText().toString().trim();
        // When the edit view holds a keyword, the keyword text is cut out of the content and sent
        // as its own field. For example, if the edit view's keyword string is "ABC" and the
        // content is "ABC hello", the content sent is "hello".
        if ((selectedKeyWord = mEdtContent.getKeyWords()) != null) {
            contentStr = contentStr.replace(mEdtContent.getKeyWordString(), "").trim();
            LogUtils2.info("SkinActivity", "关键词");
            dto = new DynamicDto(selectedKeyWord.keyWord,
                    new DynamicDto.AddressEntity(provinceName, cityName),
                    MsApplication.customerId, 2, contentStr,
                    TextUtils.isEmpty(coverUrl) ? photoUrl : coverUrl, audioDuration, uploadedAudioUrl);
        } else {
            LogUtils2.info("SkinActivity", "普通");
            dto = new DynamicDto(new DynamicDto.AddressEntity(provinceName, cityName), MsApplication.customerId,
                    2,
                    contentStr, TextUtils.isEmpty(coverUrl) ? photoUrl : coverUrl, audioDuration, uploadedAudioUrl);
        }

        // RxSchedulers.transformer wraps the save call, and the observer is added as a disposable
        // with the activity's others.
        addDisposable(MsApplication.getAppComponent().getApiService().saveDynamic(dto)
                .compose(RxSchedulers.transformer())
                .subscribeWith(new ApiObserver<HttpResponse<Object>>() {
                    @Override
                    public void onNext(HttpResponse<Object> responseResult) {
                        submitDialog.dismiss();
                        // Code 0 shows the message and closes the screen on OK; any other code
                        // only shows a toast and keeps the screen, so a retry reuses
                        // uploadedAudioUrl and does not upload again.
                        if (responseResult.getCode() == 0) {
                            showErrorDialog(responseResult.getMessage());
                        } else {
                            ToastUtils.show(responseResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The base observer handles the ApiException first; the dialog is then
                        // closed so the user can press submit again.
                        super.onError(e);
                        submitDialog.dismiss();
                    }
                }));
    }

    /**
     * Shows the submit dialog and uploads only the audio file as a single-item list. The first
     * success entry's ossAbsPath becomes uploadedAudioUrl before submitDynamic runs. An empty
     * success list, or an error, closes the dialog and shows a toast without posting.
     */
    private void uploadAudioAndSubmit() {
        if (uploadingCover) {
            ToastUtils.show("正在上传封面,请稍后重试");
            return;
        }
        submitDialog = DialogUtils.showLoadingDialog(activity, "正在提交请稍后.....", false);

        List<OssUploadBean> ossUploadBeans = new ArrayList<>();
        ossUploadBeans.add(new OssUploadBean(audioFilePath, 10));

        ImageUploader imageUploader = new ImageUploader();

        imageUploader.uploadBeans(ossUploadBeans, new UploadCallback() {
            @Override
            public void onFinish(List<OssUploadBean> successList, List<OssUploadBean> failedList) {
                if (successList == null || successList.size() == 0) {
                    submitDialog.dismiss();
                    ToastUtils.show("上传失败,请重试");
                    return;
                }
                uploadedAudioUrl = successList.get(0).ossAbsPath;
                // After this delete, the recording exists only at uploadedAudioUrl; the submit
                // click then takes the submitDynamic branch, so it never tries to re-upload the
                // missing file.
                new File(audioFilePath).delete();
                submitDynamic();
            }

            @Override
            public void onError(ApiException e) {
                submitDialog.dismiss();
                ToastUtils.show(e.getCode() + e.getDisplayMessage());
            }
        });
    }

    /**
     * The upload runs on the io scheduler, and its result is handled on the main thread because it
     * touches views and shared fields.
     */
    private void uploadCoverImage(String compressImage) {
        uploadingCover = true;
        ImageUploader imageUploader = new ImageUploader();
        addDisposable(imageUploader.uploadPath(compressImage, 2, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IMImageInfoBean>>() {

                    @Override
                    public void accept(List<IMImageInfoBean> imImageInfoBeans) throws Exception {
                        uploadingCover = false;
                        LogUtils2.info("SkinActivity", "上传完成imImageInfoBeans = " + JSON.toJSONString(imImageInfoBeans));
                        for (IMImageInfoBean imImageInfoBean : imImageInfoBeans) {
                            // An image counts as accepted only if it has no qrCode and isCheck is
                            // 1. A rejected image shows its errorMsg, and the preview goes back to
                            // photoUrl. coverUrl is left unchanged, so an earlier accepted cover
                            // would still be the one sent.
                            if (TextUtils.isEmpty(imImageInfoBean.qrCode) && imImageInfoBean.isCheck == 1) {
                                coverUrl = imImageInfoBean.imageUrl;
                                mApView.setCoverUrl(coverUrl);
                            } else {
                                ToastUtils.show(imImageInfoBean.errorMsg + " 上传失败");
                                mApView.setCoverUrl(photoUrl);
                            }
                        }
                    }

                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Clearing the flag here too keeps submit from being blocked for good
                        // after a failed upload; the preview keeps the local image that was
                        // picked.
                        ToastUtils.show(throwable.getMessage());
                        uploadingCover = false;
                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_audio;
    }

    /**
     * Order matters: the keyword extra is put into the edit view before any tag loads, and
     * initLocation must run before requestLocationPermission because the granted branch calls
     * startLocation on the client.
     */
    @Override
    public void initWidget() {

        String keyWordExt = getIntent().getStringExtra("keyWord");
        mEdtContent.enableAt(true);
        mEdtContent.bindInputLimitView(mTvInputLimit);
        if (!TextUtils.isEmpty(keyWordExt)) {
            selectedKeyWord = new TrendKeyWord(keyWordExt);
            mEdtContent.setKeyWords(selectedKeyWord);
        }

        mTvTitle.setText(R.string.tx_pulish_audio);
        mTvInputLimit.setText(String.format(getString(R.string.tx_can_input_limit), maxInputLength));

        Intent intent = getIntent();
        audioFilePath = intent.getStringExtra("filePath");
        photoUrl = intent.getStringExtra("photoUrl");
        audioDuration = intent.getIntExtra("time", 0);
        // setActivity casts the host to SkinActivity, so this screen relies on activity being one.
        mApView.setAudioData(new AudioData(audioFilePath, photoUrl, audioDuration, true))
                .setDeleteListener(this)
                .setChangeCoverListener(this)
                .setActivity((SkinActivity) activity);

        // Tags load asynchronously; until they arrive, keyWords stays null and the flow layout
        // shows nothing.
        addDisposable(appComponent.getTrendKeyWords()
                .compose(RxSchedulers.transformer())
                .compose(RxSchedulers.responseTransformer())
                .subscribeWith(new ApiObserver<List<TrendKeyWord>>() {
                    @Override
                    public void onNext(List<TrendKeyWord> trendKeyWords) {
                        showKeyWordList(trendKeyWords);
                    }
                }));

        // The loop keeps the last element of the set; with at most one selection, tapping the
        // third tag gives {2}, which maps to keyWords.get(2). An empty set removes the keyword
        // from the edit view.
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(final Set<Integer> selectPosSet) {
                LogUtils2.debug("SkinActivity", "selectPosSet = " + selectPosSet);
                if (selectPosSet.size() > 0) {
                    int position = 0;
                    for (Integer integer : selectPosSet) {
                        position = integer;
                    }
                    selectedKeyWord = keyWords.get(position);
                    mEdtContent.setKeyWords(selectedKeyWord);
                } else {
                    mEdtContent.setKeyWords(null);
                }
            }
        });
        initLocation();
        requestLocationPermission();
    }

    /**
     * Asks before discarding the post. Confirming finishes the activity and does not delete the
     * local recording; cancelling only closes the dialog. The back button and the return icon both
     * route here.
     */
    @Override
    public void onDelete() {
        DialogUtils.showConfirmDialog(activity, getString(R.string.tx_audio_del_tips), getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
                dialog.dismiss();
            }
        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackClick() {
        onDelete();
    }

    /**
     * Results other than RESULT_OK are ignored for both request codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == REQUEST_CODE_PICK_COVER) {
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            // Only the first picked item is used as the cover.
            final String image = localMedias.get(0).getPath();
            // An image whose QR decode yields text is rejected before any upload, and the cover
            // stays as it was.
            Result decode = QrCodeDecoder.decode(image);
            if (decode != null && !TextUtils.isEmpty(decode.getText())) {
                ToastUtils.show(getString(R.string.contain_qr_code));
                return;
            }
            // The local image is previewed at once; uploadCoverImage later keeps it or reverts to
            // photoUrl.
            mApView.setCoverUrl(image);
            uploadCoverImage(image);
        } else if (requestCode == REQUEST_CODE_SEARCH_KEYWORD) {
            // The searched keyword goes into the edit view even when it is not in the loaded tag
            // list.
            String keyWord = data.getStringExtra("keyWord");
            selectedKeyWord = new TrendKeyWord(keyWord);
            mEdtContent.setKeyWords(selectedKeyWord);
            // keyWords is null if the tags never loaded or came back empty, and keyWordAdapter is
            // then also unset, so both are skipped.
            if (keyWords != null) {
                int selectIndex = -1;
                // The flow selection is kept in step with the search result. With tags "a" and
                // "b", a search returning "b" selects index 1; a search returning "c" clears the
                // selection. If several tags match, the last one wins.
                for (TrendKeyWord trendKeyWord : keyWords) {
                    if (trendKeyWord.keyWord.equals(keyWord)) {
                        selectIndex = keyWords.indexOf(trendKeyWord);
                    }
                }
                if (selectIndex != -1) {
                    keyWordAdapter.setSelectedList(selectIndex);
                } else {
                    keyWordAdapter.setSelectedList(new HashSet<>());
                }
            }
        }
    }

    /**
     * Releases the shared player service, if one exists, and stops the location client so that it
     * sends no more callbacks after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != MsApplication.getPlayerService()) {
            MsApplication.getPlayerService().release();
        }
        locationClient.onDestroy();
    }

    @OnClick({R.id.iv_return, R.id.btn_submit, R.id.tv_relocation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                onDelete();
                break;
            case R.id.btn_submit:
                // An empty uploadedAudioUrl means the audio hasn't been uploaded yet; otherwise
                // the earlier upload is reused.
                if (TextUtils.isEmpty(uploadedAudioUrl)) {
                    uploadAudioAndSubmit();
                } else {
                    submitDynamic();
                }
                break;
            case R.id.tv_relocation:
                // Relocation destroys the current client, builds a new one and asks for permission
                // again, which opens a new loading dialog.
                locationClient.onDestroy();
                initLocation();
                requestLocationPermission();
                break;
        }
    }

    @Override
    public void onChangeCover() {
        // The picked image comes back through onActivityResult under REQUEST_CODE_PICK_COVER.
        PhotoPickUtils.openAlbum(activity, REQUEST_CODE_PICK_COVER);
    }

    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        // The search screen returns the chosen keyword in the "keyWord" extra, which
        // onActivityResult reads.
        SearchKeyWordActivity.launchForResult(this,REQUEST_CODE_SEARCH_KEYWORD);
    }
}
