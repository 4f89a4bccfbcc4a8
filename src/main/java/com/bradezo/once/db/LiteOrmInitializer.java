/*
 * Builds the LiteOrm instance on demand as a no-argument function for a lazy value to call;
 * INSTANCE is a shared singleton with no state.
 */
package com.bradezo.once.db;

import android.content.Context;

import com.litesuits.orm.LiteOrm;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LiteOrmInitializer extends Lambda<LiteOrm> implements Function0<LiteOrm> {
    public static final LiteOrmInitializer INSTANCE = new LiteOrmInitializer();

    public LiteOrmInitializer() {
        // 0 is the function's arity, matching Function0.
        super(0);
    }

    @Override
    public final LiteOrm invoke() {
        // mContext is read once, at first getLiteOrm. If init has not run by then, null is what
        // gets passed.
        Context context = LiteOrmMgr.mContext;
        // "once.db" is the database file name. Changing it opens a different file, and earlier
        // rows would not be found.
        return LiteOrm.newSingleInstance(context, "once.db");
    }
}
