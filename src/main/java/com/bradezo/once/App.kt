/*
 * Runs once at process start to set up both database managers, the preference helper and the skin
 * system before any activity uses them.
 */
package com.bradezo.once

import android.app.Application
import app.once.core.util.PreferenceHelper
import com.bradezo.once.widget.skin.inflater.SkinViewExtInflater
import skin.support.SkinCompatManager
import com.bradezo.once.db.LiteOrmMgr as DbLiteOrmMgr

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Must run before the first read of LiteOrmMgr.mLiteOrm, whose lazy value takes the stored
        // context.
        LiteOrmMgr.init(this)
        DbLiteOrmMgr.companion.init(this)
        PreferenceHelper.init(this)
        SkinCompatManager.init(this).addInflater(SkinViewExtInflater())
    }
}
