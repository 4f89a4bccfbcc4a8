package com.bradezo.once.widget.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

import b.a.a.e.b.b_2;

import com.bradezo.once.R;

import j.q.c.e;
import j.q.c.g_2;

import k.a.g.a.c;
import k.a.m.d0;

/**
 * Toolbar that re-tints its menu and navigation icons after each skin change.
 */
public final class SkinCompatToolbarExt extends d0 {
    public SkinCompatToolbarExt(Context context) {
        // Mask 6 sets both bits, so attrs become null and the style attribute becomes 0.
        this(context, null, 0, 6, null);
    }

    public SkinCompatToolbarExt(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the attribute set and resets only the style attribute to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public SkinCompatToolbarExt(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Default-argument bridge: bit 2 drops the attribute set, bit 4 resets the style attribute.
    public SkinCompatToolbarExt(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, e markerObj) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final void applyMenuIcon() {
        Menu menu = getMenu();
        g_2.d(menu, "menu");
        Context context = getContext();
        g_2.d(context, "context");
        // Tint every menu icon with the current skin's primary color.
        if (menu.size() > 0) {
            // Resolved once per pass, so every icon gets the same value.
            int tintColor = c.a(context, R.color.colorPrimaryBlack);
            int size = menu.size();
            for (int index = 0; index < size; index++) {
                MenuItem item = menu.getItem(index);
                g_2.d(item, "item");
                Drawable icon = item.getIcon();
                g_2.d(icon, "item.icon");
                i.g.b.g_2.a0(icon);
                icon.setTint(tintColor);
                item.setIcon(icon);
            }
        }
    }

    private final void applyNavigationIcon() {
        b_2.a(this);
    }

    @Override
    public void applySkin() {
        super.applySkin();
        // Posted to the view's queue, so the icons are re-tinted only after super.applySkin() has
        // returned and earlier queued work on this view has run.
        post(new Runnable() {
            @Override
            public final void run() {
                SkinCompatToolbarExt.this.applyMenuIcon();
                SkinCompatToolbarExt.this.applyNavigationIcon();
            }
        });
    }
}
