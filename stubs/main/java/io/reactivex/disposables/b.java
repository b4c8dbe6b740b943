/* Stands in for an obfuscated RxJava type (a Disposable) used by io/reactivex/a/b/b.java. */
package io.reactivex.disposables;

public interface b {
    void dispose();
}
