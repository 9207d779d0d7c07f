/*
 * Lets a student rate fellow members of their course teams with a star panel. Loading is chained
 * through the handler: message 1 stores the fetched teams and requests existing ratings, and
 * message 11 then rebuilds a flat team-and-member list and refreshes the tree adapter. Tapping a
 * member not present in the static beRankedUser map opens the rating panel. Submitting calls
 * commitRank, and message 101 then sends command 43 over RabbitMQ and requests the ratings again.
 * The negative codes only close the progress dialog, with -22 also showing a not-a-team-member
 * toast.
 */
package com.syverio.A_Activity.Zhengzaishangke;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.C_WebServicesTools.RabbitMQ.RabbitHandler;
import com.syverio.D_Adapters.SimpleTreeAdapterTeamHuping;
import com.syverio.D_Models.HupingModel;
import com.syverio.D_Models.TeamMemberModel;
import com.syverio.D_Models.TeamModel;
import com.syverio.Utils.CustomRatingBar;
import com.syverio.Utils.TreeUtils.FileBean;
import com.syverio.Utils.TreeUtils.Node;
import com.syverio.Utils.TreeUtils.TreeListViewAdapter;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamPingfenActivity extends BaseActivity implements View.OnClickListener{
    ListView listview;
    RelativeLayout ll;
    CustomRatingBar rb;
    TextView closeTV;
    Button btn;

    String beRankedUserId;
    Context context;

    private TreeListViewAdapter mAdapter;
    // 列表数据
    private List<FileBean> mDatas2 = new ArrayList<FileBean>();

    private static String TAG = TeamPingfenActivity.class.toString();

    /**
     * Twice the star count, truncated to int by the rating listener: 3.5 stars gives 7, and 2.25
     * gives 4.
     */
    int point = 0;
    List<TeamModel> tmList = new ArrayList<TeamModel>();

    // 已评价的用户
    public static Map<String, HupingModel> beRankedUser = new HashMap<String, HupingModel>();

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The team list arrives first, and the rating request is only made after it,
                    // so case 11 always builds from teams that are already stored.
                    tmList = (List<TeamModel>) msg.obj;
                    LogicHttpRequest.getInstance().getHupingRank(handler);
                    break;
                case 11:
                    disMissDiaLog(context);
                    zuzhuangshuju();
                    // Passes the same list instance the adapter was built with, together with the
                    // same trailing 1 used in its constructor.
                    mAdapter.customNotifyDatasetChanged(mDatas2, 1);
                    break;
                case -11:
                    disMissDiaLog(context);
                    break;
                case -22:
                    disMissDiaLog(context);
                    Toast.makeText(TeamPingfenActivity.this, "不是小组成员，不允许评价", Toast.LENGTH_LONG).show();
                    break;
                case 101:
                    try {
                        // Builds {CMD:43, userName, targetIds:[beRankedUserId], point}. A JSON
                        // error is only logged, and the ratings are still requested again just as
                        // in case 1.
                        JSONObject obj = new JSONObject();
                        obj.put("CMD", 43);
                        obj.put("userName", common.userName);
                        JSONArray jArray = new JSONArray();
                        jArray.put(0, beRankedUserId);
                        obj.put("targetIds", jArray);
                        obj.put("point", point);
                        RabbitHandler.getInstance().sendMessage(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogicHttpRequest.getInstance().getHupingRank(handler);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_pingfen);
        BaseApplication.addActivity(this);

        context = this;
        beRankedUser.clear();

        initView();
    }

    private void initView(){
        listview = (ListView) findViewById(R.id.team_pingfen_stuListView);
        ll = (RelativeLayout) findViewById(R.id.team_pingfen_LL);
        rb = (CustomRatingBar) findViewById(R.id.team_pingfen_rb);

        closeTV = (TextView) findViewById(R.id.team_pingfen_closetv);
        closeTV.setOnClickListener(this);
        btn = (Button) findViewById(R.id.team_pingfen_btn);
        btn.setOnClickListener(this);

        // 监听评价星
        rb.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                point = (int) (RatingCount*2);
                System.out.println("fenshu : "+RatingCount);
            }
        });

        //获取小组成员
        LogicHttpRequest.getInstance().getTeamsByCoueseId(handler);

        initDataAndListView();
    }

    /**
     * Produces one flat list: a row for each team with parent id "0", followed by one row per
     * member whose parent is that member's teamId. Example: team T1 with leader U1 and member U2
     * yields T1, then U1 with "(组长)" appended to the name, then U2.
     */
    private void zuzhuangshuju(){
        // 组装数据
        if(mDatas2 != null && mDatas2.size() > 0){
            // The list is cleared in place rather than replaced, because the adapter was built
            // around this same instance.
            mDatas2.clear();
        }
        for(int i=0;i<tmList.size();i++){
            TeamModel tm = tmList.get(i);
            mDatas2.add(new FileBean(tm.getTeamId(), "0", tm.getTeamName(), "1"));
            for(int j=0;j<tm.getTmmList().size();j++){
                TeamMemberModel tmm = (TeamMemberModel) tm.getTmmList().get(j);
                String zuzhang = "";
                if("L".equals(tmm.getRoleType())){
                    zuzhang = "(组长)";
                }
                mDatas2.add(new FileBean(tmm.getUserId(), tmm.getTeamId(), tmm.getUserName()+zuzhang, tmm.getRoleType()));
            }
        }
    }

    /**
     * 初始化展示文件的listview
     */
    private void initDataAndListView() {
        try {
            // 设置适配器
            mAdapter = new SimpleTreeAdapterTeamHuping<FileBean>(listview, TeamPingfenActivity.this,
                    mDatas2, 1);

            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {

                @Override
                public void onClick(Node node, int position) {

                    // Only leaf nodes open the panel, so taps on team rows that have members are
                    // ignored.
                    if (node.isLeaf()) {
                        // 如果是已评价的学生
                        if(beRankedUser.containsKey(node.getId())){
                            Toast.makeText(TeamPingfenActivity.this, "每堂课只能评价对方一次", Toast.LENGTH_LONG).show();
                        } else {
                            // Remembered for the submit button, and the stars are reset to zero
                            // for the new target.
                            beRankedUserId = node.getId();
                            ll.setVisibility(View.VISIBLE);
                            // 更新评分
                            rb.setStar(0);
                        }
                    }
                }

            });
            listview.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.team_pingfen_closetv:
                ll.setVisibility(View.GONE);
                break;
            case R.id.team_pingfen_btn:
                // 提交评价结果
                ll.setVisibility(View.GONE);
                // The dialog opened here is closed by handler cases 11, -11 or -22. Whatever value
                // point currently holds is sent.
                dialog(context, "提交请求");
                LogicHttpRequest.getInstance().commitRank(beRankedUserId, point, handler);
                break;
        }

    }

    /*
     * 评分面板显示时先关闭面板
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open rating panel, and only leaves the screen when the panel is
        // already hidden.
        if(ll.getVisibility() == View.VISIBLE){
            ll.setVisibility(View.GONE);
        } else {
            BaseApplication.removeActivity(this);
            super.onBackPressed();
        }
    }

}
