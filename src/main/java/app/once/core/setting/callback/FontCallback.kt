/*
 * Saves the serif choice and applies it: true gives the serif typeface, false the default one.
 */
package app.once.core.setting.callback

import android.graphics.Typeface
import app.once.core.util.PreferenceHelper
import com.bradezo.once.ui.activity.MainActivity

class FontCallback(private val activity: MainActivity) {
    fun onFont(serif: Boolean) {
        PreferenceHelper.getInstance().putBoolean("defaultTextTypeface", serif)
        activity.applyTypeface(if (serif) Typeface.SERIF else Typeface.DEFAULT)
    }
}
