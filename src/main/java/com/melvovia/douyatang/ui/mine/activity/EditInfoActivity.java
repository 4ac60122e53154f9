/*
 * A single CustomerInfoUpdateDto, info, holds every edit. initWidget loads it from the server,
 * each row opens an editor for a result, and onActivityResult writes that result into info and
 * redraws. The avatar goes its own way: it is uploaded at once and only its URL is stored in info.
 * save runs the static save, which uploads new album files, swaps in their URLs and sends the
 * profile. When isBozhu is set, it then submits the anchor authentication. Until the load returns,
 * info.photoUrls is treated as not yet loaded: the rows and save ignore taps.
 */
package com.melvovia.douyatang.ui.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.CustomerInfoAuthentication;
import com.melvovia.douyatang.module.bean.CustomerInfoUpdateDto;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.InitCustomerInfoBean;
import com.melvovia.douyatang.module.bean.UpdateUserInfo;
import com.melvovia.douyatang.module.db.IMImageInfoBean;
import com.melvovia.douyatang.ui.common.TitleActivity;

import java.util.ArrayList;
import java.util.List;

import app.network.api.ApiService;
import app.network.api.observer.ApiObserver;
import app.oss.upload.ImageUploader;
import app.util.DateUtils;
import app.util.PhotoPickUtils;
import app.util.RxSchedulers;
import app.util.ToastUtils;
import app.util.image.ImageLoader;
import io.reactivex.Flowable;

/**
 * Edits my profile: the avatar (uploaded and checked as a head image), nickname, signature with the
 * city that SignatureActivity locates, chat themes and album, saved through
 * customer/updateCustomerInfo. Started with isBozhu after the self-photo passed its checks, saving
 * also sends that photo (imageUrl, imageMD5) and so completes the anchor application.
 */
