package io.reactivex.a.a;

import io.reactivex.c.h;
import io.reactivex.r;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class a_2 {
    /**
     * Both hooks are volatile, and each method reads its hook once into a local, so the null check
     * and the call see the same value.
     */
    private static volatile h<Callable<r>, r> a;
    private static volatile h<r, r> b;

    public static r a(Callable<r> defaultScheduler) {
        Objects.requireNonNull(defaultScheduler, "scheduler == null");
        h<Callable<r>, r> f = a;
        if (f == null) {
            // With no hook set, the callable itself supplies the scheduler.
            return b(defaultScheduler);
        }
        return a(f, defaultScheduler);
    }

    public static r a(r scheduler) {
        Objects.requireNonNull(scheduler, "scheduler == null");
        h<r, r> f = b;
        if (f == null) {
            return scheduler;
        }
        return (r) a(f, scheduler);
    }

    static r b(Callable<r> callable) {
        try {
            // The null check throws inside the try, so it is also passed through
            // io.reactivex.exceptions.a_2.a like any other failure.
            Object result = callable.call();
            if (result == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return (r) result;
        } catch (Throwable ex) {
            throw io.reactivex.exceptions.a_2.a(ex);
        }
    }

    static r a(h<Callable<r>, r> f, Callable<r> current) {
        // Widened so that the generic overload is chosen instead of this method
        Object result = a((h<? super Callable<r>, ? extends r>) f, current);
        Objects.requireNonNull(result, "Scheduler Callable returned null");
        return (r) result;
    }

    static <T, R> R a(h<T, R> f, T value) {
        try {
            return f.apply(value);
        } catch (Throwable ex) {
            throw io.reactivex.exceptions.a_2.a(ex);
        }
    }
}
