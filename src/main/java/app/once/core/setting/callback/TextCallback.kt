/*
 * Steps either the text size or the content margin by one notch per popup click, chosen by index,
 * and applies the result through MainActivity.
 */
package app.once.core.setting.callback

import app.once.core.util.PreferenceHelper
import com.bradezo.once.R
import com.bradezo.once.ui.activity.MainActivity
import kotlinx.android.synthetic.main.activity_main.*

/** Index 0 steps the text size (textSizeFlag 0..2, as in onCreate), index 1 the margin by 10 px. */
class TextCallback(private val index: Int, private val activity: MainActivity) {
    fun onStep(step: Int) {
        if (index == 1) {
            // The margin is based on the current left padding and floored at 0: from 5 px, a step
            // of -1 gives 0, not -5.
            val margin = maxOf(0, activity.mTvContent.paddingLeft + step * 10)
            MainActivity.applyTextPadding(activity, margin, margin)
            return
        }
        val prefs = PreferenceHelper.getInstance()
        // Clamping holds the level at the ends: 2 plus 1 stays 2.
        val flag = (prefs.getInt("textSizeFlag", 0) + step).coerceIn(0, 2)
        prefs.putInt("textSizeFlag", flag)
        when (flag) {
            0 -> activity.setTextSizes(12F, 17F, R.style.Toolbar_TitleText)
            1 -> activity.setTextSizes(13F, 19F, R.style.Toolbar_TitleText2)
            else -> activity.setTextSizes(14F, 21F, R.style.Toolbar_TitleText3)
        }
    }
}
