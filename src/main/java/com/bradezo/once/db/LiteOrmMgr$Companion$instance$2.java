package com.bradezo.once.db;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LiteOrmMgr$Companion$instance$2 extends Lambda<LiteOrmMgr> implements Function0<LiteOrmMgr> {
    public static final LiteOrmMgr$Companion$instance$2 INSTANCE = new LiteOrmMgr$Companion$instance$2();

    public LiteOrmMgr$Companion$instance$2() {
        super(0);
    }

    /**
     * This runs only through the instance lazy. The null marker just selects the public
     * constructor.
     */
    @Override
    public final LiteOrmMgr invoke() {
        return new LiteOrmMgr(null);
    }
}
