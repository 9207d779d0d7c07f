/*
 * Stand-in for com.arialyy.aria.core.upload.UploadTask (Aria 3.x; the served Aria 3.8.16 has a
 * different API): one upload, keyed by the local file path.
 */
package com.arialyy.aria.core.upload;

import java.io.File;

public class UploadTask {

    private final String filePath;

    UploadTask(String filePath) {
        this.filePath = filePath;
    }

    /** The local file path. */
    public String getKey() {
        return filePath;
    }

    /** The local file name. */
    public String getTaskName() {
        return new File(filePath).getName();
    }
}
