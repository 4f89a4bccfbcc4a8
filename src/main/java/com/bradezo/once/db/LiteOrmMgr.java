/*
 * Process-wide holder for a lazily built LiteOrmMgr and LiteOrm, each created once on first access
 * under a lock. The Companion is the entry point: init stores a context in a static field, and
 * getInstance and getLiteOrm hand out the cached objects.
 */
package com.bradezo.once.db;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.litesuits.orm.LiteOrm;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LiteOrmMgr {
    private final MutableLiveData<String> cancelCollectionLiveData = new MutableLiveData<>();
    @SuppressLint({"StaticFieldLeak"})
    static Context mContext;
    /**
     * SYNCHRONIZED mode runs the initializer at most once, even when first calls race; later
     * getValue calls return the same object.
     */
    private static final Lazy<LiteOrmMgr> instanceDelegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, LiteOrmMgrInitializer.INSTANCE);
    private static final Lazy<LiteOrm> liteOrmDelegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, LiteOrmInitializer.INSTANCE);
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final LiteOrmMgr getInstance() {
            return LiteOrmMgr.instanceDelegate.getValue();
        }

        public final LiteOrm getLiteOrm() {
            return LiteOrmMgr.liteOrmDelegate.getValue();
        }

        public final void init(Context context) {
            LiteOrmMgr.mContext = context;
        }
    }

    private LiteOrmMgr() {
    }

    public LiteOrmMgr(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * getInstance always returns the one lazily created instance, so callers going through it
     * share this single LiveData.
     */
    public final MutableLiveData<String> getCancelCollectionLiveData() {
        return this.cancelCollectionLiveData;
    }
}
