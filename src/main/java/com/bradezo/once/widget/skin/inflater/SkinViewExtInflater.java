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

import j.q.c.g_2;

import k.a.d.f;

/**
 * Swaps three framework widgets for their skin-aware subclasses, matched by fully qualified class
 * name. Returns null for any other name.
 */
public final class SkinViewExtInflater implements f {
    @Override
    public View createView(Context context, String name, AttributeSet attributeSet) {
        g_2.e(context, "context");
        g_2.e(name, "name");
        g_2.e(attributeSet, "attrs");
        // Only an exact class-name match counts. Subclasses and other tag spellings fall through.
        if (g_2.a(name, DrawerLayout.class.getName())) {
            // Mask 4 keeps attrs and resets the style attribute to 0.
            return new SkinDrawerLayoutExt(context, attributeSet, 0, 4, null);
        }
        if (g_2.a(name, CollapsingToolbarLayout.class.getName())) {
            return new SkinMaterialCollapsingToolbarLayoutExt(context, attributeSet, 0, 4, null);
        }
        if (g_2.a(name, Toolbar.class.getName())) {
            return new SkinCompatToolbarExt(context, attributeSet, 0, 4, null);
        }
        return null;
    }
}
