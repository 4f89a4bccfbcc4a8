package com.bradezo.once.db;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.litesuits.orm.LiteOrm;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Kotlin-style singleton holding one LiteOrm database and one cancel-collection LiveData for the
 * whole process.
 */
public final class LiteOrmMgr {
    /**
     * There is only one LiteOrmMgr, so every observer of this LiveData sees the same values.
     */
    private final MutableLiveData<String> cancelCollectionLiveData = new MutableLiveData<>();
    @SuppressLint({"StaticFieldLeak"})
    static Context mContext;
    private static final Lazy instance$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, LiteOrmMgr$Companion$instance$2.INSTANCE);
    private static final Lazy liteOrm$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, LiteOrmMgr$Companion$liteOrm$2.INSTANCE);
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Both getters go through Lazy.getValue, so each object is built on first access and then
         * reused.
         */
        public final LiteOrmMgr getInstance() {
            Lazy lazy = LiteOrmMgr.instance$delegate;
            Companion companion2 = LiteOrmMgr.companion;
            return (LiteOrmMgr) lazy.getValue();
        }

        public final LiteOrm getLiteOrm() {
            Lazy lazy = LiteOrmMgr.liteOrm$delegate;
            Companion companion2 = LiteOrmMgr.companion;
            return (LiteOrm) lazy.getValue();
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

    public final MutableLiveData<String> getCancelCollectionLiveData() {
        return this.cancelCollectionLiveData;
    }
}
