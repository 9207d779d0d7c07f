/*
 * Stand-in for com.coolerfall.download.DownloadManager (Android-HttpDownloadManager, not served by
 * any registry). Each added request runs on the manager's thread pool: GET with okhttp3, write to
 * "<destination>.tmp", rename to the destination. Failed connections are retried retryTime times.
 * The callbacks run on the main thread.
 */
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;

public class DownloadManager {

    private static final AtomicInteger ID = new AtomicInteger(0);

    private final OkHttpDownloader downloader;
    private final ExecutorService pool;
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final ConcurrentHashMap<Integer, DownloadRequest> requests = new ConcurrentHashMap<Integer, DownloadRequest>();

    DownloadManager(Builder builder) {
        downloader = builder.downloader != null ? builder.downloader : OkHttpDownloader.create();
        pool = Executors.newFixedThreadPool(builder.threadPoolSize > 0 ? builder.threadPoolSize : 3,
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread t = new Thread(runnable, "download-" + ID.get());
                        t.setDaemon(true);
                        return t;
                    }
                });
    }

    /** Queues the request and returns its id (-1 when the request has no url or destination). */
    public int add(final DownloadRequest request) {
        if (request == null || request.url == null || request.destinationFilePath == null) {
            return -1;
        }
        request.downloadId = ID.incrementAndGet();
        requests.put(request.downloadId, request);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(request);
                } finally {
                    requests.remove(request.downloadId);
                }
            }
        });
        return request.downloadId;
    }

    /** Stops every download and the manager's threads; no callback follows. */
    public void release() {
        for (Integer downloadId : requests.keySet()) {
            cancel(downloadId);
        }
        pool.shutdown();
    }

    /** Stops the download with this id; no callback follows. */
    public boolean cancel(int downloadId) {
        DownloadRequest request = requests.remove(downloadId);
        if (request == null) {
            return false;
        }
        request.canceled = true;
        return true;
    }

    private void download(DownloadRequest r) {
        int statusCode = 0;
        String errMsg = null;
        for (int attempt = 0; attempt <= r.retryTime && !r.canceled; attempt++) {
            if (attempt > 0) {
                deliverRetry(r);
                try {
                    Thread.sleep(r.retryIntervalMillis);
                } catch (InterruptedException e) {
                    return;
                }
            }
            Response response = null;
            try {
                response = downloader.execute(r.url);
                statusCode = response.code();
                if (!response.isSuccessful()) {
                    deliverFailure(r, statusCode, "HTTP " + statusCode + " " + response.message());
                    return;
                }
                if (transfer(r, response)) {
                    deliverSuccess(r);
                }
                return;
            } catch (IOException e) {
                errMsg = e.toString();
            } finally {
                if (response != null) {
                    response.close();
                }
            }
        }
        if (!r.canceled) {
            deliverFailure(r, statusCode, errMsg);
        }
    }

    /** Writes the body; false when the request was canceled on the way. */
    private boolean transfer(DownloadRequest r, Response response) throws IOException {
        final long total = response.body().contentLength();
        deliverStart(r, total);
        File dest = new File(r.destinationFilePath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(r.destinationFilePath + ".tmp");
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(tmp);
        long written = 0;
        long lastReport = System.currentTimeMillis();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                if (r.canceled) {
                    out.close();
                    tmp.delete();
                    return false;
                }
                out.write(buf, 0, n);
                written += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= r.progressIntervalMillis) {
                    lastReport = now;
                    deliverProgress(r, written, total);
                }
            }
        } finally {
            out.close();
            in.close();
        }
        deliverProgress(r, written, total > 0 ? total : written);
        if (dest.exists()) {
            dest.delete();
        }
        if (!tmp.renameTo(dest)) {
            throw new IOException("cannot rename " + tmp + " to " + dest);
        }
        return true;
    }

    private void deliverStart(final DownloadRequest r, final long total) {
        if (r.downloadCallback == null) return;
        delivery.post(new Runnable() {
            @Override
            public void run() {
                r.downloadCallback.onStart(r.downloadId, total);
            }
        });
    }

    private void deliverRetry(final DownloadRequest r) {
        if (r.downloadCallback == null) return;
        delivery.post(new Runnable() {
            @Override
            public void run() {
                r.downloadCallback.onRetry(r.downloadId);
            }
        });
    }

    private void deliverProgress(final DownloadRequest r, final long written, final long total) {
        // A zero total (empty body) is not reported: callers divide by it.
        if (r.downloadCallback == null || total == 0) return;
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (!r.canceled) {
                    r.downloadCallback.onProgress(r.downloadId, written, total);
                }
            }
        });
    }

    private void deliverSuccess(final DownloadRequest r) {
        if (r.downloadCallback == null) return;
        delivery.post(new Runnable() {
            @Override
            public void run() {
                r.downloadCallback.onSuccess(r.downloadId, r.destinationFilePath);
            }
        });
    }

    private void deliverFailure(final DownloadRequest r, final int statusCode, final String errMsg) {
        if (r.downloadCallback == null) return;
        delivery.post(new Runnable() {
            @Override
            public void run() {
                r.downloadCallback.onFailure(r.downloadId, statusCode, errMsg);
            }
        });
    }

    public static class Builder {
        private OkHttpDownloader downloader;
        private int threadPoolSize = 3;

        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
