/*
 * Creates the LiteOrmMgr as a no-argument function for its instance lazy, in the same shape as
 * LiteOrmInitializer.
 */
package com.bradezo.once.db;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LiteOrmMgrInitializer extends Lambda<LiteOrmMgr> implements Function0<LiteOrmMgr> {
    public static final LiteOrmMgrInitializer INSTANCE = new LiteOrmMgrInitializer();

    public LiteOrmMgrInitializer() {
        // Arity 0, as Function0 needs.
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
