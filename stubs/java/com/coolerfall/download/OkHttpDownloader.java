/*
 * Stand-in for com.coolerfall.download.OkHttpDownloader (Android-HttpDownloadManager, not served
 * by any registry). Opens the HTTP GET with okhttp3.
 */
package com.coolerfall.download;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloader {

    private final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create() {
        return new OkHttpDownloader(new OkHttpClient.Builder()
                .connectTimeout(25, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .build());
    }

    Response execute(String url) throws IOException {
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }
}
