/*
 * Shows the user's stored attendance records and uploads, one at a time, the records returned by
 * the null-or-fail status query. sdsbClicked loads those records and starts the first upload. Each
 * reply on handler marks the current record success or fail with the current time and writes it to
 * the database. The handler then either starts the next record or, after the last one, reloads the
 * list and shows the success and failure counts. currentUploadNum and failUploadACM carry progress
 * between replies, so only one upload is in flight at a time.
 */
package com.syverio.A_Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.AttendanceCountModel;
import com.syverio.D_Models.ChuqinjiluAdapter;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ActivityShoudongShangbao extends BaseActivity {
    private static String TAG = ActivityShoudongShangbao.class.toString();
    ListView shangbaojiluListview;
    // 签到记录
    List<AttendanceCountModel> acmList;
    ChuqinjiluAdapter chuqinAdapter;
    Context context;

    /**
     * The record whose upload is in progress. The handler updates this one when its reply arrives.
     */
    AttendanceCountModel currentUploadACM;
    /**
     * Index of the current record in uploadACMList, which is also the number of replies received
     * so far.
     */
    int currentUploadNum = 0;
    List<AttendanceCountModel> uploadACMList;

    /**
     * Count of code 0 replies in the current run. Successes are the list size minus this count.
     */
    int failUploadACM = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoudongshangbao);
        context = this;
        initAllViews();
    }

    /**
     * 初始化所有的控件
     */
    private void initAllViews() {
        // 签到记录listview
        shangbaojiluListview = (ListView) findViewById(R.id.shangbaojiluListview);
        acmList = new ArrayList<AttendanceCountModel>();
        chuqinAdapter = new ChuqinjiluAdapter(getApplicationContext(), acmList);
        shangbaojiluListview.setAdapter(chuqinAdapter);

        // Runs before uploadACMList exists; it only touches acmList and the adapter.
        zuzhuangChuqinlvData();

        // 要上传到服务器 上报的签到记录list集合
        uploadACMList = new ArrayList<AttendanceCountModel>();
    }

    /**
     * 重新组装数据
     */
    private void zuzhuangChuqinlvData() {
        // 从数据库获取所有的签到记录
        if (acmList.size() > 0) {
            acmList.clear();
        }
        // acmList is refilled in place because the adapter was given this instance.
        List<AttendanceCountModel> tempAcmList = DBManagerHelper.getInstance().getAttendanceByUserId(common.userId);
        if (tempAcmList != null) {
            acmList.addAll(tempAcmList);
            chuqinAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Codes 1 and 0 differ only in the status text and the fail count. Both advance
     * currentUploadNum and end the run when it reaches the list size. With 3 pending records and
     * one failure, the final dialog reads 成功 2 个 and 失败 1 个.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 上传成功
                    currentUploadACM.setStatus("success");
                    // The upload time is a local timestamp in yyyy-MM-dd HH:mm:ss, stored together
                    // with the status.
                    currentUploadACM.setUploadTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    DBManagerHelper.getInstance().updateAttendanceStatusAndUploadTime(currentUploadACM);
                    currentUploadNum++;
                    if (currentUploadNum == uploadACMList.size()) {
                        // 跟新数据集合
                        zuzhuangChuqinlvData();
                        disMissDiaLog(context);
                        createQuedingDialog("上传成功", "成功 " + (uploadACMList.size() - failUploadACM) + " 个\n失败 " + failUploadACM + " 个", "是");
                    } else {
                        uploadShoudongData();
                    }
                    break;

                case 0: // 上传失败
                    failUploadACM++;
                    currentUploadACM.setStatus("fail");
                    currentUploadACM.setUploadTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    DBManagerHelper.getInstance().updateAttendanceStatusAndUploadTime(currentUploadACM);
                    currentUploadNum++;
                    if (currentUploadNum == uploadACMList.size()) {
                        // 跟新数据集合
                        zuzhuangChuqinlvData();
                        disMissDiaLog(context);
                        createQuedingDialog("上传成功", "成功 " + (uploadACMList.size() - failUploadACM) + " 个\n失败 " + failUploadACM + " 个", "是");
                    } else {
                        uploadShoudongData();
                    }
                    break;

                // A network error stops the run at the current record without advancing the index.
                // A later tap reloads the pending records and starts again from the first.
                case 2: // 网络未连接
                    disMissDiaLog(context);
                    Toast.makeText(getApplicationContext(), "网络不通畅", Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * 开始上传签到数据
     */
    private void uploadShoudongData() {
        // Shows a 1-based position, so currentUploadNum 0 displays 第 1 项. The same progress dialog
        // is reused for every record.
        dialog(context, "上传数据中，第 " + (currentUploadNum + 1) + " 项");
        currentUploadACM = uploadACMList.get(currentUploadNum);
        // The reply arrives on handler, which calls this method again for the next record.
        LogicHttpRequest.getInstance().uploadAttendanceShoudong(handler, context, currentUploadACM);
    }

    /**
     * 手动上报 按钮的点击事件
     */
    public void sdsbClicked(View v) {
        switch (v.getId()) {
            case R.id.sdsb_Upload:
                // 重新获取集合
                if (uploadACMList != null && uploadACMList.size() > 0) {
                    uploadACMList.clear();
                }
                // The query result replaces the list reference, so the clear above only empties
                // the previous instance.
                uploadACMList = DBManagerHelper.getInstance().getAttendanceByStatusIsNullOrFailAndUserId(common.userId);
                if (uploadACMList != null && uploadACMList.size() > 0) {
                    // Counters are reset only when there is something to send, so each run reports
                    // its own totals.
                    currentUploadNum = 0;
                    failUploadACM = 0;// 将上传失败的签到记录设0
                    uploadShoudongData();
                } else {
                    Toast.makeText(getApplicationContext(), "没有要上传的数据", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }
}
