/*
 * Report screen: initWidget wires a length-capped text field with a live counter, a picture grid,
 * and single-choice reason tags filled from the server's accusation config. Picked pictures come
 * back through onActivityResult into the shared pictures list that the grid shows. Submitting
 * uploads the pictures, sends the report with their URLs and, when the switch is on, adds the
 * reported customer to the blacklist, all as one chained request. Success closes the screen;
 * failure re-enables the button and shows the message.
 */
package com.melvovia.douyatang.ui.main.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.AccusationConfigBean;
import com.melvovia.douyatang.module.bean.DoReportBean;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.db.IMImageInfoBean;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.widget.flowlayout.FlowLayout;
import com.melvovia.douyatang.widget.flowlayout.TagAdapter;
import com.melvovia.douyatang.widget.flowlayout.TagFlowLayout;
import com.melvovia.douyatang.widget.switchbtn.SwitchButton;

import app.network.api.ActivityPresenter;
import app.network.api.ApiService;
import app.network.api.observer.ApiObserver;
import app.oss.upload.ImageUploader;
import app.util.PhotoPickUtils;
import app.util.RxSchedulers;
import app.util.ToastUtils;
import app.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Flowable;

/**
 * Reports the customer in the "customId" extra: one of the server's reasons, a text, up to
 * MAX_PICTURES pictures (uploaded first); with the switch on, that customer is also blocked.
 */
public class ComplainForMainActivity extends SimpleActivity {
    /**
     * MAX_TEXT caps the description, MAX_PICTURES sets both the grid's column count and the
     * picture limit, and REQUEST_PICTURE tags the album result.
     */
    private static final int MAX_TEXT = 200, MAX_PICTURES = 4, REQUEST_PICTURE = 1001;
    public TextView mTvTitle;
    public TextView mTvRight;
    public EditText mEdtContent;
    public TextView mEdtTvSum;
    public TagFlowLayout mFlowLayout;
    public Button mBtnSubmit;
    public RecyclerView mRecyclerView;
    public SwitchButton mSbtnAddBlack;

