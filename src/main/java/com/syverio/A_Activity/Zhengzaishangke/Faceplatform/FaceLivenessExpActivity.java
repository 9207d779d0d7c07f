/*
 * After the liveness check passes, the best live face frame is either compared with the user's
 * stored profile photo or registered with the remote face set. In compare mode (isRecoginze, which
 * this class never changes), onLivenessCompletion keeps the frame and downloads the photo URL
 * saved for the current user. The download callback then posts 1002, and the handler encodes the
 * file and starts recognizeImage. The network calls run on plain threads and report back only
 * through numeric codes to the main-thread handler, where positive codes mean success and negative
 * ones failure. One ProgressDialog is shown by dialog() and hidden by disMissDiaLog() in each
 * handled branch.
 */
package com.syverio.A_Activity.Zhengzaishangke.Faceplatform;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.Utils.ToolUtils.FileUtil;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.StringUtil;
import com.syverio.common;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaceLivenessExpActivity extends FaceLivenessActivity {
    /**
     * true selects photo comparison in onLivenessCompletion; false selects registration of the
     * frame via registFace.
     */
    private boolean isRecoginze = true;
    /**
     * Id returned by the download manager for the most recently queued request.
     */
    int httpDownloadId;
    /**
     * Built on the first call to httpDownloadRes, so later downloads share one manager and its
     * thread pool.
     */
    DownloadManager httpDownloadManager=null;
    /**
     * Single dialog reused by dialog(), updateProgressMessage() and disMissDiaLog().
     */
    protected ProgressDialog ccprogressDialog;
    /**
     * Base64 best frame from the last successful liveness check; message 1002 reads it, so it must
     * be set before the download is queued.
     */
    String bdFaceOKImageStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered in the application's activity list; activityFinish removes it again.
        BaseApplication.addActivity(this);
        super.onCreate(savedInstanceState);
    }



    /**
     * Created with the activity, so its handleMessage runs on the main thread. Worker threads and
     * download callbacks post codes here so dialogs and toasts are only touched from the UI
     * thread.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    disMissDiaLog();
                    // The dialog cannot be cancelled, so the user leaves only through its button,
                    // which finishes the activity.
                    AlertDialog alertDialog = new AlertDialog.Builder(FaceLivenessExpActivity.this)
                            .setMessage("人脸采集成功")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    activityFinish();
                                }
                            }).setCancelable(false).show();
                    break;
                case 10:
                    disMissDiaLog();
                    AlertDialog alertDialog1 = new AlertDialog.Builder(FaceLivenessExpActivity.this)
                            .setMessage("人脸识别成功")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    activityFinish();
                                }
                            }).setCancelable(false).show();
                    break;
                case 11:
                    disMissDiaLog();
                    Toast.makeText(FaceLivenessExpActivity.this, "恭喜您扫脸签到成功", Toast.LENGTH_LONG).show();
                    break;
                case -11:
                    disMissDiaLog();
                    Toast.makeText(FaceLivenessExpActivity.this, "扫脸失败，请重试", Toast.LENGTH_LONG).show();
                    break;
                case -12:
                    disMissDiaLog();
                    Toast.makeText(FaceLivenessExpActivity.this, "对不起不是本人，请重试", Toast.LENGTH_LONG).show();
                    break;
                case -10:
                    disMissDiaLog();
                    AlertDialog alertDialog3 = new AlertDialog.Builder(FaceLivenessExpActivity.this)
                            .setMessage("人脸采集失败")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    activityFinish();
                                }
                            }).setCancelable(false).show();
                    break;
                case 1002:
                    // Downloaded avatar is compared with the live-detected face
                    try {
                        // msg.obj is the downloaded file path from onSuccess; the bytes are
                        // base64-encoded and then URL-encoded so '+', '/' and '=' survive the form
                        // body.
                        String faceImage1Param = URLEncoder.encode(StringUtil.base64Encode(FileUtil.readFileByBytes((String)msg.obj)), "UTF-8");
                        String faceImage2Param = URLEncoder.encode(bdFaceOKImageStr, "UTF-8");
                        recognizeImage(faceImage1Param,faceImage2Param);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A read failure is reported like a failed download; the toast shows on a
                        // later pass of the message loop.
                        handler.sendEmptyMessage(-1002);
                    }
                    break;
                case -1002:
                    disMissDiaLog();
                    Toast.makeText(FaceLivenessExpActivity.this, "头像下载失败，请重试", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };


    public void httpDownloadRes(String url,String path){
        // The manager is built on the first call and then reused, with two threads. The request
        // retries up to 5 times, 2 seconds apart.
        if (httpDownloadManager == null) {
            httpDownloadManager = new DownloadManager.Builder().context(getApplicationContext())
                    .downloader(OkHttpDownloader.create())
                    .threadPoolSize(2)
                    .build();
        }
        // Progress callbacks arrive at most once a second; any failure is retried up to 5 times
        // before onFailure runs.
        DownloadRequest request = new DownloadRequest.Builder()
                .url(url)
                .retryTime(5)
                .retryInterval(2, TimeUnit.SECONDS)
                .progressInterval(1, TimeUnit.SECONDS)
                .destinationFilePath(path)
                .downloadCallback(new DownloadCallback() {
                    @Override
                    public void onStart(int downloadId, long totalBytes) {

                    }

                    @Override
                    public void onRetry(int downloadId) {

                    }

                    @Override
                    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
                        Message msg = new Message();
                        msg.what = 1001;
                        // Multiplying before dividing keeps the precision, e.g. 512 of 2048 bytes
                        // gives 51200 / 2048 = 25.
                        msg.arg1 = (int) (bytesWritten * 100 / totalBytes);
                        handler.sendMessage(msg);
                        System.out.println("http进度：" + bytesWritten + "/" + totalBytes);
                    }

                    @Override
                    public void onSuccess(int downloadId, String filePath) {
                        Log.i("","onSuccess");
                        // obtainMessage takes a pooled message that already targets this handler;
                        // obj carries the saved file path to case 1002.
                        Message msg = handler.obtainMessage();
                        msg.what=1002;
                        msg.obj=filePath;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int downloadId, int statusCode, String errMsg) {
                        System.out.println("下载失败原因：" + errMsg);
                        if (handler != null) {
                            handler.sendEmptyMessage(-1002);
                        }
                    }
                })
                .build();
        httpDownloadId= httpDownloadManager.add(request);

    }




    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // The method acts only when the status is OK and the base class flag mIsCompletion is set.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            if(isRecoginze){
                // The frame is stored before the download starts because case 1002 reads it once
                // the file arrives.
                bdFaceOKImageStr=base64ImageMap.get("bestImage0");
                dialog("活体检测成功，正在下载登录头像并进行比对");
                // The photo URL is kept in preferences under "userPhotoRemote" followed by the
                // user id.
                String userPhotoRemote = SPUtil.getStringValue("userPhotoRemote"+common.userId);
                if(TextUtils.isEmpty(userPhotoRemote)){
                    disMissDiaLog();
                    Toast.makeText(FaceLivenessExpActivity.this, "未检测到头像", Toast.LENGTH_LONG).show();
                }else{
                    // The extension is whatever follows the last dot of the file name, e.g.
                    // ".../face.jpg" gives "jpg" and the target path appRootPath + userId +
                    // ".jpg"; a name without a dot becomes the extension as a whole.
                    String[] tempRM = StringUtil.getLastFileName(userPhotoRemote).split("\\.");
                    String leixing = tempRM[tempRM.length-1];
                    File f = new File(common.appRootPath+common.userId+"."+leixing);
                    // Any earlier copy is deleted so the download writes a fresh file at the same
                    // path.
                    if(f.exists()){
                        f.delete();
                    }
                    httpDownloadRes(userPhotoRemote,common.appRootPath+common.userId+"."+leixing);
                }
            }else{
                // Registration runs only when an access token is present; otherwise no dialog is
                // shown and nothing is sent.
                if (!TextUtils.isEmpty(common.access_token)) {
                    registFace(base64ImageMap.get("bestImage0"),handler);
                    dialog("活体检测成功，正在上传图像，请稍后");
                }

            }
        }else if(status==FaceStatusEnum.Error_DetectTimeout||
                status == FaceStatusEnum.Error_LivenessTimeout||
                status == FaceStatusEnum.Error_Timeout){
            // Only the three timeout statuses produce feedback here; any other failing status does
            // nothing in this method.
            showMessageDialog("活体检测", "采集超时");
        }

    }


    /**
     * Builds the form body (uid, user_info, group_id, action_type=replace, images) and posts it on
     * a new thread. The result comes back as 1 or -10 on the given handler.
     */
    public void registFace(String imgStr,Handler handler){
        String imgParam;
        try {
            imgParam = URLEncoder.encode(imgStr, "UTF-8");
            // String.valueOf turns a null userName into the text "null" before it is encoded.
            final String param = "uid="+common.userId+"&user_info="+ URLEncoder.encode(String.valueOf(common.userName), "UTF-8")+"&group_id=AndroidIOS&action_type=replace"+
                    "&images=" + imgParam;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String result = BaiduHttpUtil.post("https://aip.baidubce.com/rest/2.0/face/v2/faceset/user/add",
                                common.access_token, param);
                        JSONObject jsonObject = new JSONObject(result);
                        // Message 1 is only sent when the response has no error_code. Errors and
                        // exceptions send -10.
                        if(!jsonObject.has("error_code")){
                            handler.sendEmptyMessage(1);
                        }else{
                            handler.sendEmptyMessage(-10);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(-10);
                    }
                }
            }).start();
        } catch (Exception e1) {
            // If encoding throws, only the stack trace is printed: no thread starts and no message
            // is sent.
            e1.printStackTrace();
        }
    }

    /**
     * Verifies the frame against the user's entry in the group. The first element of "result" is
     * read as a score: at 94 or more it posts 10, otherwise -10 (e.g. 93.5 gives -10).
     */
    public void checkFace(String imgStr,Handler handler){
        String imgParam;
        try {
            imgParam = URLEncoder.encode(imgStr, "UTF-8");
            final String param = "uid="+common.userId+"&group_id=AndroidIOS"+
                    "&image=" + imgParam;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String result = BaiduHttpUtil.post("https://aip.baidubce.com/rest/2.0/face/v2/verify",
                                common.access_token, param);
                        JSONObject jsonObject = new JSONObject(result);
                        if(!jsonObject.has("error_code")){
                            JSONArray resulArray = jsonObject.getJSONArray("result");
                            String score = resulArray.getString(0);
                            float sc = Float.parseFloat(score);
                            if(sc>=94){
                                handler.sendEmptyMessage(10);
                            }else{
                                handler.sendEmptyMessage(-10);
                            }
                        }else{
                            // Among error responses, only "user not exist" posts -10; other errors
                            // and any exception post nothing.
                            String jsonString = jsonObject.getString("error_msg");
                            if("user not exist".equals(jsonString)){
                                handler.sendEmptyMessage(-10);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Both encoded images go comma-joined in one "images" parameter, which is safe because encoded
     * base64 contains no commas. The first result's score decides the outcome: 96.2 posts 11, 94.9
     * posts -12.
     */
    public void recognizeImage(String faceImage1,String faceImage2){
        final String param = "images="+faceImage1+","+faceImage2;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = BaiduHttpUtil.post("https://aip.baidubce.com/rest/2.0/face/v2/match",
                           common.access_token, param);
                    System.out.println(result + "");
                    JSONObject jsonObject = new JSONObject(result);
                    if(!jsonObject.has("error_code")){
                        JSONArray resulArray = jsonObject.getJSONArray("result");
                        if(resulArray.length()>0){
                            JSONObject tmpObj = resulArray.getJSONObject(0);
                            String score = tmpObj.getString("score");
                            float sc = Float.parseFloat(score);
                            if(sc>=95){
                                handler.sendEmptyMessage(11);
                            }else{
                                handler.sendEmptyMessage(-12);
                            }
                        }else{
                            // An empty result array counts as a different person (-12), while an
                            // error_code or an exception posts -11.
                            handler.sendEmptyMessage(-12);
                        }
                    }else{
                        handler.sendEmptyMessage(-11);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-11);
                }
            }
        }).start();

    }

    /**
     * Removes the activity from the application list before finishing, so the list holds no
     * finished screen.
     */
    private void activityFinish() {
        BaseApplication.removeActivity(this);
        finish();
    }


    private void showMessageDialog(String title, String message) {
        // The title and message are joined with no separator into one long toast.
        Toast.makeText(getApplicationContext(), title + message, Toast.LENGTH_LONG).show();
    }
    /**
     * The dialog is created once and reused; setCancelable(false) keeps it up until disMissDiaLog
     * runs.
     */
    protected void dialog(String message) {
        if (ccprogressDialog == null) {
            ccprogressDialog = new ProgressDialog(this);
        }

        ccprogressDialog.setMessage(message);
        ccprogressDialog.setCancelable(false);
        ccprogressDialog.show();
    }
    /**
     * Only the text changes, and only while the dialog is showing; otherwise nothing happens.
     */
    public void updateProgressMessage(final String message) {
        if (ccprogressDialog != null) {
            if (ccprogressDialog.isShowing()) {
                ccprogressDialog.setMessage(message);
            }
        }
    }

    protected void disMissDiaLog() {
        if (ccprogressDialog != null) {
            if (ccprogressDialog.isShowing()) {
                ccprogressDialog.dismiss();
            }
        }
    }

}
