/* Stands in for an obfuscated RxJava type (RxJavaPlugins) used by io/reactivex/a/b/b.java. */
package io.reactivex.e;

import io.reactivex.plugins.RxJavaPlugins;

public final class a_2 {
    public static Runnable a(Runnable run) {
        return RxJavaPlugins.onSchedule(run);
    }

    public static void a(Throwable error) {
        RxJavaPlugins.onError(error);
    }
}
