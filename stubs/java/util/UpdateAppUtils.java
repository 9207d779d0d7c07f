/*
 * Stand-in for util.UpdateAppUtils (the UpdateAppUtils library, not served by any registry). When
 * the server's version code is above the app's, a dialog offers the update; "立即更新" downloads
 * the APK from apkPath with okhttp3 into the app's external files folder (cache folder when there
 * is none) and says where it is. The stand-in does not hand the file to the installer or the
 * browser, and posts no notification. update() may be called from any thread.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateAppUtils {

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int serverVersionCode;
    private String apkPath;
    private String updateInfo;
    private boolean isForce;

    private UpdateAppUtils(Activity activity) {
        this.activity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    /** How versions are compared; the stand-in compares version codes only. */
    public UpdateAppUtils checkBy(int checkBy) {
        return this;
    }

    public UpdateAppUtils serverVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public UpdateAppUtils showNotification(boolean showNotification) {
        return this;
    }

    public UpdateAppUtils updateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
        return this;
    }

    /** How the APK is fetched; the stand-in always downloads it itself. */
    public UpdateAppUtils downloadBy(int downloadBy) {
        return this;
    }

    public UpdateAppUtils isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    public void update() {
        int localVersionCode;
        try {
            localVersionCode = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            localVersionCode = 0;
        }
        if (serverVersionCode <= localVersionCode) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                String message = "发现新版本，是否更新？";
                if (updateInfo != null && updateInfo.length() > 0) {
                    message = message + "\n" + updateInfo;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle("版本更新")
                        .setMessage(message)
                        .setCancelable(!isForce)
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                download();
                            }
                        });
                if (!isForce) {
                    builder.setNegativeButton("取消", null);
                }
                builder.show();
            }
        });
    }

    private void download() {
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage("正在下载...");
        progress.setCancelable(false);
        progress.show();
        File dir = activity.getExternalFilesDir(null);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        String name = apkPath == null ? "" : apkPath.substring(apkPath.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        final File apk = new File(dir, name.length() > 0 ? name : "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = fetch(apkPath, apk);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        Toast.makeText(activity, ok ? "下载完成：" + apk.getAbsolutePath() : "下载失败",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).start();
    }

    private static boolean fetch(String url, File dest) {
        Response response = null;
        try {
            response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                return false;
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
