/*
 * Stand-in for com.arialyy.aria.core.Aria (Aria 3.x entry point; the served Aria 3.8.16 has a
 * different API): Aria.upload(obj) for the FTP uploads the app makes.
 */
package com.arialyy.aria.core;

import com.arialyy.aria.core.upload.UploadReceiver;

public class Aria {

    public static UploadReceiver upload(Object obj) {
        return new UploadReceiver(obj);
    }
}
