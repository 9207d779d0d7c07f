/*
 * Loads a list of school configurations from a server and lets the user pick one. The choice is
 * copied into static fields of common and saved through SPUtil, and the school name goes back to
 * the caller with result code 103. onCreate sets up the list and back button, shows a blocking
 * progress dialog and calls initData. initData makes the HTTP request on the application's fixed
 * thread pool, parses the JSON with Gson, appends entries to adapterList and reports to the main
 * thread through handler with code -1, 0 or 1. isUsable rejects a malformed entry before any
 * shared field or preference is written.
 */
package com.syverio.A_Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.HttpRequestHelper;
import com.syverio.D_Adapters.ChooseSchoolAdapter;
import com.syverio.D_Models.CurrentSchoolModel;
import com.syverio.D_Models.DetailsBean;
import com.syverio.D_Models.ResponseListBean;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseSchoolActivity extends BaseActivity {
    Context context;
    ChooseSchoolAdapter adapter;
    /**
     * Filled on the worker thread before message 1 is sent and read on the main thread by the
     * click handler. It is passed to the adapter at construction and again by updateData.
     */
    List<ResponseListBean> adapterList = new ArrayList();
    ListView chooseschoolList;
    Gson gson = new Gson();
    //统一加载提示
    protected ProgressDialog ccprogressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseschool);
        // Stored so that dialogCC and disMissDiaLogCC can check isFinishing before touching the
        // dialog.
        context = this;

        BaseApplication.addActivity(this);
        chooseschoolList = (ListView) this.findViewById(R.id.chooseschoolList);
        adapter = new ChooseSchoolAdapter(getApplicationContext(), adapterList);
        chooseschoolList.setAdapter(adapter);
        chooseschoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //1.去掉对应的 SharedPreferences， 然后再重新设置进需要的。
                ResponseListBean listBean = adapterList.get(position);
                // isUsable reads every list element and parses every port used below. On failure
                // only a toast appears and nothing in common or the preferences changes.
                if (!isUsable(listBean)) {
                    Toast.makeText(ChooseSchoolActivity.this, "学校配置有误", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the first details entry and the first element of each port list are used.
                // An empty list is rejected above before anything is stored.
                DetailsBean bean = listBean.getDetails().get(0);
                common.localWebSiteWithOutPort = bean.getLocalWebIp();
                common.localWebSitePort = bean.getLocalWebPort().get(0);
                // Port strings are parsed to int; a non-numeric value is rejected by isUsable
                // before anything is assigned or written.
                common.localFTPPort = Integer.parseInt(bean.getLocalFTPPort().get(0));
                common.localTCPWebSite = bean.getLocalTCPIp();
                common.localTCPPort = Integer.parseInt(bean.getLocalTCPPort().get(0));
                common.nLocalWebIp = bean.getNLocalWebIp();
                common.nLocalWebPort = Integer.parseInt(bean.getNLocalWebPort().get(0));
                common.mLocalWebIp = "192.168.0.25";
                common.mLocalWebPort = 8040;

                common.ftpType = bean.getFtpType();

                common.remoteWebSiteWithOutPort = bean.getRemoteWebIp();
                common.remoteWebSitePort = bean.getRemoteWebPort().get(0);
                common.remoteFTPPort = Integer.parseInt(bean.getRemoteFTPPort().get(0));
                common.remoteTCPWebSite = bean.getRemoteTCPIp();
                common.remoteTCPPort = Integer.parseInt(bean.getRemoteTCPPort().get(0));
                common.nRemoteWebIp = bean.getNRemoteWebIp();
                common.nRemoteWebPort = Integer.parseInt(bean.getNRemoteWebPort().get(0));
                common.mRemoteWebIp = "192.168.0.25";
                common.mRemoteWebPort = 8040;

                common.ftpUserName = bean.getFtpUserName();
                common.ftpUserPass = bean.getFtpPassword();

                // Each key is first written as an empty string, and the block below overwrites
                // every one of them. The password key is "ftpPassword", while the field in common
                // is ftpUserPass.
                SPUtil.recordStringValue("localWebSiteWithOutPort", "");
                SPUtil.recordStringValue("localWebSitePort", "");
                SPUtil.recordStringValue("localFTPPort", "");
                SPUtil.recordStringValue("localTCPWebSite", "");
                SPUtil.recordStringValue("localTCPPort", "");
                SPUtil.recordStringValue("nLocalWebIp", "");
                SPUtil.recordStringValue("nLocalWebPort", "");
                SPUtil.recordStringValue("mLocalWebIp", "");
                SPUtil.recordStringValue("mLocalWebPort", "");

                SPUtil.recordStringValue("remoteWebSiteWithOutPort", "");
                SPUtil.recordStringValue("remoteWebSitePort", "");
                SPUtil.recordStringValue("remoteFTPPort", "");
                SPUtil.recordStringValue("remoteTCPWebSite", "");
                SPUtil.recordStringValue("remoteTCPPort", "");
                SPUtil.recordStringValue("nRemoteWebIp", "");
                SPUtil.recordStringValue("nRemoteWebPort", "");
                SPUtil.recordStringValue("mRemoteWebIp", "");
                SPUtil.recordStringValue("mRemoteWebPort", "");

                SPUtil.recordStringValue("ftpUserName", "");
                SPUtil.recordStringValue("ftpPassword", "");


                ///重新赋值存储
                SPUtil.recordStringValue("localWebSiteWithOutPort", common.localWebSiteWithOutPort);
                SPUtil.recordStringValue("localWebSitePort", common.localWebSitePort);
                // The preferences keep the port text exactly as received. For example, a list
                // ["21"] stores "21" while common.localFTPPort holds the int 21.
                SPUtil.recordStringValue("localFTPPort", bean.getLocalFTPPort().get(0));
                SPUtil.recordStringValue("localTCPWebSite", common.localTCPWebSite);
                SPUtil.recordStringValue("localTCPPort", bean.getLocalTCPPort().get(0));
                SPUtil.recordStringValue("nLocalWebIp", bean.getNLocalWebIp());
                SPUtil.recordStringValue("nLocalWebPort", bean.getNLocalWebPort().get(0));
                SPUtil.recordStringValue("mLocalWebIp", "192.168.0.25");
                // Stored as text to match the int constant given to common.mLocalWebPort above.
                SPUtil.recordStringValue("mLocalWebPort", "8040");


                SPUtil.recordStringValue("remoteWebSiteWithOutPort", common.remoteWebSiteWithOutPort);
                SPUtil.recordStringValue("remoteWebSitePort", common.remoteWebSitePort);
                SPUtil.recordStringValue("remoteFTPPort", bean.getRemoteFTPPort().get(0));
                SPUtil.recordStringValue("remoteTCPWebSite", common.remoteTCPWebSite);
                SPUtil.recordStringValue("remoteTCPPort", bean.getRemoteTCPPort().get(0));
                SPUtil.recordStringValue("nRemoteWebIp", bean.getNRemoteWebIp());
                SPUtil.recordStringValue("nRemoteWebPort", bean.getNRemoteWebPort().get(0));
                SPUtil.recordStringValue("mRemoteWebIp", "192.168.0.25");
                SPUtil.recordStringValue("mRemoteWebPort", "8040");
                SPUtil.recordStringValue("ftpUserName", bean.getFtpUserName());
                SPUtil.recordStringValue("ftpPassword", bean.getFtpPassword());

                Intent data = new Intent();
                //设置返回数据
                data.putExtra("schoolName", listBean.getSchoolName());
                setResult(103, data);
                finish();
            }
        });
        // Back finishes without setResult, so the caller gets RESULT_CANCELED and no schoolName.
        Button backBtn = (Button) this.findViewById(R.id.chooseschoolBack);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //开始在界面提示数据加载
        dialogCC("正在加载数据");
        // The dialog is shown before the request starts, and handler dismisses it whatever the
        // outcome.
        initData();
    }

    private void initData() {
        //启动线程开始数据的请求工作
        BaseApplication.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The base address comes from the "app.server" system property, or the fixed
                // default when that is unset, with "/config.json" appended.
                String url = System.getProperty("app.server", "https://www.school-config.example") + "/config.json";
                String strResult = HttpRequestHelper.getInstance().getRequest(url);
                // A null response becomes code -1, the network-failure toast.
                if (strResult == null) {
                    handler.sendEmptyMessage(-1);
                    return;
                }
                CurrentSchoolModel json;
                // Malformed JSON ends up as null and is reported like an empty result, with code
                // 0.
                try {
                    json = gson.fromJson(strResult, CurrentSchoolModel.class);
                } catch (JsonParseException e) {
                    json = null;
                }
                if (json == null) {
                    handler.sendEmptyMessage(0);
                    return;
                }
                // A null model, a null list and an empty list all send code 0. Only a non-empty
                // list fills adapterList and sends 1.
                if (json.getResponseList() != null) {
                    List<ResponseListBean> listBeans = json.getResponseList();
                    if (listBeans.size() == 0) {
                        handler.sendEmptyMessage(0);
                    } else {
                        // Entries are appended, not replaced. onCreate calls initData only once.
                        adapterList.addAll(listBeans);
                        handler.sendEmptyMessage(1);//获取到了数据
                    }
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    private void updateData() {
        // handler has already dismissed the dialog before calling this, so this second dismiss
        // finds it not showing and does nothing.
        disMissDiaLogCC();
        adapter.setData(adapterList);
    }

    /**
     * Repeats every get(0) and parseInt the click handler uses. Any null, empty list or
     * non-numeric port raises a RuntimeException and gives false. For example, a localTCPPort list
     * ["80a"] throws NumberFormatException, so the method returns false.
     */
    private boolean isUsable(ResponseListBean listBean) {
        try {
            DetailsBean bean = listBean.getDetails().get(0);
            // The web ports are kept as strings, so they only need to exist and are not parsed.
            bean.getLocalWebPort().get(0);
            bean.getRemoteWebPort().get(0);
            Integer.parseInt(bean.getLocalFTPPort().get(0));
            Integer.parseInt(bean.getLocalTCPPort().get(0));
            Integer.parseInt(bean.getNLocalWebPort().get(0));
            Integer.parseInt(bean.getRemoteFTPPort().get(0));
            Integer.parseInt(bean.getRemoteTCPPort().get(0));
            Integer.parseInt(bean.getNRemoteWebPort().get(0));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Created on the main thread with the no-argument constructor, so it handles the worker's
     * messages on that thread, where views and Toasts may be used.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed for every code before the branch, including codes that are
            // ignored.
            disMissDiaLogCC();
            switch (msg.what) {
                case -1:
                    Toast.makeText(ChooseSchoolActivity.this, "网络不通畅", Toast.LENGTH_LONG).show();
                    break;
                case 0:
                    Toast.makeText(ChooseSchoolActivity.this, "未获取到数据", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    updateData();
                    break;
                default:
                    break;
            }
        }
    };

    protected void dialogCC(String message) {
        if (ccprogressDialog == null) {
            ccprogressDialog = new ProgressDialog(this);
        }
        ccprogressDialog.setMessage(message);
        ccprogressDialog.setCancelable(false);
        // Showing a dialog for a finishing activity can throw WindowManager$BadTokenException, so
        // the show is skipped in that case.
        if (context != null) {
            if (!((Activity) context).isFinishing()) {
                ccprogressDialog.show();
            }
        }
    }

    protected void disMissDiaLogCC() {
        if (ccprogressDialog != null) {
            if (ccprogressDialog.isShowing()) {
                if (context != null) {
                    // The same finishing check guards dismiss, so a dialog still open while
                    // finishing is left to the window teardown.
                    if (!((Activity) context).isFinishing()) {
                        ccprogressDialog.dismiss();
                    }
                }
            }
        }
    }

}
