/*
 * Base for the app's screens. It keeps the screen on, hands the current activity to
 * DBManagerHelper, manages one reusable non-cancelable progress dialog and builds alert dialogs
 * whose buttons call overridable hooks. Its lifecycle methods record in common whether a screen is
 * in front and when one was last paused. Subclasses call dialog, updateDialogMessage and
 * disMissDiaLog around network requests, and override positiveClick, nagtiveClick or quedingClick
 * to react to button presses.
 */
package com.syverio.A_Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 这个类是activity的基类
 * 在这个里面 可以对一些常用的方法进行封装
 * 然后在所有继承BaseActivity的类中直接使用就行
 */
public class BaseActivity extends Activity {

    protected static String TAG = BaseActivity.class.toString();

    /**
     * Created on the first dialog call with that call's context and reused afterwards; later calls
     * only change the message and show it again.
     */
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 把当前的Activity设置为DBManagerHelper的上下文
        DBManagerHelper.getInstance().setmContext(this);
    }

    /**
     * The context is cast to Activity. A non-Activity context throws ClassCastException, which the
     * catch prints, and a null context only sets the message. Nothing is shown while the activity
     * is finishing.
     */
    protected void dialog(Context context, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
        }
        try {
            progressDialog.setMessage(message);
            if (context != null) {
                if (((Activity) context).isFinishing()) {
                    return;
                } else {
                    progressDialog.show();
                    return;
                }
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until dialog has created the progress dialog.
     */
    protected void updateDialogMessage(String message) {
        if (progressDialog != null)
            progressDialog.setMessage(message);
    }

    /**
     * Dismisses only when the dialog is showing and the activity is not finishing. Any exception
     * is swallowed.
     */
    protected void disMissDiaLog(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing() && context != null && !((Activity) context).isFinishing())
                progressDialog.dismiss();
        } catch (Exception e) {

        }
    }

    protected void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty hooks for subclasses, called from the buttons of createAlertDiaLog and
     * createQuedingDialog.
     */
    protected void positiveClick() {
    }

    protected void nagtiveClick() {
    }

    protected void quedingClick() {
    }

    public void createAlertDiaLog(String prompt, String message, String nagtiveText, String positiveText) {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle(prompt).setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positiveClick();
                    }
                }).setNegativeButton(nagtiveText,

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        nagtiveClick();

                    }
                }).show();
    }

    /**
     * Back and outside touches cannot dismiss this dialog, so the user must press the button. The
     * four-argument version can be dismissed that way.
     */
    public void createQuedingDialog(String prompt, String message, String positiveText) {
        try {
            AlertDialog.Builder build = new AlertDialog.Builder(this);
            build.setTitle(prompt).setCancelable(false).setMessage(message)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            quedingClick();
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds on the given context instead of this activity, and has no try block around show.
     */
    public void createQuedingDialog(String prompt, String message, String positiveText, Context context) {
        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setTitle(prompt).setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quedingClick();
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        // Removes this screen from BaseApplication's list, matching addActivity calls such as the
        // one in ActivityQingjia.
        BaseApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // These flags are static fields in common, so they describe whichever screen was resumed
        // or paused last.
        common.isResume = true;
        common.isTopActivity = true;
        Log.i(getClass().getSimpleName(), "============onResume============");
        common.isOnFrontOfApp = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        common.isResume = false;
        // The pause time is formatted with the pattern held in common.strDateFormateMillSec.
        common.pauseTime = new SimpleDateFormat(common.strDateFormateMillSec).format(new Date());
        common.isTopActivity = false;
        super.onPause();
    }
}
