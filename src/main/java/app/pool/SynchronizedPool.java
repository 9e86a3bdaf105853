/*
 * Object pool built on androidx SimplePool so that acquire and release can be called from several
 * threads. Each call holds one private lock while the parent method runs.
 */
package app.pool;

import androidx.core.util.Pools;

import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedPool extends Pools.SimplePool {
    public final Object lock = new Object();

    /**
     * maxPoolSize is handed to SimplePool, which caps how many released instances it keeps.
     */
    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public final Object acquire() {
        Object acquired;
        synchronized (this.lock) {
            acquired = super.acquire();
        }
        return acquired;
    }

    @Override
    public final boolean release(Object instance) {
        boolean released;
        // A null instance is rejected with an exception before the lock is taken.
        Intrinsics.checkNotNullParameter(instance, "instance");
        synchronized (this.lock) {
            released = super.release(instance);
        }
        return released;
    }
}
