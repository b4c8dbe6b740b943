/* Stands in for an obfuscated RxJava type (a Function) used by io/reactivex/a/a/a_2.java. */
package io.reactivex.c;

public interface h<T, R> {
    R apply(T t) throws Exception;
}
