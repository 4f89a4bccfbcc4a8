/*
 * Holds one app-wide LiteOrm database, "once.db", that is built lazily from a context that init
 * stores.
 */
package com.bradezo.once

import android.annotation.SuppressLint
import android.content.Context
import com.litesuits.orm.LiteOrm

class LiteOrmMgr {
    companion object {

        @SuppressLint("StaticFieldLeak")
        private var mContext:Context? = null

        val getInstance:LiteOrmMgr by lazy { LiteOrmMgr() }

        /**
         * Built on first access with the context stored at that moment. If init has not run yet,
         * mContext is still null when the database is created.
         */
        val mLiteOrm: LiteOrm by lazy{
                LiteOrm.newSingleInstance(mContext, "once.db")
        }

        fun init(context: Context) {
            this.mContext = context
        }
    }
}
