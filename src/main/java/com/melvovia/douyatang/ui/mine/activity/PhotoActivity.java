/*
 * Builder only collects extras in an Intent. start copies it and sets this class, and initWidget
 * reads it back. The several setter names are aliases for five keys, so the last call for a key
 * wins. urls is both the pager's data and the delete result, and each delete rebuilds the adapter
 * from it.
 */
package com.melvovia.douyatang.ui.mine.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.main.adapter.BackgroundPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through photos, titled "position/count". With delete shown, tv_right removes the current
 * photo and the remaining ones go back as the "photoUrls" result; with download shown, the right
 * icon saves the current photo to Pictures.
 */
public class PhotoActivity extends SimpleActivity {
    /**
     * The list from the intent. Deletes change it in place and send it back as the result.
     */
    private ArrayList<String> urls;
    private ViewPager viewPager;
    private TextView tvTitle;

    /**
     * Builder sets no target class. start adds that, so one builder can start several times.
     */
    public static class Builder {
        private final Intent intent = new Intent();

        public Builder setPhotoUrls(List<String> urls) {
            // A copy is stored, so later changes to the caller's list do not reach the screen.
            intent.putStringArrayListExtra("photoUrls", new ArrayList<>(urls));
            return this;
        }

        public Builder setShowDelete(boolean showDelete) {
            intent.putExtra("showDelete", showDelete);
            return this;
        }

        public Builder setCurrentPosition(int position) {
            // Without this, initWidget opens at position 0.
            intent.putExtra("position", position);
            return this;
        }

        public Builder setShowDownload(boolean showDownload) {
            intent.putExtra("showDownload", showDownload);
            return this;
        }

        /**
         * The "position/count" title; shown unless this is set to false.
         */
        public Builder setShowIndicator(boolean showIndicator) {
            intent.putExtra("showIndicator", showIndicator);
            return this;
        }

        /**
         * The aliases below forward to the setters above and write the same keys.
         */
        public Builder setPhotos(List<String> urls) {
            return setPhotoUrls(urls);
        }

        public Builder setUrls(List<String> urls) {
            return setPhotoUrls(urls);
        }

        public Builder setEditable(boolean editable) {
            return setShowDelete(editable);
        }

        public Builder setPosition(int position) {
            return setCurrentPosition(position);
        }

        public Builder setCurrentIndex(int position) {
            return setCurrentPosition(position);
        }

        public Builder setDownloadable(boolean downloadable) {
            return setShowDownload(downloadable);
        }

        public Builder setSaveEnabled(boolean saveEnabled) {
            return setShowDownload(saveEnabled);
        }
    }

    public static void start(Activity activity, Builder builder) {
        // A new Intent is built from the builder's, so the builder's own intent is not given a
        // class.
        activity.startActivity(new Intent(builder.intent).setClass(activity, PhotoActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    public void initWidget() {
        Intent intent = getIntent();
        urls = intent.getStringArrayListExtra("photoUrls");
        tvTitle = findViewById(R.id.tv_title);
        // INVISIBLE keeps the title's space in the layout when hidden.
        tvTitle.setVisibility(intent.getBooleanExtra("showIndicator", true) ? View.VISIBLE : View.INVISIBLE);
        viewPager = findViewById(R.id.vp_photo);
        // Swiping updates the "n/count" title.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle();
            }
        });
        // ViewPager clamps an out-of-range position to the first or last page, and the title
        // follows that page.
        showPhotos(intent.getIntExtra("position", 0));
        findViewById(R.id.iv_return).setOnClickListener(v -> finish());
        TextView delete = findViewById(R.id.tv_right);
        // Without the flag, tv_right keeps its layout text and has no listener.
        if (intent.getBooleanExtra("showDelete", false)) {
            delete.setText(R.string.mine_trend_delete);
            delete.setOnClickListener(v -> deleteCurrent());
        }
        ImageView download = findViewById(R.id.iv_title_right);
        if (intent.getBooleanExtra("showDownload", false)) {
            // The download icon starts hidden and shows only with the flag.
            download.setImageResource(android.R.drawable.stat_sys_download);
            download.setVisibility(View.VISIBLE);
            download.setOnClickListener(v -> downloadCurrent());
        }
    }

    private void showPhotos(int position) {
        // A new adapter each time makes the pager show the list as it now stands after a delete.
        viewPager.setAdapter(new BackgroundPageAdapter(this, urls));
        viewPager.setCurrentItem(position);
        showTitle();
    }

    private void showTitle() {
        // Page index 1 of four photos shows "2/4".
        tvTitle.setText((viewPager.getCurrentItem() + 1) + "/" + urls.size());
    }

    private void deleteCurrent() {
        // For [a, b, c] with c current, the list becomes [a, b] and the pager shows min(2, 1) = 1,
        // titled "2/2".
        int position = viewPager.getCurrentItem();
        urls.remove(position);
        // The result is set after every delete, so leaving at any time returns the current list,
        // even an empty one.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("photoUrls", urls));
        // Deleting the last photo closes the screen with an empty list as the result.
        if (urls.isEmpty()) {
            finish();
        } else {
            showPhotos(Math.min(position, urls.size() - 1));
        }
    }

    private void downloadCurrent() {
        // The system DownloadManager fetches the URL in the background. The file is named after
        // its last path segment: ".../img/p1.jpg" is saved as p1.jpg in Pictures.
        Uri uri = Uri.parse(urls.get(viewPager.getCurrentItem()));
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(new DownloadManager.Request(uri)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, uri.getLastPathSegment()));
    }
}
