/* Stand-in for Huawei HMS Core's task API (not available here): told of a task's result. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
