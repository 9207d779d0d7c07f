/*
 * Offers and performs an app update. showUpdateDiaLog asks the user; on confirmation, or straight
 * away through directDownload, httpDownloadBook shows a non-cancelable progress dialog and
 * downloads the package from common.appDownloadURL to common.appRootPath plus a fixed file name.
 * On success the dialog is dismissed and the system installer is launched on that file. Declining
 * sends a fixed message code to the caller's handler, while a failed download only closes the
 * dialog. The progress dialog and download manager are instance fields that each download call
 * replaces.
 */
package com.syverio.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.syverio.common;

import java.io.File;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class UpdateSoftClass {
    public static final String TAG = UpdateSoftClass.class.toString();
    /**
     * Both callers pass this name as localUrl, and onSuccess and installNewApk rebuild the file
     * path from it, so all three refer to the same file.
     */
    static final String appName = "MobileStudy4.0.apk";
    DownloadManager httpDownloadManager = null;
    /**
     * Id that DownloadManager.add returned for the most recent request.
     */
    int httpDownloadId = 0;

    ProgressDialog pBar;

    //显示一个是否更新的弹出框
    public void showUpdateDiaLog(final Context context, final Handler handler) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("软件更新");

        builder.setMessage("发现新版本，是否更新");

        //当点确定按钮时从服务器上下载 新的apk 然后安装

        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                //开始下载
                httpDownloadBook(context, handler, appName);
            }

        });

        builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Only the decline path sends the handler a message; the caller must recognize
                // this code.
                handler.sendEmptyMessage(10000000);
            }

        });

        Dialog noticeDialog = builder.create();
        // The cast requires context to be an Activity, or it throws ClassCastException; the dialog
        // is shown only while that activity is not finishing.
        if (context != null && !((Activity) context).isFinishing()) {
            noticeDialog.show();
        }
    }


    //直接下载文件
    public void directDownload(Context context, Handler handler) {
        httpDownloadBook(context, handler, appName);
    }

    public void httpDownloadBook(final Context context, final Handler handler, String localUrl) {

        pBar = new ProgressDialog(context);

        pBar.setTitle("正在下载升级文件");

        pBar.setMessage("请稍后");

        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // With both cancel options off, the dialog closes only when onSuccess or onFailure
        // dismisses it.
        pBar.setCancelable(false);
        pBar.setCanceledOnTouchOutside(false);

        pBar.show();

        // A new manager with two download threads is built on every call.
        httpDownloadManager = new DownloadManager.Builder().context(context)
                .downloader(OkHttpDownloader.create())
                .threadPoolSize(2)
                .build();
        // Allows up to 5 retries, 2 seconds apart, and reports progress once a second.
        DownloadRequest downloadRequest = new DownloadRequest.Builder()
                .url(common.appDownloadURL)//下载地址
                .retryTime(5)
                .retryInterval(2, TimeUnit.SECONDS)
                .progressInterval(1, TimeUnit.SECONDS)
                .destinationFilePath(common.appRootPath + localUrl)
                .downloadCallback(new DownloadCallback() {
                    @Override
                    public void onStart(int downloadId, long totalBytes) {

                    }

                    @Override
                    public void onRetry(int downloadId) {

                    }

                    @Override
                    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
                        System.out.println("进度：" + (int) (bytesWritten * 100 / totalBytes));
                        // The percent is computed in long arithmetic before the int cast, matching
                        // the dialog's default max of 100. For example, 3,000,000 of 12,000,000
                        // bytes gives 25.
                        pBar.setProgress((int) (bytesWritten * 100 / totalBytes));
                    }

                    @Override
                    public void onSuccess(int downloadId, String filePath) {
                        // The path is rebuilt from appName instead of using filePath; the two
                        // agree because both callers pass appName as localUrl.
                        File df = new File(common.appRootPath + UpdateSoftClass.appName);
                        df.setWritable(true);
                        df.setExecutable(true);
                        df.setReadable(true);
                        if (pBar != null && pBar.isShowing()) {
                            pBar.dismiss();
                        }
                        // Installation starts only after the progress dialog has been dismissed.
                        installNewApk(context);
                    }

                    @Override
                    public void onFailure(int downloadId, int statusCode, String errMsg) {
                        // On failure the dialog is closed and nothing else happens; the handler
                        // gets no message.
                        if (pBar != null && pBar.isShowing()) {
                            pBar.dismiss();
                        }
                    }
                }).build();
        httpDownloadId = httpDownloadManager.add(downloadRequest);

    }

    //安装新软件
    public void installNewApk(final Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK allows this intent to be started from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String apkFilePath = common.appRootPath + UpdateSoftClass.appName;
        File apkFile = new File(apkFilePath);
        // A file URI with the package-archive MIME type routes the intent to the system package
        // installer.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

}
