/*
 * Renders a white, opaque card holding up to three prebuilt text layouts stacked top to bottom:
 * title, author, then content. The layouts come in through their setters, and draw only positions
 * them and paints them. The three TextPaint fields are preset in the constructor and exposed
 * through getters and setters, but draw never reads them; what appears depends only on the
 * layouts.
 */
package com.bradezo.once.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;

import kotlin.jvm.internal.Intrinsics;

public final class TextDrawable extends Drawable {

    private TextPaint mTitlePaint = new TextPaint();
    private TextPaint mAuthorPaint = new TextPaint();
    private TextPaint mContentPaint;

    private StaticLayout titleLayout;
    private StaticLayout authorLayout;
    private StaticLayout contentLayout;

    public TextDrawable() {
        mContentPaint = new TextPaint();
        mContentPaint.setColor(Color.BLACK);
        mContentPaint.setTextSize(40);
        mContentPaint.setAntiAlias(true);

        mTitlePaint.setColor(Color.BLACK);
        mTitlePaint.setTextSize(60);
        mTitlePaint.setAntiAlias(true);

        // 0x8A000000 is ARGB black with alpha 0x8A (138 of 255), so author text is a translucent
        // black. Title text is 60 px and content text is 40 px, both opaque black.
        mAuthorPaint.setColor(0x8A000000);
        mAuthorPaint.setTextSize(30);
        mAuthorPaint.setAntiAlias(true);
    }

    /**
     * Each layout setter throws NullPointerException on null through checkNotNullParameter. No
     * setter calls invalidateSelf, so a new layout appears only when something else triggers the
     * next draw.
     */
    public final void setTitleLayout(StaticLayout titleLayout) {
        Intrinsics.checkNotNullParameter(titleLayout, "titleLayout");
        this.titleLayout = titleLayout;
    }

    public final void setAuthorLayout(StaticLayout authorLayout) {
        Intrinsics.checkNotNullParameter(authorLayout, "authorLayout");
        this.authorLayout = authorLayout;
    }

    public final void setContentLayout(StaticLayout contentLayout) {
        Intrinsics.checkNotNullParameter(contentLayout, "contentLayout");
        this.contentLayout = contentLayout;
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The save/restore pair undoes the three translations below, so the caller's canvas gets
        // back its original matrix. Without restore, later drawing on the same canvas would be
        // shifted by (30, 250).
        canvas.save();
        canvas.drawColor(Color.WHITE);
        // The offsets add up: the title starts at (30, 50), the author at (30, 170) and the
        // content at (30, 250). These are fixed steps, not measured heights, so a title taller
        // than 120 px reaches into the author area. An unset layout is skipped but still takes up
        // its step.
        canvas.translate(30.0f, 50.0f);
        StaticLayout titleLayout = this.titleLayout;
        if (titleLayout != null) {
            titleLayout.draw(canvas);
        }

        canvas.translate(0.0f, 120.0f);
        StaticLayout authorLayout = this.authorLayout;
        if (authorLayout != null) {
            authorLayout.draw(canvas);
        }

        canvas.translate(0.0f, 80.0f);

        StaticLayout contentLayout = this.contentLayout;
        if (contentLayout != null) {
            contentLayout.draw(canvas);
        }
        canvas.restore();

    }

    public final TextPaint getMAuthorPaint() {
        return mAuthorPaint;
    }

    public final TextPaint getMContentPaint() {
        return mContentPaint;
    }

    public final TextPaint getMTitlePaint() {
        return mTitlePaint;
    }

    public final void setMAuthorPaint(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "<set-?>");
        this.mAuthorPaint = textPaint;

    }

    public final void setMContentPaint(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "<set-?>");
        this.mContentPaint = textPaint;
    }

    public final void setMTitlePaint(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "<set-?>");
        this.mTitlePaint = textPaint;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reports OPAQUE, which matches draw filling the canvas with white before any text.
        return PixelFormat.OPAQUE;
    }
}