    public ActivityPresenter presenter;
    /**
     * Empty until the config arrives; the tag adapter is then built on this same list, so a
     * selected tag's index is the reason's position here.
     */
    private List<String> reasons = new ArrayList<>();
    /**
     * The picked pictures' paths, then "default" for the add tile while there is room.
     */
    private final List<String> pictures = new ArrayList<>(Collections.singletonList("default"));
    private BaseQuickAdapter<String, BaseViewHolder> pictureAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_complain_for_main;
    }

    @Override
    public void initBeforeView() {
        createComponent().injectComplainForMainActivity(this);
    }

    /**
     * Shows the text's length over max in sum as the user types.
     */
    public static void showCount(EditText edit, TextView sum, int max) {
        // The counter starts at "0/200" here and afterTextChanged rewrites it, e.g. "37/200" after
        // 37 characters; the length filter set just before keeps it from passing 200/200.
        sum.setText("0/" + max);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sum.setText(s.length() + "/" + max);
            }
        });
    }

    @Override
    public void initWidget() {
        mTvTitle.setText("举报");
        mFlowLayout.setMaxSelectCount(1);
        mEdtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT)});
        mEdtContent.setHint("请描述举报内容");
        showCount(mEdtContent, mEdtTvSum, MAX_TEXT);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, MAX_PICTURES));
        // The adapter is given the pictures list itself, so changing that list and calling
        // notifyDataSetChanged redraws the grid.
        pictureAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_album, pictures) {
            @Override
            protected void convert(BaseViewHolder helper, final String item) {
                // The "default" entry is the add tile: it shows the add icon, hides the delete
                // button and opens the album on tap; any other entry is loaded as an image path.
                boolean add = item.equals("default");
                ImageView picture = helper.getView(R.id.item_album_iv);
                if (add) {
                    picture.setImageResource(R.drawable.ic_add_iv);
                } else {
                    ImageLoader.load(mContext, item, picture);
                }
                helper.setGone(R.id.item_album_delete, !add);
                picture.setOnClickListener(v -> {
                    if (add) {
                        PhotoPickUtils.openAlbum(activity, REQUEST_PICTURE);
                    }
                });
                helper.getView(R.id.item_album_delete).setOnClickListener(v -> {
                    // remove(item) drops the first equal path; the add tile is then restored if
                    // the list was full, e.g. four pictures and no tile become three pictures plus
                    // the tile.
                    pictures.remove(item);
                    if (!pictures.contains("default")) {
                        pictures.add("default");
                    }
                    notifyDataSetChanged();
                });
            }
        };
        mRecyclerView.setAdapter(pictureAdapter);
        // Reasons arrive asynchronously; until onNext runs the flow layout has no tags, so
        // submitting stops at the "choose a reason" toast.
        addDisposable(MsApplication.getAppComponent().getApiService().getAccusationConfig()
                .compose(RxSchedulers.rxSchedulerHelper())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<AccusationConfigBean>() {
                    @Override
                    public void onNext(AccusationConfigBean config) {
                        reasons = config.accusationTypes;
                        mFlowLayout.setAdapter(new TagAdapter<String>(reasons) {
                            @Override
                            public View getView(FlowLayout parent, int position, String reason) {
                                TextView tag = (TextView) View.inflate(activity, R.layout.layout_flow_key_word, null);
                                tag.setText(reason);
                                return tag;
                            }
                        });
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first picked item is used, and a cancelled or empty pick changes nothing.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && !PictureSelector.obtainMultipleResult(data).isEmpty()) {
            // Inserting at size() - 1 keeps the add tile last, e.g. [a, default] becomes [a, b,
            // default].
            pictures.add(pictures.size() - 1, PictureSelector.obtainMultipleResult(data).get(0).getPath());
            // Four paths plus the tile make five entries, so the tile is dropped and the grid
            // holds exactly four pictures with no way to add more.
            if (pictures.size() > MAX_PICTURES) {
                pictures.remove("default");
            }
            pictureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the return arrow; the no-argument overload below is the submit handler.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_return) {
            finish();
        }
    }

    public void onViewClicked() {
        if (mFlowLayout.getSelectedList().isEmpty()) {
            ToastUtils.show("请选择举报原因");
            return;
        }
        final String customId = getIntent().getStringExtra("customId");
        // With setMaxSelectCount(1) the selected set holds at most one tag index, which is looked
        // up in reasons.
        final String reason = reasons.get(mFlowLayout.getSelectedList().iterator().next());
        final String text = mEdtContent.getText().toString().trim();
        final ApiService apiService = MsApplication.getAppComponent().getApiService();
        final boolean block = mSbtnAddBlack.isChecked();
        // A copy, so removing the add tile here leaves the grid's list untouched.
        List<String> paths = new ArrayList<>(pictures);
        paths.remove("default");
        // Stays disabled until the chain ends: onNext finishes the screen, onError turns it back
        // on.
        mBtnSubmit.setEnabled(false);
        addDisposable(new ImageUploader().uploadPaths(paths, 4, false).toFlowable()
                .flatMap(uploaded -> {
                    List<String> urls = new ArrayList<>();
                    for (IMImageInfoBean picture : uploaded) {
                        // A picture without a URL fails the whole chain with an ApiException
                        // carrying that picture's error message and code -1, so no report is sent
                        // with a partial picture set.
                        if (TextUtils.isEmpty(picture.imageUrl)) {
                            return Flowable.<HttpResponse<Object>>error(new ApiException(new IllegalStateException(picture.errorMsg), -1));
                        }
                        urls.add(picture.imageUrl);
                    }
                    return apiService.doAccusation(new DoReportBean(customId, reason, text, urls));
                })
                .compose(RxSchedulers.handleResult())
                .flatMap(o -> block ? apiService.addBlackList(MsApplication.customerId, customId).compose(RxSchedulers.handleResult())
                        : Flowable.just(o))
                .compose(RxSchedulers.rxSchedulerHelper())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.show(getString(R.string.tx_report_success));
                        finish();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        mBtnSubmit.setEnabled(true);
                        ToastUtils.show(e.getDisplayMessage());
                    }
                }));
    }
}
