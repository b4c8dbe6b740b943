/*
 * Presenter contract with one method, start, which begins the presenter's work.
 */
package com.talvemex.fqgamesdk.base;

public interface BasePresenter {
    void start();
}
