/*
 * Toolbar helpers for a screen: initToolbar makes the toolbar the action bar with an up arrow that
 * finishes the activity, and tintNavigationIcon recolours that arrow from the active skin,
 * returning early while the toolbar has no navigation icon.
 */
package app.main.core.util.view

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.bradezo.once.R
import skin.support.content.res.SkinCompatResources

object ToolbarUtils {
    /**
     * The toolbar becomes the action bar with an up arrow that finishes the screen.
     */
    @JvmStatic
    fun initToolbar(activity: AppCompatActivity, toolbar: Toolbar) {
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }
        toolbar.setNavigationOnClickListener { activity.finish() }
    }

    /**
     * Tints the navigation icon with the current skin's primary colour.
     */
    @JvmStatic
    fun tintNavigationIcon(toolbar: Toolbar) {
        val icon = toolbar.navigationIcon ?: return
        // mutate gives this drawable its own state, so the tint does not reach other users of the
        // same icon.
        icon.mutate().setTint(SkinCompatResources.getColor(toolbar.context, R.color.colorPrimaryBlack))
        toolbar.navigationIcon = icon
    }
}
