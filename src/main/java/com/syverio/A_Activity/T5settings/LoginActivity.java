/*
 * Provides the login screen: it pre-fills the account name and school from shared preferences and
 * lets the user pick a school through ChooseSchoolActivity. It offers two login buttons that
 * differ only in the address mode (1 or 2) saved under "localOrRemote" and passed to NetUtil.
 * startLogin shows a progress dialog and sends a GET request on the shared thread pool, with the
 * URL-encoded name and password as path segments. The outcome reaches the UI thread through
 * handler as a message code, or handler is passed with the parsed JSON to ParseJsonUtils. When
 * Login_Success arrives, the handler stores the password and school, adds a local User row if
 * missing, and opens ActivityMain.
 */
package com.syverio.A_Activity.T5settings;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syverio.A_Activity.ActivityMain;
import com.syverio.A_Activity.BaseActivity;
import com.syverio.A_Activity.ChooseSchoolActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.HttpRequestHelper;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.C_WebServicesTools.ParseJsonUtils;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.Utils.ToolUtils.FileUtil;
import com.syverio.Utils.ToolUtils.NetUtil;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.Utils;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity {

    /**
     * These are the msg.what values handled by handler; the handler also uses -2 for unparseable
     * JSON and -1 for a null parse result, and its literal cases 2 and 3 equal Login_ConnectFailed
     * and Login_Refused.
     */
    public static final int Login_Success = 0;
    public static final int Login_Failed = 1;
    public static final int Login_ConnectFailed = 2;
    public static final int Login_Refused = 3;

    private static String TAG = LoginActivity.class.toString();

    private EditText editText_name, editText_password;
    private Button btnLocal, btnRemote;
    public TextView dengluTV, tvSchoolName,tvCurrentVersion;

    private String userNameMsg, passwordMsg, userId, schoolName;

    private Boolean loginState = false;

    // 弹出框
    protected ProgressDialog progressDialog;
    Context context;
    /**
     * Static, so the tap count survives new instances of this screen in the same process: two
     * taps, leaving, and one more tap after returning still opens the address screen.
     */
    private static int debugAddrInt = 0;

    String loginName = null;
    String token = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        context = this;
        initView();
        initData();

    }

    private void initData() {

        tvCurrentVersion.setText("当前版本："+Utils.getVersionName(getApplicationContext()));

        String nameStr = SPUtil.getStringValue("userAccount");
        String shoolNameStr = SPUtil.getStringValue("userSchoolName");
        // setSelection puts the cursor after the pre-filled name.
        if (!TextUtils.isEmpty(nameStr))
        { //SharePre里面获取用户登陆信息
            editText_name.setText(nameStr);
            editText_name.setSelection(nameStr.length());
        }

        // Only null is skipped; any other stored value, including an empty one, replaces the label
        // text that the click handler later compares against the placeholder.
        if (shoolNameStr != null)
            tvSchoolName.setText(shoolNameStr);

        // The password field is emptied on every creation, so it is never pre-filled.
        editText_password.setText("");
        btnLocal.setOnClickListener(new buttonOnclick());
        btnRemote.setOnClickListener(new buttonOnclick());
    }

    private void initView() {
        editText_name = (EditText) findViewById(R.id.editText_name);
        editText_password = (EditText) findViewById(R.id.editText_password);
        btnLocal = (Button) findViewById(R.id.button_local);
        btnRemote = (Button) findViewById(R.id.button_remote);
        dengluTV = (TextView) findViewById(R.id.dengluTV);
        tvSchoolName = (TextView) findViewById(R.id.tv_current_school);
        tvCurrentVersion = (TextView) findViewById(R.id.tv_current_version);
        dengluTV.setOnClickListener(new buttonOnclick());
        tvSchoolName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到选择学校界面
                Intent intent = new Intent(LoginActivity.this, ChooseSchoolActivity.class);
                // onActivityResult does not check this request code or the result code; any return
                // that carries an Intent updates the school label.
                startActivityForResult(intent, 101);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String schoolName = data.getStringExtra("schoolName");
            // 显示选择过后的学校名称
            tvSchoolName.setText(schoolName);
        }

    }

    /**
     * Dispatches by view id; it is an inner class, so it writes the input values straight into the
     * activity fields that startLogin and handler read later.
     */
    class buttonOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_local://本地部署

                    // replaceAll removes every space, inside the text too, so " ab c " becomes
                    // "abc". The remote branch below skips trim, so leading or trailing whitespace
                    // other than spaces survives there.
                    userNameMsg = editText_name.getText().toString().trim().replaceAll(" ", "");//得到用户名
                    passwordMsg = editText_password.getText().toString().trim().replaceAll(" ", "");//得到密码
                    loginName = editText_name.getText().toString().trim().replaceAll(" ", "");//得到用户名
                    schoolName = tvSchoolName.getText().toString();
                    NetUtil.debugger(TAG, "用户名?: " + userNameMsg + ",密码 : ***" + ",mac地址:" + common.mMacLocation);
                    // The label still showing the placeholder text means no school was chosen. The
                    // checks run in order (school, name, password), and the first one that fails
                    // shows a toast and stops the login.
                    if (schoolName.equals("点击选择学校")) {
                        ViewUtil.toast(LoginActivity.this, "请选择所在学校");
                        return;
                    }
                    if (TextUtils.isEmpty(userNameMsg)) {
                        ViewUtil.toast(LoginActivity.this, "请输入用户名 !");
                        return;
                    }
                    if (TextUtils.isEmpty(passwordMsg)) {
                        ViewUtil.toast(LoginActivity.this, "请输入密码");
                        return;
                    }
                    // The mode is both saved and applied before startLogin, so the request is
                    // built after NetUtil has been switched.
                    SPUtil.recordIntValue("localOrRemote", 1);
                    NetUtil.setLocalOrRemoteAddr(1);
                    startLogin(userNameMsg, passwordMsg);
                    break;

                case R.id.button_remote://远程部署

                    userNameMsg = editText_name.getText().toString().replaceAll(" ", "");//得到用户名
                    passwordMsg = editText_password.getText().toString().replaceAll(" ", "");//得到密码
                    loginName = editText_name.getText().toString().replaceAll(" ", "");//得到用户名
                    schoolName = tvSchoolName.getText().toString();
                    NetUtil.debugger(TAG, "用户名?: " + userNameMsg + ",密码 : ***" + ",mac地址:" + common.mMacLocation);
                    if (schoolName.equals("点击选择学校")) {
                        ViewUtil.toast(LoginActivity.this, "请选择所在学校");
                        return;
                    }
                    if (TextUtils.isEmpty(userNameMsg)) {
                        ViewUtil.toast(LoginActivity.this, "请输入用户名 !");
                        return;
                    }
                    if (TextUtils.isEmpty(passwordMsg)) {
                        ViewUtil.toast(LoginActivity.this, "请输入密码");
                        return;
                    }
                    SPUtil.recordIntValue("localOrRemote", 2);
                    NetUtil.setLocalOrRemoteAddr(2);
                    startLogin(userNameMsg, passwordMsg);
                    break;

                case R.id.dengluTV:
                    // 连续点击三次进入地址界面
                    debugAddrInt++;
                    // Taps 3, 6, 9 and so on open the address screen.
                    if (debugAddrInt % 3 == 0) {
                        Intent inte = new Intent(LoginActivity.this, ModifyAddrActivity.class);
                        startActivity(inte);
                    }

                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Shows the dialog on the UI thread before handing the network call to the pool. Every branch
     * of the task sends a message to handler except the success branch, which passes handler on to
     * ParseJsonUtils; handler dismisses the dialog for any message.
     */
    public void startLogin(final String userName, final String passWord) {
        // 加载等待框
        dialog(context, "登录中。。。");
        LogicHttpRequest.getInstance().recordUserGuiji("查询", "登录", 1);
        // 登录校验接口
        BaseApplication.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = common.WebSite + common.ServicePlatform + "/restful/bs/ds/login/";
                Log.i(TAG, "url is :" + url + userName + "/***");
                // Uri.encode keeps each value as one path segment; a password such as "p/w"
                // becomes "p%2Fw".
                url = url + Uri.encode(userName) + "/" + Uri.encode(passWord);
                String strResult = HttpRequestHelper.getInstance().getRequest(url);
                NetUtil.debugger(TAG, "strResult length : " + (strResult == null ? -1 : strResult.length()));

                // Only whether a response arrived is recorded, not its content.
                FileUtil.recordInfoToTargetDes("登录信息", strResult == null ? "null" : "received", "/crash/others/");

                if (strResult == null) {
                    NetUtil.debugger(TAG, " strResult Null");
                    handler.sendEmptyMessage(Login_ConnectFailed);
                } else {
                    JSONObject jsonObj;
                    try {
                        jsonObj = JSONObject.parseObject(strResult);
                    } catch (Exception e) {
                        handler.sendEmptyMessage(-2);
                        return;
                    }
                    if (jsonObj != null) {
                        // Only a message of exactly "fail" counts as bad credentials; any other
                        // value, or none, goes to the success parser.
                        if ("fail".equals(jsonObj.getString("message"))) {
                            NetUtil.debugger(TAG, " strResult 登录失败 账号密码错误");
                            handler.sendEmptyMessage(Login_Failed);
                        } else {
                            NetUtil.debugger(TAG, " strResult success");
                            ParseJsonUtils.getInstance().parseLoginJsonList(getApplicationContext(), jsonObj, handler);

                        }
                    } else {
                        handler.sendEmptyMessage(-1);
                    }
                }
            }
        });
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before the switch, so every code, including unknown ones,
            // closes it.
            disMissDiaLog(context);
            switch (msg.what) {
                case -2:
                    ViewUtil.toast(LoginActivity.this, "解析登录数据出错");
                    break;
                case -1:
                    ViewUtil.toast(LoginActivity.this, "登录失败");
                    break;
                case Login_Failed:
                    ViewUtil.toast(LoginActivity.this, "用户名或密码错误");
                    break;
                case Login_Success:
                    // The id is read from preferences, not from the message.
                    userId = SPUtil.getStringValue("UserID");

                    // The saved password is what LoadActivity checks on the next launch to skip
                    // this screen.
                    SPUtil.recordStringValue("userPassword", passwordMsg);
                    SPUtil.recordStringValue("userSchoolName", schoolName);

                    // A User row is inserted only when the lookup by UserId finds none, so logging
                    // in again as the same user does not add another row.
                    boolean hasUser = DBManagerHelper.getInstance().queryTableLeadField(LoginActivity.this, "User", userId, "UserId", "UserId");

                    if (!hasUser) {
                        DBManagerHelper.getInstance().insertUserInfo(LoginActivity.this, userNameMsg, passwordMsg, userId);
                    }

                    ViewUtil.toast(LoginActivity.this, "登录成功");
                    Intent mainIntent = new Intent(LoginActivity.this, ActivityMain.class);
                    startActivity(mainIntent);
                    finish();
                    break;
                case 2:
                    ViewUtil.toast(LoginActivity.this, "连接服务器失败");
                    break;
                case 3:
                    ViewUtil.toast(LoginActivity.this, "教师账号不允许登陆");
                    break;


                default:
                    break;
            }
        }
    };
}
