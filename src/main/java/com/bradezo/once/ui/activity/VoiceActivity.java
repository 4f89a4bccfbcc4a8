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

    public HashMap _$_findViewCache;

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history. The activity handles back only once the page
        // has no earlier entry.
        if (((WebView) _$_findCachedViewById(R.id.web_view)).canGoBack()) {
            ((WebView) _$_findCachedViewById(R.id.web_view)).goBack();
        } else {
            // Goes through the dispatcher so any registered back callbacks still get the press.
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(R.id.mToolbar);
        ToolbarUtils.initToolbar(this, toolbar);
        WebView webView = (WebView) _$_findCachedViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // Text zoom is a percentage, so 90 renders page text at 90% of the default size.
        settings.setTextZoom(90);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With overview mode, the page is laid out at its declared viewport width and zoomed out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        WebView webView2 = (WebView) _$_findCachedViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView2.setWebViewClient(new WebViewClient());
        WebView webView3 = (WebView) _$_findCachedViewById(R.id.web_view);
        webView3.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Below 100 the bar shows the current progress. At 100 it is hidden. 0 is
                // View.VISIBLE and 8 is View.GONE.
                if (newProgress < 100) {
                    ProgressBar progressBar = (ProgressBar) VoiceActivity.this._$_findCachedViewById(R.id.progress);
                    progressBar.setVisibility(0);
                    ProgressBar progressBar2 = (ProgressBar) VoiceActivity.this._$_findCachedViewById(R.id.progress);
                    progressBar2.setProgress(newProgress);
                    return;
                }
                ProgressBar progressBar3 = (ProgressBar) VoiceActivity.this._$_findCachedViewById(R.id.progress);
                progressBar3.setVisibility(8);
            }
        });
        ((WebView) _$_findCachedViewById(R.id.web_view)).loadUrl("http://voice.meiriyiwen.com/");
    }

    @Override
    public void onDestroy() {
        // The view cache still returns the WebView after super.onDestroy. After destroy() the
        // WebView must not be used again.
        super.onDestroy();
        ((WebView) _$_findCachedViewById(R.id.web_view)).destroy();
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }
}
