/* Stands in for an obfuscated RxJava type (Exceptions) used by io/reactivex/a/a/a_2.java. */
package io.reactivex.exceptions;

public final class a_2 {
    public static RuntimeException a(Throwable t) {
        return Exceptions.propagate(t);
    }
}
