// Stand-in for the skin library (skin.support, Android-skin-support), written from the app's calls.
package skin.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The chosen skin name, kept in SharedPreferences across restarts. */
public class SkinPreference {
    private static SkinPreference instance;
    private final SharedPreferences prefs;

    private SkinPreference(Context context) {
        prefs = context.getSharedPreferences("skin_support", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SkinPreference(context.getApplicationContext());
    }

    public static SkinPreference getInstance() {
        return instance;
    }

    public String getSkinName() {
        return prefs.getString("skin_name", "");
    }

    public void setSkinName(String skinName) {
        prefs.edit().putString("skin_name", skinName).apply();
    }
}
