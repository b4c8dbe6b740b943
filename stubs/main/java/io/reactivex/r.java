/* Stands in for an obfuscated RxJava type (a Scheduler and its Worker) that io/reactivex/a/b/b.java extends. */
package io.reactivex;

import java.util.concurrent.TimeUnit;

public abstract class r {
    public abstract io.reactivex.disposables.b a(Runnable run, long delay, TimeUnit unit);

    public abstract c a();

    public abstract static class c implements io.reactivex.disposables.b {
        public abstract io.reactivex.disposables.b a(Runnable run, long delay, TimeUnit unit);
    }
}
