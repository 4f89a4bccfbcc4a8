/*
 * Shows a web page in a WebView with a progress bar. onCreate configures the settings and clients
 * and loads a fixed address, and the chrome client drives the bar. Back presses step through the
 * page history first, and the WebView is destroyed along with the activity.
 */
package com.bradezo.once.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.once.core.base.BaseActivity;
import app.main.core.util.view.ToolbarUtils;

import com.bradezo.once.R;

import java.util.HashMap;

public final class VoiceActivity extends BaseActivity {

    public HashMap<Integer, View> viewCache;

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history; only when there is none left does it fall through to
        // the default back handling, which finishes the activity.
        if (((WebView) findCachedViewById(R.id.web_view)).canGoBack()) {
            ((WebView) findCachedViewById(R.id.web_view)).goBack();
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        Toolbar toolbar = (Toolbar) findCachedViewById(R.id.mToolbar);
        ToolbarUtils.initToolbar(this, toolbar);
        WebView webView = (WebView) findCachedViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // Text is drawn at 90 percent of the default size.
        settings.setTextZoom(90);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport together with overview mode lays the page out at its declared width and
        // zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Below 100 the bar shows the current progress. At 100 it is hidden.
                ProgressBar progressBar = (ProgressBar) VoiceActivity.this.findCachedViewById(R.id.progress);
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    return;
                }
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl("http://voice.meiriyiwen.com/");
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed after the activity's own teardown, which frees its resources.
        super.onDestroy();
        ((WebView) findCachedViewById(R.id.web_view)).destroy();
    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(id, findViewById);
        return findViewById;
    }
}
