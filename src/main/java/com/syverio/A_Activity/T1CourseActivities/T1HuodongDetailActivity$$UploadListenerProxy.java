/*
 * Forwards Aria upload scheduler callbacks to a T1HuodongDetailActivity instance. setListener
 * stores the target, and each task callback passes the UploadTask to the activity's matching
 * method. When keyMapping holds a key set for that callback name, only tasks whose key is in the
 * set are forwarded; with no entry, every task is forwarded. setListener must run before any
 * callback, because obj starts out null.
 */
package com.syverio.A_Activity.T1CourseActivities;

import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;
import com.arialyy.aria.core.upload.UploadTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class T1HuodongDetailActivity$$UploadListenerProxy extends AbsSchedulerListener<UploadTask, AbsNormalEntity> {
    private T1HuodongDetailActivity obj;

    private Map<String, Set<String>> keyMapping = new HashMap<>();

    @Override
    public void onTaskComplete(UploadTask task) {
        Set<String> keys = keyMapping.get("taskComplete");
        if (keys != null) {
            if (keys.contains(task.getKey())) {
                obj.taskComplete(task);
            }
        } else {
            obj.taskComplete(task);
        }
    }

    @Override
    public void onTaskFail(UploadTask task) {
        Set<String> keys = keyMapping.get("taskFaile");
        if (keys != null) {
            if (keys.contains(task.getKey())) {
                obj.taskFaile(task);
            }
        } else {
            obj.taskFaile(task);
        }
    }

    @Override
    public void setListener(Object obj) {
        this.obj = (T1HuodongDetailActivity) obj;
    }
}
