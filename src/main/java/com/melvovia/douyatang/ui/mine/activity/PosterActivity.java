/*
 * Loads the poster data once when the screen is built. When it arrives, the avatar, nickname, link
 * text and a generated QR image are filled in, and the share button is armed with the nickname and
 * link. The static qrCode helper turns any text into a square black-and-white bitmap and does not
 * touch the activity's state.
 */
package com.melvovia.douyatang.ui.mine.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.PosterInfo;
import com.melvovia.douyatang.ui.common.TitleActivity;

import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;
import app.util.image.ImageLoader;
import share.system.intent.ShareHelper;

/**
 * My share poster from app/getPosterInfo: avatar, nickname and the QR code of my share URL, shared
 * through the share sheet.
 */
public class PosterActivity extends TitleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_poster;
    }

    @Override
    public void initWidget() {
        setTitle("我的海报");
        super.initWidget();
        // handleResult unwraps the server envelope, so onNext receives the PosterInfo itself;
        // addDisposable ties the subscription to the screen's lifetime.
        addDisposable(MsApplication.getAppComponent().getApiService().getPosterInfo()
                .compose(RxSchedulers.rxSchedulerHelper())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<PosterInfo>(this) {
                    @Override
                    public void onNext(PosterInfo poster) {
                        ImageLoader.load(activity, poster.headUrl, (ImageView) findViewById(R.id.iv_head));
                        ((TextView) findViewById(R.id.tv_name)).setText(poster.nickName);
                        ((TextView) findViewById(R.id.tv_share_url)).setText(poster.shareUrl);
                        ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(qrCode(poster.shareUrl, 400));
                        // The listener is set only inside onNext, so tapping the button does
                        // nothing before the poster data arrives or if the request fails.
                        findViewById(R.id.btn_submit).setOnClickListener(v -> new ShareHelper.Builder(activity).setTitle("分享海报")
                                .setText(poster.nickName + " " + poster.shareUrl).build().share());
                    }
                }));
    }

    /**
     * Builds a size-by-size bitmap of the QR code for text; for size 400 that is 400 × 400 pixels,
     * each written once in the loops below.
     */
    public static Bitmap qrCode(String text, int size) {
        try {
            // ZXing scales the code to fill the requested width and height, so the matrix and the
            // bitmap share the same coordinates.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            // RGB_565 is enough because only pure black and pure white are written.
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    // A set module becomes black and an unset one white.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            // The checked encoding error is rethrown unchecked, so callers need no try block, but
            // a text that cannot be encoded ends in an exception.
            throw new IllegalArgumentException(e);
        }
    }
}
