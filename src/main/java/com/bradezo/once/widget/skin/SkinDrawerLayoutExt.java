/*
 * Adds a DrawerLayout that takes part in the skin library's skinning by handing its background to
 * a SkinCompatBackgroundHelper. The helper reads the background attributes at construction and
 * re-applies the background when applySkin runs or a new background resource is set.
 */
package com.bradezo.once.widget.skin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public final class SkinDrawerLayoutExt extends DrawerLayout implements SkinCompatSupportable {
    /**
     * This field is assigned only after the superclass constructor returns, so it is null during
     * that constructor. The null checks in applySkin and setBackgroundResource cover any call that
     * arrives in that window.
     */
    private SkinCompatBackgroundHelper mSkinCompatBackgroundHelper;

    public SkinDrawerLayoutExt(Context context) {
        // Mask 6 becomes a null attribute set and style 0; mask 4 in the next constructor keeps
        // the attributes.
        this(context, null, 0, 6, null);
    }

    public SkinDrawerLayoutExt(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public SkinDrawerLayoutExt(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mSkinCompatBackgroundHelper = new SkinCompatBackgroundHelper(this);
        SkinCompatBackgroundHelper helper = this.mSkinCompatBackgroundHelper;
        if (helper != null) {
            helper.loadFromAttributes(attributeSet, defStyleAttr);
        }
    }

    // Default-argument bridge: bit 2 drops the attribute set, bit 4 resets the style attribute.
    public SkinDrawerLayoutExt(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker markerObj) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public void applySkin() {
        SkinCompatBackgroundHelper helper = this.mSkinCompatBackgroundHelper;
        if (helper != null) {
            helper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        // The plain Android background is set first. The helper then records the same id and
        // re-applies it through the skin.
        super.setBackgroundResource(resId);
        SkinCompatBackgroundHelper helper = this.mSkinCompatBackgroundHelper;
        if (helper != null) {
            // resId goes to the helper before applySkin() runs. Keep this order.
            helper.mBackgroundResId = resId;
            helper.applySkin();
        }
    }
}
