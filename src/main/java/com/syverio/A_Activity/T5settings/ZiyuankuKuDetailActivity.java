/*
 * Shows the details of one library resource, looked up in the local database by the id passed in
 * the intent, and lets the user download its file or open a copy already saved locally. The setup
 * method fills the views, formats the size and picks the button behaviour by checking whether the
 * file exists under the app's resource folder. A download goes through the coolerfall
 * DownloadManager; its callbacks post numbered messages to a Handler, which updates the button,
 * the busy flag and the toasts. Leaving through the finish button or Back cancels a running
 * download, deletes the partial file, posts the "ziyuankuToTop" event and removes the activity
 * from the application's list. The shared flag in common is set on resume and cleared on leave and
 * destroy.
 */
package com.syverio.A_Activity.T5settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.FirstEvent;
import com.syverio.D_Models.ResourceKuModel;
import com.syverio.Utils.ToolUtils.RHILogicUtil;
import com.syverio.Utils.ToolUtils.StringUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class ZiyuankuKuDetailActivity extends BaseActivity {
    private static String TAG = ZiyuankuKuDetailActivity.class.toString();

    Context context = null;

    /**
     * True from the moment a download is queued until the Handler sees success or failure; it
     * blocks repeat clicks and tells the leave paths to cancel and clean up.
     */
    public boolean isDownloadingResource = false;
    Button resDetailDownBtn;
    TextView resourceNameText, sizeText, uploadTimeText, authorText, uploaderNameText, keywordsText,
            usageText, mediaTypeText;
    ResourceKuModel currentRM;
    Button rkdFinish;
    ImageView resourceIV;
    /**
     * Created lazily on the first download and released in onDestroy, so it may still be null if
     * the user never tapped download.
     */
    DownloadManager httpDownloadManager = null;
    String detailId;

    /**
     * Id returned by DownloadManager.add, kept so the leave paths can cancel that exact request.
     */
    int httpDownloadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t5resourcekudetail);
        BaseApplication.addActivity(this);
        context = this.getApplicationContext();
        detailId = getIntent().getStringExtra("detailId");
        // Every later step reads this model, so the views, size text and local path all depend on
        // this lookup.
        currentRM = DBManagerHelper.getInstance().getOneResourceKuByResourceId(detailId);
        initResView();
    }

    private void initResView() {
        resourceIV = (ImageView) findViewById(R.id.reskudetailBannerIV);
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.resdetailyulanbg)
                .cacheInMemory().cacheOnDisc().build();
        ImageLoader.getInstance().displayImage(common.WebSite+currentRM.getImgUrl(), resourceIV, options);
        Log.i(TAG,"resurl is "+currentRM.getImgUrl());
        resourceNameText = (TextView) findViewById(R.id.reskudetailResourceName);
        sizeText = (TextView) findViewById(R.id.reskudetailSize);
        uploadTimeText = (TextView) findViewById(R.id.reskudetailUploadTime);
        authorText = (TextView) findViewById(R.id.reskudetailUploadRen);
        uploaderNameText = (TextView) findViewById(R.id.reskudetailUploadRen);
        keywordsText = (TextView) findViewById(R.id.reskudetailKeyword);
        usageText = (TextView) findViewById(R.id.reskudetailYYLX);
        mediaTypeText = (TextView) findViewById(R.id.reskudetailMTLX);

        resourceNameText.setText(currentRM.getResourceName());
        uploadTimeText.setText(currentRM.getUploadTime());
        authorText.setText(currentRM.getAuthor());
        uploaderNameText.setText(currentRM.getUploaderName());
        keywordsText.setText(currentRM.getKeywords());
        usageText.setText(currentRM.getUsageName());
        mediaTypeText.setText(currentRM.getMediaName());
        // getFileSize is a byte count held as a decimal string; Integer.valueOf throws on anything
        // else. Under 1024 it is shown raw, e.g. "800" becomes "800B".
        if (Integer.valueOf(currentRM.getFileSize()) < 1024)
            sizeText.setText(currentRM.getFileSize() + "B");
        else {
            // Converted to KB, then to MB past 1024 KB: "2048" gives 2.0 and shows "2.0KB";
            // "3145728" gives 3072.0, which exceeds 1024, so 3.0 is shown as "3.0M".
            float size = Float.valueOf(currentRM.getFileSize()) / 1024f;
            if (size > 1024f)
                sizeText.setText(new DecimalFormat("0.0").format(size / 1024f) + "M");
            else
                sizeText.setText(new DecimalFormat("0.0").format(size) + "KB");
        }

        resDetailDownBtn = (Button) findViewById(R.id.reskudetailDownBtn);
        // The local file name is the last segment of the view URL, the same path the download
        // writes to, so a finished download is found here on the next visit.
        File localRes = new File(common.appRootPath + "resource/" + StringUtil.getLastFileName(currentRM.getViewUrl()));
        if (localRes.exists()) {
            resDetailDownBtn.setText("打开");
            resDetailDownBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RHILogicUtil.openDownloadFile(currentRM.getViewUrl(), ZiyuankuKuDetailActivity.this);
                }
            });
        } else {

            resDetailDownBtn.setText("下载");
            resDetailDownBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Guards against queueing a second request while the first is still running.
                    if (isDownloadingResource)
                        Toast.makeText(getApplicationContext(), "已经开始下载资源，请勿多次点击", Toast.LENGTH_LONG).show();
                    else {
                        // Set before queueing so other code reading this shared flag sees a
                        // download in progress.
                        common.isInResourceDetailWhileDownloadResource=true;
                        isDownloadingResource = true;
                        httpDownloadRes(currentRM.getViewUrl(),
                                common.appRootPath + "resource/" + StringUtil.getLastFileName(currentRM.getViewUrl()));
                    }
                }
            });
        }
        rkdFinish = (Button) findViewById(R.id.rkdFinish);
        rkdFinish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDownloadingResource) {
                    // Only reached while downloading, which means httpDownloadRes has already
                    // built the manager and stored the id.
                    httpDownloadManager.cancel(httpDownloadId);
                    common.isInResourceDetailWhileDownloadResource = false;
                    String localUrlTmp = common.appRootPath + "resource/" + StringUtil.getLastFileName(currentRM.getViewUrl());
                    File localResTmp = new File(localUrlTmp);
                    // Removes the partially written file, so the next visit offers download again
                    // instead of opening a truncated file.
                    if (localResTmp.exists())
                        localResTmp.delete();
                }
                // Posted on every leave path, whether or not a download was running.
                EventBus.getDefault().post(new FirstEvent(null, "ziyuankuToTop"));
                BaseApplication.removeActivity(ZiyuankuKuDetailActivity.this);
                finish();
            }
        });
    }

    /**
     * http 下载资源文件
     */
    public void httpDownloadRes(String _remoteUrl, String localUrl) {
        // One manager is built on the first request and reused; the flag above limits requests to one at a time.
        if (httpDownloadManager == null)
            httpDownloadManager = new DownloadManager.Builder().context(this.getApplicationContext()).downloader(OkHttpDownloader.create())
                .threadPoolSize(2).build();
        // The stored view URL is relative; it is joined to common.WebSite as the image URL was.
        // The request retries up to 5 times, 2 seconds apart, and reports progress at most once a
        // second.
        DownloadRequest request = new DownloadRequest.Builder().url(common.WebSite + _remoteUrl)
                .retryTime(5).retryInterval(2, TimeUnit.SECONDS).progressInterval(1, TimeUnit.SECONDS)
                .destinationFilePath(localUrl).downloadCallback(new DownloadCallback() {
                    @Override
                    public void onStart(int downloadId, long totalBytes) {
                    }

                    @Override
                    public void onRetry(int downloadId) {
                    }

                    @Override
                    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
                        // Progress is passed as a whole percentage in arg1 so the Handler can
                        // change the button text.
                        Message msg = new Message();
                        msg.what = 1001;
                        // Multiplying by 100 as a long before dividing keeps the fraction: 512 of
                        // 2048 bytes gives 51200 / 2048 = 25, whereas 512 / 2048 alone would be 0.
                        msg.arg1 = (int) (100L * bytesWritten / totalBytes);
                        handler.sendMessage(msg);
                        System.out.println("http进度：" + bytesWritten + "/" + totalBytes);
                    }

                    @Override
                    public void onSuccess(int downloadId, String filePath) {
                        Log.i("", "onSuccess");

                        // Completion is handed to the Handler rather than applied here, so the
                        // view and listener changes run on the Handler's thread.
                        if (handler != null)
                            handler.sendEmptyMessage(1002);
                    }

                    @Override
                    public void onFailure(int downloadId, int statusCode, String errMsg) {
                        if (handler != null)
                            handler.sendEmptyMessage(1003);
                    }
                }).build();
        httpDownloadId = httpDownloadManager.add(request);
    }

    /**
     * Created with the default constructor during activity construction, so it binds to the main
     * thread's looper and its view updates run there. Code 1001 carries progress, 1002 success and
     * 1003 failure from the download callbacks.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    resDetailDownBtn.setText(msg.arg1 + "%");
                    break;
                case 1002:
                    // Clearing the flag means a later leave no longer cancels anything or deletes
                    // the finished file.
                    isDownloadingResource = false;

                    resDetailDownBtn.setText("打开");

                    // The toast uses the application context stored in common; any exception it
                    // throws is swallowed so the listener swap below still happens.
                    try {
                        Toast.makeText(common.applicationContext, "资源文件下载完成", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                    }
                    // Swaps the download listener for one that opens the file, matching the branch
                    // chosen at setup when the file already exists.
                    resDetailDownBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RHILogicUtil.openDownloadFile(currentRM.getViewUrl(), ZiyuankuKuDetailActivity.this);
                        }
                    });
                    break;
                case 1003:
                    // The flag is cleared so another tap can start a new request.
                    isDownloadingResource = false;
                    Toast.makeText(context, "下载文件失败，请检查网络", Toast.LENGTH_LONG).show();
                    break;
                case 1004:
                    isDownloadingResource = false;
                    Toast.makeText(context, "远程文件不存在", Toast.LENGTH_LONG).show();
                    break;
                case 1005:
                    isDownloadingResource = false;
                    Toast.makeText(context, "链接ftp出错，请联系服务器或检查网络", Toast.LENGTH_LONG).show();
                    break;
                case 1006://中断下载
                    isDownloadingResource = false;
                    Toast.makeText(context, "已中断下载", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    protected void onResume() {
        // Marks the detail screen as active each time it returns to the foreground, not only on
        // first creation.
        common.isInResourceDetailWhileDownloadResource = true;
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Same cleanup as the finish button: cancel the request, clear the shared flag and delete
        // the partial file.
        if (isDownloadingResource) {
            httpDownloadManager.cancel(httpDownloadId);
            common.isInResourceDetailWhileDownloadResource = false;
            String localUrlTmp = common.appRootPath + "resource/" + StringUtil.getLastFileName(currentRM.getViewUrl());
            File localResTmp = new File(localUrlTmp);
            if (localResTmp.exists())
                localResTmp.delete();
        }
        EventBus.getDefault().post(new FirstEvent(null, "ziyuankuToTop"));
        BaseApplication.removeActivity(this);
        finish();
        // Called after finish, so the default Back handling acts on an activity that is already
        // finishing.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        common.isInResourceDetailWhileDownloadResource = false;
        // Guarded because the manager exists only once a download has been started.
        if (httpDownloadManager != null)
            httpDownloadManager.release();
        super.onDestroy();
    }
}
