/*
 * Shows the reading settings as a full-width, focusable popup and routes each button to a callback
 * the main screen assigns later; a callback left null makes its buttons do nothing. The size and
 * margin buttons both use TextCallback. The colour row's children share one listener that passes
 * each child's tag.
 */
package app.once.core.setting.popup

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import app.once.core.setting.callback.ColorCallback
import app.once.core.setting.callback.FontCallback
import app.once.core.setting.callback.TextCallback
import app.once.core.setting.callback.ThemeCallback
import com.bradezo.once.R
import com.bradezo.once.ui.activity.MainActivity
import kotlinx.android.synthetic.main.popup_read_setting.view.*

/** Reading settings; each control hands its click to the callback MainActivity sets. */
class ReadSettingPopup(activity: MainActivity) : PopupWindow(
        View.inflate(activity, R.layout.popup_read_setting, null), MATCH_PARENT, WRAP_CONTENT, true) {
    var textCallback: TextCallback? = null
    var themeCallback: ThemeCallback? = null
    var colorCallback: ColorCallback? = null
    var fontCallback: FontCallback? = null
    // Expected to hold a TextCallback built with index 1; that index, not this field, is what
    // makes onStep change the margin.
    var marginCallback: TextCallback? = null

    init {
        isOutsideTouchable = true
        contentView.apply {
            tv_text_smaller.setOnClickListener { textCallback?.onStep(-1) }
            tv_text_larger.setOnClickListener { textCallback?.onStep(1) }
            tv_margin_smaller.setOnClickListener { marginCallback?.onStep(-1) }
            tv_margin_larger.setOnClickListener { marginCallback?.onStep(1) }
            tv_night.setOnClickListener { themeCallback?.onToggle() }
            tv_font_default.setOnClickListener { fontCallback?.onFont(false) }
            tv_font_serif.setOnClickListener { fontCallback?.onFont(true) }
            // Each colour view's tag is the name applySkin reads.
            val pick = View.OnClickListener { colorCallback?.onColor(it.tag.toString()) }
            // Every child present at construction gets the listener, so a new colour needs only a
            // tagged child in the layout.
            for (i in 0 until ll_colors.childCount) ll_colors.getChildAt(i).setOnClickListener(pick)
        }
    }

    fun setMarginText(text: String) {
        contentView.tv_margin.text = text
    }
}
