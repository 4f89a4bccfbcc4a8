// Stand-in for the skin library (skin.support, Android-skin-support), written from the app's calls.
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import skin.support.app.SkinLayoutInflater;
import skin.support.content.res.SkinCompatResources;
import skin.support.utils.SkinPreference;
import skin.support.widget.SkinCompatSupportable;

/**
 * Inflates activity layouts through the registered inflaters and re-applies the skin to live activities.
 * Strategy 1 selects the app's own resources named "<name>_<skinName>"; -1 goes back to the defaults.
 */
public class SkinCompatManager implements Application.ActivityLifecycleCallbacks {
    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    private static SkinCompatManager instance;
    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();
    private final List<Activity> activities = new ArrayList<>();
    private final Map<View, Integer> textColors = new WeakHashMap<>();

    public static SkinCompatManager init(Application app) {
        SkinPreference.init(app);
        instance = new SkinCompatManager();
        app.registerActivityLifecycleCallbacks(instance);
        return instance;
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        inflaters.add(inflater);
        return this;
    }

    /**
     * Runs synchronously and calls onStart and onSuccess inline, unlike the library, which loads
     * skins in a background task. Every strategy but -1 acts as 1 here, while in the library 0
     * loads a skin package from assets.
     */
    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) listener.onStart();
        SkinPreference.getInstance().setSkinName(strategy == -1 ? "" : skinName);
        for (Activity a : new ArrayList<>(activities)) apply(a);
        if (listener != null) listener.onSuccess();
    }

    private void apply(Activity activity) {
        View decor = activity.getWindow() == null ? null : activity.getWindow().peekDecorView();
        if (decor != null) applyTree(decor, activity);
        if (activity instanceof SkinCompatSupportable) ((SkinCompatSupportable) activity).applySkin();
    }

    private void applyTree(View view, Context context) {
        if (view instanceof SkinCompatSupportable) ((SkinCompatSupportable) view).applySkin();
        Integer color = textColors.get(view);
        if (color != null) ((TextView) view).setTextColor(SkinCompatResources.getColor(context, color));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) applyTree(group.getChildAt(i), context);
        }
    }

    private View createView(Activity activity, View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        for (SkinLayoutInflater inflater : inflaters) {
            view = inflater.createView(context, name, attrs);
            if (view != null) break;
        }
        if (view == null && activity instanceof AppCompatActivity) {
            view = ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs);
        }
        if (view instanceof TextView) {
            int color = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "textColor", 0);
            if (color != 0) textColors.put(view, color);
        }
        return view;
    }

    // Runs before Activity.onCreate, so this factory comes before AppCompat's (which it then calls).
    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        LayoutInflaterCompat.setFactory2(activity.getLayoutInflater(), new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return createView(activity, parent, name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        apply(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
