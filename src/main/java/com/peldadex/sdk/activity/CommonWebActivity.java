/*
 * Opens one web page in a full-screen WebView that has JavaScript and DOM storage on. The url and
 * cookies come from the launching Intent, and the cookies are written before the page loads. The
 * activity owns its WebView and destroys it with itself.
 */
package com.peldadex.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.peldadex.sdk.log.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one web page (extra "url") in a WebView, with the extra "cookie" map set as cookies for
 * that url first. Extra "toolbar" adds a plain row with a close button above the page.
 */
public class CommonWebActivity extends Activity {

    public WebView mWebView;
    public String mUrl;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getIntent().getStringExtra("url");
        // An unchecked cast: the "cookie" extra must be a HashMap of strings or this throws
        // ClassCastException. It is null when the extra is missing.
        HashMap<String, String> cookies = (HashMap<String, String>) getIntent().getSerializableExtra("cookie");
        boolean toolbar = getIntent().getBooleanExtra("toolbar", false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (toolbar) {
            LinearLayout bar = new LinearLayout(this);
            Button close = new Button(this);
            close.setText("close");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            bar.addView(close);
            root.addView(bar);
        }
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all the height left below the optional toolbar.
        root.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // The layout is already set, so a missing url finishes the activity without loading
        // anything.
        if (mUrl == null) {
            Log.e("PeldaDexSDK", "CommonWebActivity: no url");
            finish();
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (cookies != null) {
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                // Each entry becomes one "key=value" cookie scoped to mUrl, so {"sid":"abc"} sets
                // the cookie "sid=abc".
                cookieManager.setCookie(mUrl, entry.getKey() + "=" + entry.getValue());
            }
        }
        // Flushes the cookie store before loadUrl, so the request sees the cookies.
        cookieManager.flush();
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onDestroy() {
        // mWebView is null only if onCreate did not get as far as creating it.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
