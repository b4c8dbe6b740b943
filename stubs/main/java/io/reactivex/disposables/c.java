/* Stands in for an obfuscated RxJava type (Disposables) used by io/reactivex/a/b/b.java. */
package io.reactivex.disposables;

public final class c {
    public static b a() {
        return Disposables.disposed()::dispose;
    }
}
