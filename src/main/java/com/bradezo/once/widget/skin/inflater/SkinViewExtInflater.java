/*
 * Hooks into the skin library's view inflation. For each tag name it returns a skin-aware subclass
 * for DrawerLayout, CollapsingToolbarLayout or the AndroidX Toolbar, and null for any other name.
 * Null parameters throw NullPointerException before any matching is done.
 */
package com.bradezo.once.widget.skin.inflater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bradezo.once.widget.skin.SkinCompatToolbarExt;
import com.bradezo.once.widget.skin.SkinDrawerLayoutExt;
import com.bradezo.once.widget.skin.SkinMaterialCollapsingToolbarLayoutExt;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import kotlin.jvm.internal.Intrinsics;

import skin.support.app.SkinLayoutInflater;

public final class SkinViewExtInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attributeSet) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        // Names must match the fully qualified class name exactly, such as
        // "androidx.drawerlayout.widget.DrawerLayout". A subclass name or a short tag falls
        // through to null.
        if (Intrinsics.areEqual(name, DrawerLayout.class.getName())) {
            // Mask 4 passes the inflated attributes through and sets the default style attribute
            // to 0.
            return new SkinDrawerLayoutExt(context, attributeSet, 0, 4, null);
        }
        if (Intrinsics.areEqual(name, CollapsingToolbarLayout.class.getName())) {
            return new SkinMaterialCollapsingToolbarLayoutExt(context, attributeSet, 0, 4, null);
        }
        // This matches only the AndroidX appcompat Toolbar; an android.widget.Toolbar tag returns
        // null.
        if (Intrinsics.areEqual(name, Toolbar.class.getName())) {
            return new SkinCompatToolbarExt(context, attributeSet, 0, 4, null);
        }
        return null;
    }
}
