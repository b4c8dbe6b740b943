/* Stand-in for Huawei HMS Core's task API (not available here): told of a task's failure. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
