/*
 * Screen that builds a WebView in code, adds it to mLayout, loads the "url" extra and copies each
 * received page title into mTvTitle. Back handling walks the page history before closing the
 * screen, and onDestroy detaches and destroys the WebView.
 */
package com.melvovia.douyatang.ui.common;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleActivity;

/**
 * Shows the page of the "url" extra, titled by the page; return goes back in the page history
 * first, the title's right icon reloads.
 */
public class WebViewActivity extends SimpleActivity {
    public TextView mTvRight;
    public TextView mTvTitle;
    public LinearLayout mLayout;
    public Button mBtnRecommend;
    public ImageView mIvTitleRight;

    private WebView webView;

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initWidget() {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTvTitle.setText(title);
            }
        });
        // Height 0 with weight 1 makes the WebView take whatever vertical space the layout's other
        // children leave.
        mLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public void onRecommendClick() {
        finish();
    }

    public void onViewClicked() {
        webView.reload();
    }

    public void onClick() {
        onBackClick();
    }

    @Override
    public void onBackClick() {
        // Goes back one page while the history allows it; only at the first page does back close
        // the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is removed from its parent before destroy() so it is detached when destroyed.
        mLayout.removeView(webView);
        webView.destroy();
        super.onDestroy();
    }
}
