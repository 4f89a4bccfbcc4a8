/*
 * Adds a collapsing toolbar layout whose expanded and collapsed title colors follow the active
 * skin. A color resource id is read once from XML. Each applySkin resolves it again through
 * SkinCompatResources and sets both title colors. Setting a new expanded text appearance also
 * re-applies the skinned expanded color.
 */
package com.bradezo.once.widget.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.bradezo.once.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import skin.support.content.res.SkinCompatResources;
import skin.support.design.widget.SkinMaterialCollapsingToolbarLayout;

public final class SkinMaterialCollapsingToolbarLayoutExt extends SkinMaterialCollapsingToolbarLayout {
    /**
     * -1 means no color resource, and while it holds, applyTitleTextColor and
     * setExpandedTitleTextAppearance leave the colors alone. The constructor's fallback keeps it
     * from staying -1 after construction.
     */
    private int mTitleTextColorResId = -1;

    public SkinMaterialCollapsingToolbarLayoutExt(Context context) {
        this(context, null, 0, 6, null);
    }

    public SkinMaterialCollapsingToolbarLayoutExt(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public SkinMaterialCollapsingToolbarLayoutExt(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Attributes are resolved against defStyleAttr with no default style resource; the array
        // is recycled once the id has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SkinMaterialCollapsingToolbarLayoutExt, defStyleAttr, 0);
        // Falls back to R.color.colorPrimaryBlack when the attribute is not set.
        this.mTitleTextColorResId = typedArray.getResourceId(R.styleable.SkinMaterialCollapsingToolbarLayoutExt_titleTextColorRes, R.color.colorPrimaryBlack);
        // Applied right away so the titles carry the skin color before the first applySkin call.
        applyTitleTextColor();
        typedArray.recycle();
    }

    // Default-argument bridge: bit 2 drops the attribute set, bit 4 resets the style attribute.
    public SkinMaterialCollapsingToolbarLayoutExt(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker markerObj) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final void applyTitleTextColor() {
        if (this.mTitleTextColorResId != -1) {
            int color = SkinCompatResources.getColor(getContext(), this.mTitleTextColorResId);
            setExpandedTitleColor(color);
            setCollapsedTitleTextColor(color);
        }
    }

    @Override
    public void applySkin() {
        super.applySkin();
        applyTitleTextColor();
    }

    @Override
    public void setExpandedTitleTextAppearance(int resId) {
        super.setExpandedTitleTextAppearance(resId);
        // The superclass applies the text appearance, which can bring its own color. Setting the
        // expanded color again afterwards restores the skin color. The collapsed title color is
        // not touched here.
        if (this.mTitleTextColorResId != -1) {
            setExpandedTitleColor(SkinCompatResources.getColor(getContext(), this.mTitleTextColorResId));
        }
    }
}
