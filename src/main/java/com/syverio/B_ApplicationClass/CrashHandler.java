/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it writes a
 * report with app version, device, thread name and stack trace through FileUtil into a crash
 * folder, then passes the exception on to the handler that was installed before it. getInstance
 * keeps one instance, and init must be called to install it.
 */
package com.syverio.B_ApplicationClass;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.syverio.Utils.ToolUtils.FileUtil;
import com.syverio.Utils.ToolUtils.Utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常的处理：把崩溃信息写到 app 目录下的 crash 文件夹，再交给系统原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();
    private static CrashHandler instance;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler(Context context) {
        mContext = context;
    }

    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            // The context given here is kept only until init replaces it; later calls return the
            // first instance and ignore their argument.
            instance = new CrashHandler(context);
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // 已经装过时不再装，否则原来的处理器会变成自己
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while building or writing the report is logged and swallowed, so the
        // previous handler is still reached.
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            pw.println("versionName: " + Utils.getVersionName(mContext));
            pw.println("model: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            pw.println("thread: " + thread.getName());
            ex.printStackTrace(pw);
            pw.flush();
            FileUtil.recordInfoToTargetDes("crash", sw.toString(), "/crash/");
        } catch (Throwable e) {
            Log.e(TAG, "保存崩溃信息出错", e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
