/*
 * Shows the about screen: it sets up the toolbar and fills two text views with text that carries
 * clickable links. Views are looked up once and kept in a map.
 */
package com.bradezo.once.ui.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.once.core.base.BaseActivity;
import app.main.core.util.view.ToolbarUtils;

import com.bradezo.once.R;

import java.util.HashMap;

public final class AboutActivity extends BaseActivity {

    public HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findCachedViewById(R.id.mToolbar);
        ToolbarUtils.initToolbar(this, toolbar);
        SpannableString spannableString = new SpannableString("关于作者");
        // The link covers the whole text from 0 to length.
        spannableString.setSpan(new URLSpan("http://author.example/u/000000"), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView aboutMeView = (TextView) findCachedViewById(R.id.tv_about_me);
        // Without LinkMovementMethod the URLSpan would still be drawn, but taps on it would not
        // open the link.
        aboutMeView.setMovementMethod(LinkMovementMethod.getInstance());
        aboutMeView.setText(spannableString);
        SpannableString spannableString2 = new SpannableString("本应用仅供学习交流使用，所使用的服务以及文章来源都由\n每日一文网站提供");
        // The string has 35 characters with the line break at index 26, so the span runs from 27
        // up to 33 exclusive. That links the six characters naming the site and leaves the final
        // two characters unlinked.
        spannableString2.setSpan(new URLSpan("https://meiriyiwen.com"), 27, spannableString2.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView licenseView = (TextView) findCachedViewById(R.id.tv_license);
        licenseView.setMovementMethod(LinkMovementMethod.getInstance());
        licenseView.setText(spannableString2);
    }

    public View findCachedViewById(int id) {
        // The map is created on first use.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        // A missing id yields null, which is stored; a null lookup result falls through, so such
        // an id is searched again on every call.
        View findViewById = findViewById(id);
        this.viewCache.put(id, findViewById);
        return findViewById;
    }
}
