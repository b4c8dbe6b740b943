/*
 * Lets a hook replace Android's main-thread scheduler. initMainThreadScheduler runs an optional
 * init hook around the default scheduler's factory. onMainThreadScheduler passes a scheduler
 * through an optional second hook. Each method reads its volatile hook field once, so a hook
 * changed mid-call can't split one call's decision. Failures thrown by a hook or a factory are
 * rethrown through Exceptions.propagate.
 */
package io.reactivex.a.a;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class RxAndroidPlugins {
    private static volatile Function<Callable<Scheduler>, Scheduler> onInitMainThreadHandler;
    private static volatile Function<Scheduler, Scheduler> onMainThreadHandler;

    public static Scheduler initMainThreadScheduler(Callable<Scheduler> defaultScheduler) {
        Objects.requireNonNull(defaultScheduler, "scheduler == null");
        Function<Callable<Scheduler>, Scheduler> f = onInitMainThreadHandler;
        if (f == null) {
            return callRequireNonNull(defaultScheduler);
        }
        // With a hook set, the factory is not called here; the hook gets the Callable itself and
        // decides, and a null result from it is still refused.
        return applyRequireNonNull(f, defaultScheduler);
    }

    public static Scheduler onMainThreadScheduler(Scheduler scheduler) {
        Objects.requireNonNull(scheduler, "scheduler == null");
        Function<Scheduler, Scheduler> f = onMainThreadHandler;
        if (f == null) {
            return scheduler;
        }
        return apply(f, scheduler);
    }

    static Scheduler callRequireNonNull(Callable<Scheduler> callable) {
        try {
            // The null check throws inside the try, so it is also passed through
            // Exceptions.propagate like any other failure.
            Scheduler result = callable.call();
            if (result == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return result;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    static Scheduler applyRequireNonNull(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> current) {
        Scheduler result = apply(f, current);
        // This null check sits outside apply's try, so its NullPointerException is thrown directly
        // rather than passed through propagate.
        Objects.requireNonNull(result, "Scheduler Callable returned null");
        return result;
    }

    static <T, R> R apply(Function<T, R> f, T value) {
        try {
            return f.apply(value);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }
}
