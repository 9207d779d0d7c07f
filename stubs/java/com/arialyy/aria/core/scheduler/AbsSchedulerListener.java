/*
 * Stand-in for com.arialyy.aria.core.scheduler.AbsSchedulerListener (Aria 3.x; the served Aria
 * 3.8.16 has a different API): the base of the checked-in *$$UploadListenerProxy classes, which
 * forward task results to the object given to setListener.
 */
package com.arialyy.aria.core.scheduler;

import com.arialyy.aria.core.inf.AbsNormalEntity;

public abstract class AbsSchedulerListener<TASK, ENTITY extends AbsNormalEntity> {

    public void onTaskComplete(TASK task) {
    }

    public void onTaskFail(TASK task) {
    }

    public abstract void setListener(Object obj);
}
