package com.bradezo.once

import android.app.Application

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Must run before anything reads LiteOrmMgr.mLiteOrm, which is built lazily from the
        // context stored here.
        LiteOrmMgr.init(this)
    }
}
