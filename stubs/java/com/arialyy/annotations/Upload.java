/*
 * Stand-in for com.arialyy.annotations.Upload (Aria 3.x annotations; the served Aria 3.8.16 has a
 * different API). The annotations only mark the methods that the checked-in
 * *$$UploadListenerProxy classes call; nothing reads them at run time.
 */
package com.arialyy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public @interface Upload {

    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.METHOD)
    @interface onTaskComplete {
    }

    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.METHOD)
    @interface onTaskFail {
    }
}
