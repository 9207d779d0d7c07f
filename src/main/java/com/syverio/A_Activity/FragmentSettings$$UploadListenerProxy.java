/*
 * Forwards upload-task completion and failure events from the Aria scheduler to a FragmentSettings
 * instance. setListener must run first, since both callbacks call methods on that instance. For
 * each event, a key set stored under the event name limits forwarding to tasks whose key is in the
 * set; with no set, every task is forwarded.
 */
package com.syverio.A_Activity;

import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;
import com.arialyy.aria.core.upload.UploadTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class FragmentSettings$$UploadListenerProxy extends AbsSchedulerListener<UploadTask, AbsNormalEntity> {
  private FragmentSettings obj;

  /**
   * Maps an event name ("taskComplete" or "taskFail") to the task keys allowed through; a missing
   * entry means no filtering, while an empty set would block every task.
   */
  private Map<String, Set<String>> keyMapping = new HashMap<>();

  @Override
  public void onTaskComplete(UploadTask task) {
    Set<String> keys = keyMapping.get("taskComplete");
    if ((keys != null)) {
      if (keys.contains(task.getKey())) {
        obj.taskComplete(task);
      }
    } else {
      obj.taskComplete(task);
    }
  }

  @Override
  public void onTaskFail(UploadTask task) {
    Set<String> keys = keyMapping.get("taskFail");
    if ((keys != null)) {
      if (keys.contains(task.getKey())) {
        obj.taskFail(task);
      }
    } else {
      obj.taskFail(task);
    }
  }

  @Override
  public void setListener(Object obj) {
    // The cast throws ClassCastException if anything other than a FragmentSettings is passed.
    this.obj = (FragmentSettings) obj;
  }
}
