/*
 * Passes the popup's night-mode toggle on to MainActivity for this screen.
 */
package app.once.core.setting.callback

import com.bradezo.once.ui.activity.MainActivity

class ThemeCallback(private val activity: MainActivity) {
    fun onToggle() = MainActivity.toggleNightMode(activity)
}
