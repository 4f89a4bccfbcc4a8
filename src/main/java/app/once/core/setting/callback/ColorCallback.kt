/*
 * Turns a colour picked in the reading popup into the saved backgroundColor name and re-skins the
 * main screen at once; the popup argument is not kept.
 */
package app.once.core.setting.callback

import app.once.core.setting.popup.ReadSettingPopup
import app.once.core.util.PreferenceHelper
import com.bradezo.once.ui.activity.MainActivity

/** Saves the background colour name and applies it (night mode keeps its own). */
class ColorCallback(popup: ReadSettingPopup, private val activity: MainActivity) {
    fun onColor(name: String) {
        PreferenceHelper.getInstance().putString("backgroundColor", name)
        activity.applySkin()
    }
}
