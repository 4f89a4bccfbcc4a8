/*
 * Routes String LiveData values to MainActivity by a fixed index: 0 shows the value as a toast, 1
 * resets the collect button when the value matches the toolbar title, and any other index throws
 * NullPointerException.
 */
package com.bradezo.once.ui.activity

import androidx.lifecycle.Observer
import app.once.core.util.ui.Toaster
import com.bradezo.once.R
import kotlinx.android.synthetic.main.activity_main.*
import skin.support.content.res.SkinCompatResources

class CallbackObserver<T>(private val index: Int, private val owner: Any): Observer<T> {
    override fun onChanged(t: T) {
        when(index){
            1 -> {
                (t as String).also {
                    val activity = owner as MainActivity
                    // Only the article on screen is reset; a title that differs from the toolbar
                    // title leaves the button unchanged.
                    if (it == activity.mCollapsingToolbarLayout.title) {
                        val drawable = SkinCompatResources.getDrawable(activity, R.drawable.vc_collect)
                        activity.iv_collect.setImageDrawable(drawable)
                        activity.tv_collect.text = "收藏"
                    }
                }
            }
            0 -> (t as String).also { Toaster.show(owner as MainActivity, it) }
            else -> throw NullPointerException()
        }
    }
}
