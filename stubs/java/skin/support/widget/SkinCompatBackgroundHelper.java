// Stand-in for the skin library (skin.support, Android-skin-support), written from the app's calls.
package skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import skin.support.content.res.SkinCompatResources;

/** Keeps a view's background resource and re-applies it through the current skin. */
public class SkinCompatBackgroundHelper {
    private final View view;
    public int mBackgroundResId;

    public SkinCompatBackgroundHelper(View view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.background}, defStyleAttr, 0);
        mBackgroundResId = a.getResourceId(0, 0);
        a.recycle();
        applySkin();
    }

    // Never setBackgroundResource here: subclasses route that back into this helper.
    public void applySkin() {
        if (mBackgroundResId == 0) return;
        Context context = view.getContext();
        if ("color".equals(context.getResources().getResourceTypeName(mBackgroundResId))) {
            view.setBackgroundColor(SkinCompatResources.getColor(context, mBackgroundResId));
        } else {
            view.setBackground(SkinCompatResources.getDrawable(context, mBackgroundResId));
        }
    }
}
