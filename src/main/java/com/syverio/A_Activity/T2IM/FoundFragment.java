/*
 * Shows the contact list as a one-level tree and opens a RongIM private chat when a contact is
 * tapped. onCreateView inflates the layout and wires the refresh button. It then builds the list
 * from stored contacts, or, when none are stored, fetches them from the server behind a progress
 * dialog. The refresh button deletes the stored contacts before fetching, and handler rebuilds the
 * list once the fetch succeeds. initDataAndListView turns each stored user into a root-level
 * FileBean row for SimpleTreeAdapterTongxunlu.
 */
package com.syverio.A_Activity.T2IM;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.A_Activity.BaseFragment;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Adapters.SimpleTreeAdapterTongxunlu;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.KCBTeacherDataModel;
import com.syverio.D_Models.TongxunluUserModel;
import com.syverio.Utils.GreenDao.KCBTeacherDataModelDao;
import com.syverio.Utils.TreeUtils.FileBean;
import com.syverio.Utils.TreeUtils.Node;
import com.syverio.Utils.TreeUtils.TreeListViewAdapter;
import com.syverio.hxmonline.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class FoundFragment extends BaseFragment {

    Context context;

    /**
     * Rows for the adapter, refilled from scratch by every initDataAndListView call.
     */
    private List<FileBean> mDatas2 = new ArrayList<FileBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("=========Found==============onCreate===========================");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_found, container, false);
        context = getActivity();

        imLeftUpdate = (TextView) view.findViewById(R.id.imLeftUpdate);
        imLeftUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog("正在更新通讯录，请稍后...");
                // Stored contacts are deleted first, and the list is rebuilt only when handler
                // reports success, so after a failed fetch the screen keeps showing its old rows.
                DBManagerHelper.getInstance().deleteTongxunluData();
                LogicHttpRequest.getInstance().getUsersFromServer(handler);
            }
        });

        listview = (ListView) view.findViewById(R.id.contactListView);

        List<TongxunluUserModel> tumList = new ArrayList<TongxunluUserModel>();

        if (DBManagerHelper.getInstance().getAllTongxunluUser() == null) {
            dialog(getActivity(), "正在更新通讯录，请稍后...");
            LogicHttpRequest.getInstance().getUsersFromServer(handler);
        } else {
            initDataAndListView();
        }

        return view;
    }

    TextView imLeftUpdate;
    ListView listview;

    // 树状结构
    private TreeListViewAdapter mAdapter;

    private void initDataAndListView() {

        // Cleared first so that a refresh does not append duplicates to the rows from the previous
        // build.
        if (mDatas2 != null) {
            if (mDatas2.size() > 0) {
                mDatas2.clear();
            }
        }

        List<TongxunluUserModel> tumList = new ArrayList<TongxunluUserModel>();
        tumList = DBManagerHelper.getInstance().getAllTongxunluUser();
        if (tumList != null) {
            for (int i = 0; i < tumList.size(); i++) {

                TongxunluUserModel tum = tumList.get(i);

                //显示的名字
                mDatas2.add(new FileBean(tum.getUserId(), "0", tum.getUserName(),
                        "2"));

            }
        }

        try {
            // 设置树状
            mAdapter = new SimpleTreeAdapterTongxunlu<FileBean>(listview, getActivity(),
                    mDatas2, 1);

            // 设置节点点击监听
            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // Only leaf rows open a chat. The id is looked up first in the stored contacts
                    // and then, if absent, in the teacher table through greenDAO; if neither has
                    // it, the tap does nothing.
                    if (node.isLeaf()) {
                        TongxunluUserModel tum = DBManagerHelper.getInstance()
                                .getOneTongxunluUserByUserId(
                                        node.getId());
                        if (tum != null) {

                            RongIM.getInstance().startPrivateChat(context,
                                    tum.getUserId(),
                                    tum.getUserName()
                            );

                        } else {


                            // greenDAO's unique() returns null when no row matches and throws if
                            // more than one row matches.
                            KCBTeacherDataModel kcbteacher = BaseApplication.getDaoSession()
                                    .getKCBTeacherDataModelDao().queryBuilder()
                                    .where(KCBTeacherDataModelDao.Properties.UserId.
                                            eq(node.getId())).unique();

                            if (kcbteacher != null) {
                                RongIM.getInstance().startPrivateChat(context,
                                        kcbteacher.getUserId(),
                                        kcbteacher.getUserName()
                                );
                            }

                        }
                    }

                }

            });

            // 将adapter装填 listview
            listview.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    //消息
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    disMissDiaLog();
                    Toast.makeText(getActivity(), "更新成功", Toast.LENGTH_LONG).show();
                    initDataAndListView();

                    break;
                case 2:

                    disMissDiaLog();
                    Toast.makeText(getActivity(), "加载通讯录失败，请退出后重新登录",
                            Toast.LENGTH_LONG).show();

                    break;
            }
        }
    };


    /**
     * Returns 0, and the init hooks below are empty; the view is built in onCreateView instead.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(Bundle bundle) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void initData() {
    }
}
