/*
 * Stand-in for Aria 3.x's FTP upload target (Aria.upload(obj).loadFtp(path); the served Aria
 * 3.8.16 has a different API). start() uploads the file with commons-net's FTPClient on its own
 * thread, in binary passive mode, into the folder of the upload URL (made when missing) under the
 * local file name, then reports the task to obj's registered listener proxy on the main thread.
 */
package com.arialyy.aria.core.upload;

import android.os.Handler;
import android.os.Looper;

import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public class FtpUploadTarget {

    private final Object obj;
    private final String filePath;
    private String charSet = "UTF-8";
    private String uploadUrl;
    private String userName;
    private String password;

    FtpUploadTarget(Object obj, String filePath) {
        this.obj = obj;
        this.filePath = filePath;
    }

    public FtpUploadTarget charSet(String charSet) {
        this.charSet = charSet;
        return this;
    }

    public FtpUploadTarget setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
        return this;
    }

    public FtpUploadTarget login(String userName, String password) {
        this.userName = userName;
        this.password = password;
        return this;
    }

    /**
     * Aria also reports start and progress events to the listener, but this stub reports only
     * completion or failure, once the whole file has been sent or the attempt has ended.
     */
    public void start() {
        final UploadTask task = new UploadTask(filePath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    ok = upload();
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                final boolean success = ok;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AbsSchedulerListener<UploadTask, AbsNormalEntity> listener = UploadReceiver.listenerOf(obj);
                        if (listener == null) {
                            return;
                        }
                        if (success) {
                            listener.onTaskComplete(task);
                        } else {
                            listener.onTaskFail(task);
                        }
                    }
                });
            }
        }, "aria-ftp-upload").start();
    }

    private boolean upload() throws Exception {
        File file = new File(filePath);
        if (!file.isFile()) {
            return false;
        }
        URI uri = new URI(uploadUrl);
        FTPClient ftp = new FTPClient();
        ftp.setControlEncoding(charSet);
        ftp.connect(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 21);
        try {
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(userName, password)) {
                return false;
            }
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            ftp.changeWorkingDirectory("/");
            String path = uri.getPath() == null ? "" : uri.getPath();
            for (String dir : path.split("/")) {
                if (dir.length() == 0) {
                    continue;
                }
                if (!ftp.changeWorkingDirectory(dir)) {
                    ftp.makeDirectory(dir);
                    if (!ftp.changeWorkingDirectory(dir)) {
                        return false;
                    }
                }
            }
            InputStream in = new FileInputStream(file);
            try {
                return ftp.storeFile(file.getName(), in);
            } finally {
                in.close();
                ftp.logout();
            }
        } finally {
            try {
                ftp.disconnect();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
