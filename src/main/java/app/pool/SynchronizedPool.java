package app.pool;

import app.core.SimpleObjectPool;
import app.lang.FunctionUtils;

public final class SynchronizedPool extends SimpleObjectPool {
    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize, 1);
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
    public final boolean release(Object obj) {
        boolean released;
        FunctionUtils.checkNotNull(obj, "instance");
        synchronized (this.lock) {
            released = super.release(obj);
        }
        return released;
    }
}
