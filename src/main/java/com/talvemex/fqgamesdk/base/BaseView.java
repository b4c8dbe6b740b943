/*
 * View contract: a view receives its presenter of type T through setPresenter.
 */
package com.talvemex.fqgamesdk.base;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
