/*
 * Adapts an optional callback to the skin loader's listener; start and failure do nothing, so a
 * failed load runs no callback.
 */
package app.once.core.setting.callback

import skin.support.SkinCompatManager

/** Runs [callback], if any, once the skin has loaded. */
class SkinLoadListener(private val callback: (() -> Unit)?) : SkinCompatManager.SkinLoaderListener {
    override fun onStart() {}

    override fun onSuccess() {
        callback?.invoke()
    }

    override fun onFailed(errMsg: String?) {}
}
