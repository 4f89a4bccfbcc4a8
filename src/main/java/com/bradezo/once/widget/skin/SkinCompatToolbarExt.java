/*
 * Adds a Toolbar that recolors its icons after each skin change. applySkin runs the base skinning
 * first, then posts a task that tints every menu icon with the skin's primary color and then tints
 * the navigation icon through ToolbarUtils. Because the task is posted, it runs on a later pass of
 * the UI thread, after applySkin has returned.
 */
package com.bradezo.once.widget.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

import app.main.core.util.view.ToolbarUtils;

import com.bradezo.once.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatToolbar;

public final class SkinCompatToolbarExt extends SkinCompatToolbar {
    public SkinCompatToolbarExt(Context context) {
        // Mask 6 sets bits 2 and 4, so the bridge passes a null attribute set and style 0.
        this(context, null, 0, 6, null);
    }

    public SkinCompatToolbarExt(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and only resets the style attribute to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public SkinCompatToolbarExt(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Default-argument bridge: bit 2 drops the attribute set, bit 4 resets the style attribute.
    public SkinCompatToolbarExt(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker markerObj) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final void applyMenuIcon() {
        Menu menu = getMenu();
        Intrinsics.checkNotNullExpressionValue(menu, "menu");
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // Tint every menu icon with the current skin's primary color; items without one are skipped.
        if (menu.size() > 0) {
            // The color is looked up again on each pass through SkinCompatResources, so it follows
            // whichever skin is active when the posted task runs.
            int tintColor = SkinCompatResources.getColor(context, R.color.colorPrimaryBlack);
            int size = menu.size();
            for (int index = 0; index < size; index++) {
                MenuItem item = menu.getItem(index);
                Intrinsics.checkNotNullExpressionValue(item, "item");
                Drawable icon = item.getIcon();
                if (icon != null) {
                    // Calling mutate before setTint gives this icon its own state. Without it, the
                    // tint could spread to other drawables loaded from the same resource.
                    icon.mutate();
                    icon.setTint(tintColor);
                    item.setIcon(icon);
                }
            }
        }
    }

    private final void applyNavigationIcon() {
        ToolbarUtils.tintNavigationIcon(this);
    }

    @Override
    public void applySkin() {
        super.applySkin();
        // The menu is read inside the posted task, so the icons tinted are those the toolbar holds
        // when the task runs, not when applySkin was called.
        post(new Runnable() {
            @Override
            public final void run() {
                SkinCompatToolbarExt.this.applyMenuIcon();
                SkinCompatToolbarExt.this.applyNavigationIcon();
            }
        });
    }
}