public class EditInfoActivity extends TitleActivity {
    /**
     * Request codes that let onActivityResult tell which editor returned.
     */
    private static final int REQUEST_HEAD = 1, REQUEST_NICKNAME = 2, REQUEST_SIGNATURE = 3, REQUEST_TAGS = 4, REQUEST_ALBUM = 5;
    /**
     * Replaced by the loaded bean. Its null photoUrls keeps the rows and save inert until then.
     */
    private CustomerInfoUpdateDto info = new CustomerInfoUpdateDto();
    private ApiService api;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_info;
    }

    @Override
    public void initWidget() {
        setTitle("编辑资料");
        super.initWidget();
        api = MsApplication.getAppComponent().getApiService();
        TextView save = findViewById(R.id.tv_right);
        save.setText(R.string.save);
        save.setOnClickListener(v -> save());
        findViewById(R.id.iv_head).setOnClickListener(v -> PhotoPickUtils.openAlbum(this, REQUEST_HEAD));
        onRow(R.id.tv_nickname, () -> startActivityForResult(new Intent(this, NickNameActivity.class)
                .putExtra("nickName", info.nickName), REQUEST_NICKNAME));
        onRow(R.id.tv_signature, () -> startActivityForResult(new Intent(this, SignatureActivity.class)
                .putExtra("content", info.signature), REQUEST_SIGNATURE));
        onRow(R.id.tv_tags, () -> TagActivity.start(this, "聊天话题", TextUtils.join(",", info.chatTheme),
                getResources().getStringArray(R.array.chat_themes), 5, REQUEST_TAGS));
        onRow(R.id.tv_album, () -> startActivityForResult(new Intent(this, AlbumActivity.class)
                .putExtra("album", TextUtils.join(",", info.photoUrls)), REQUEST_ALBUM));
        // Loads the current profile once. It is shown only when the response arrives.
        addDisposable(api.loadInitCustomerInfo()
                .compose(RxSchedulers.rxSchedulerHelper())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<InitCustomerInfoBean>(this) {
                    @Override
                    public void onNext(InitCustomerInfoBean bean) {
                        // An avatar uploaded before the load returned is kept, so the server's
                        // older headUrl does not overwrite it.
                        String head = info.headUrl;
                        info = bean;
                        if (head != null) {
                            info.headUrl = head;
                        }
                        // The placeholder follows the user's gender while the image loads.
                        ImageLoader.load(activity, info.headUrl, MsApplication.isMale ? R.drawable.ic_boy : R.drawable.ic_girl,
                                (ImageView) findViewById(R.id.iv_head));
                        showInfo();
                    }
                }));
    }

    /**
     * The listener sits on the value view's parent, so the whole row is tappable. Taps are dropped
     * while photoUrls is null, that is, before the load.
     */
    private void onRow(int valueId, Runnable action) {
        ((View) findViewById(valueId).getParent()).setOnClickListener(v -> {
            if (info.photoUrls != null) {
                action.run();
            }
        });
    }

    /**
     * Expects chatTheme and photoUrls to be set. The album shows a count: three URLs show "3张", an
     * empty list shows nothing.
     */
    private void showInfo() {
        ((TextView) findViewById(R.id.tv_nickname)).setText(info.nickName);
        ((TextView) findViewById(R.id.tv_signature)).setText(info.signature);
        ((TextView) findViewById(R.id.tv_city)).setText(info.currentCity);
        ((TextView) findViewById(R.id.tv_tags)).setText(TextUtils.join(",", info.chatTheme));
        ((TextView) findViewById(R.id.tv_album)).setText(info.photoUrls.isEmpty() ? "" : info.photoUrls.size() + "张");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or one without data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_HEAD:
                // Only the first picked file is used. This returns rather than breaks because
                // uploadHead draws the avatar itself once the upload passes.
                uploadHead(PictureSelector.obtainMultipleResult(data).get(0).getPath());
                return;
            case REQUEST_NICKNAME:
                info.nickName = data.getStringExtra("nickname");
                break;
            case REQUEST_SIGNATURE:
                info.signature = data.getStringExtra("signature");
                // The city and province are replaced only when the signature screen returned a
                // city. Otherwise the old location stays.
                if (!TextUtils.isEmpty(data.getStringExtra("city"))) {
                    info.currentCity = data.getStringExtra("city");
                    info.province = data.getStringExtra("province");
                }
                break;
            case REQUEST_TAGS:
                // Tags and album come back as one string and are split into the list that showInfo
                // and save expect.
                info.chatTheme = DateUtils.splitToList(data.getStringExtra("selectedTags"));
                break;
            case REQUEST_ALBUM:
                info.photoUrls = DateUtils.splitToList(data.getStringExtra("album"));
                break;
        }
        showInfo();
    }

    /**
     * The avatar counts only when the result has isCheck 1 and a non-empty imageUrl. Otherwise a
     * toast asks for another image and headUrl keeps its old value. The view shows the local file,
     * not the URL.
     */
    private void uploadHead(String path) {
        addDisposable(new ImageUploader().uploadPath(path, 1, true).toFlowable()
                .compose(RxSchedulers.rxSchedulerHelper())
                .subscribeWith(new ApiObserver<List<IMImageInfoBean>>(this) {
                    @Override
                    public void onNext(List<IMImageInfoBean> beans) {
                        IMImageInfoBean bean = beans.get(0);
                        if (bean.isCheck != 1 || TextUtils.isEmpty(bean.imageUrl)) {
                            ToastUtils.show("头像未通过审核，请重新上传");
                            return;
                        }
                        info.headUrl = bean.imageUrl;
                        ImageLoader.load(activity, bean.imageLocalPath, (ImageView) findViewById(R.id.iv_head));
                    }
                }));
    }

    private void save() {
        // Saving before the profile has loaded does nothing.
        if (info.photoUrls == null) {
            return;
        }
        CustomerInfoAuthentication photo = new CustomerInfoAuthentication();
        photo.imageUrl = getIntent().getStringExtra("imageUrl");
        photo.imageMD5 = getIntent().getStringExtra("imageMD5");
        boolean isBozhu = getIntent().getBooleanExtra("isBozhu", false);
        // The profile is saved first. Only for isBozhu is the authentication then sent, and its
        // response replaces the save's, so its message is the one shown.
        addDisposable(save(info)
                .flatMap(saved -> isBozhu ? api.submitAnchorAuthentication(photo).flatMap(RxSchedulers::unwrap) : Flowable.just(saved))
                .compose(RxSchedulers.rxSchedulerHelper())
                .subscribeWith(new ApiObserver<HttpResponse<UpdateUserInfo>>(this) {
                    @Override
                    public void onNext(HttpResponse<UpdateUserInfo> response) {
                        ToastUtils.show(isBozhu ? response.getMessage() : "保存成功");
                        finish();
                    }
                }));
    }

    /**
     * Uploads the album's local photos, checked as album images, and saves the profile with the
     * album's URLs in their order; a photo that fails the check is left out.
     */
    public static Flowable<HttpResponse<UpdateUserInfo>> save(CustomerInfoUpdateDto info) {
        List<String> local = new ArrayList<>();
        for (String path : info.photoUrls == null ? new ArrayList<String>() : info.photoUrls) {
            if (!path.startsWith("http")) {
                local.add(path);
            }
        }
        return new ImageUploader().uploadPaths(local, 3, true).toFlowable().flatMap(uploaded -> {
            for (IMImageInfoBean bean : uploaded) {
                // Each uploaded photo is found again by its local path, since indexOf goes by
                // value. For example, [url, "/sdcard/2.jpg"] becomes [url, newUrl] when the photo
                // passes, or [url] when it fails. A removal does not break later lookups. This
                // mutates the caller's info.photoUrls in place.
                int at = info.photoUrls.indexOf(bean.imageLocalPath);
                if (bean.isCheck == 1 && !TextUtils.isEmpty(bean.imageUrl)) {
                    info.photoUrls.set(at, bean.imageUrl);
                } else {
                    info.photoUrls.remove(at);
                }
            }
            // The profile goes out with the rewritten album. Its order matches the original list,
            // minus rejected photos.
            return MsApplication.getAppComponent().getApiService().updateCustomerInfo(info).flatMap(RxSchedulers::unwrap);
        });
    }
}
