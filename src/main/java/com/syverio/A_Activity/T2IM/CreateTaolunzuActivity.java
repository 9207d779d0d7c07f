/*
 * Lets the user name a new discussion group, pick members from an organisation tree and create the
 * group through RongIM. onCreate resets the shared choosedUser list. It then builds the tree from
 * stored orgs and contacts, or, when no contacts are stored, shows a progress dialog and requests
 * them so that handler builds the tree after the reply. The confirm button reads the name and
 * choosedUser, strips the top-level suffix from the ids and calls createDiscussion.
 */
package com.syverio.A_Activity.T2IM;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Adapters.SimpleTreeAdapterTaolunzu;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.OrgInfoModel;
import com.syverio.D_Models.TongxunluUserModel;
import com.syverio.Utils.TreeUtils.FileBean;
import com.syverio.Utils.TreeUtils.Node;
import com.syverio.Utils.TreeUtils.TreeListViewAdapter;
import com.syverio.hxmonline.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CreateTaolunzuActivity extends BaseActivity implements View.OnClickListener {
	@SuppressWarnings("unused")
	private static final String TAG = CreateTaolunzuActivity.class.getSimpleName();
	Context context;
	ListView mTree;
	private TreeListViewAdapter mAdapter;
	/**
	 * Flat rows for the tree, each a FileBean of id, parent id, name and kind; org rows use kind
	 * "1", user rows "2", and parent "0" puts a row at the root.
	 */
	private List<FileBean> mDatas2 = new ArrayList<FileBean>();

	/**
	 * Static, so it outlives any one screen; the confirm handler reads it as the selected user
	 * ids. It is created on first use and emptied in every onCreate, so each new screen starts
	 * with nobody selected.
	 */
	public static List<String> choosedUser;
	EditText tlzET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createtaolunzu);
		context = this;

		if (choosedUser == null) {
			choosedUser = new ArrayList<String>();
		} else {
			if (choosedUser.size() > 0) {
				choosedUser.clear();
			}
		}

		List<TongxunluUserModel> tumList = new ArrayList<TongxunluUserModel>();
		// A null result means no contacts are stored yet, so the tree is built only when handler
		// gets the server reply; otherwise it is built at once from the local database.
		if (DBManagerHelper.getInstance().getAllTongxunluUser() == null) {

			dialog(context, "正在更新通讯录，请稍后...");
			LogicHttpRequest.getInstance().getUsersFromServer(handler);
		} else {
			initDataAndView();
		}

		tlzET = (EditText) this.findViewById(R.id.taolunzuName);

		TextView confirmTlz = (TextView) this.findViewById(R.id.confirmTlz);
		confirmTlz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The checks run in order: an empty name stops first, then an empty selection. If
				// RongIM.getInstance() is null, nothing happens and no message is shown.
				if (tlzET.getText().toString().isEmpty()) {
					Toast.makeText(getApplicationContext(), "请填写要创建的群组名称", Toast.LENGTH_LONG)
							.show();
				} else {

					if (choosedUser.size() == 0) {

						Toast.makeText(getApplicationContext(), "请选择要添加的人", Toast.LENGTH_LONG)
								.show();

					} else {

						// 请求接口创建讨论组名
						List<String> stringList = new ArrayList<String>();
						for (int i = 0; i < choosedUser.size(); i++) {

							// Users of the top-level org carry the "000007" suffix on their ids
							// (see initDataAndView). That trailing suffix is cut off before the
							// ids go to createDiscussion, e.g. "u12000007" becomes "u12".
							if (!choosedUser.get(i).endsWith("000007")) {

								stringList.add(choosedUser.get(i));
							} else {

								stringList.add((choosedUser.get(i).substring(0, choosedUser
										.get(i).length() - "000007".length())));
							}

						}

						if (RongIM.getInstance() != null) {
							RongIM.getInstance().createDiscussion(
									tlzET.getText().toString(), stringList,
									new RongIMClient.CreateDiscussionCallback() {
										@Override
										public void onSuccess(String s) {
											Toast.makeText(getApplicationContext(), "恭喜您创建成功",
													Toast.LENGTH_LONG).show();
											// The activity is removed from BaseApplication's list
											// before finish(); on error it stays open so the user
											// can try again.
											BaseApplication.removeActivity(CreateTaolunzuActivity.this);

											finish();

										}

										@Override
										public void onError(
												RongIMClient.ErrorCode errorCode) {
											Toast.makeText(getApplicationContext(), "创建失败，请稍后重试",
													Toast.LENGTH_LONG).show();
										}
									});

						}

					}

				}

			}
		});

	}

	private void initDataAndView() {

		// 获取最顶机构名字id
		OrgInfoModel zuidingjiModel = new OrgInfoModel();

		List<OrgInfoModel> omList = new ArrayList<OrgInfoModel>();
		omList = DBManagerHelper.getInstance().getAllOrgs();
		if (omList != null) {
			// An org with no parent id becomes a root row with parent "0" and is kept as the
			// top-level org; if several have none, the last one wins and users are matched against
			// it.
			for (int i = 0; i < omList.size(); i++) {
				OrgInfoModel om = omList.get(i);
				if (om.getParentId() == null || om.getParentId().isEmpty()) {

					zuidingjiModel = om;
					mDatas2.add(new FileBean(om.getOrgId(), "0", om.getOrgName(), "1"));
				} else {

					mDatas2.add(new FileBean(om.getOrgId(), om.getParentId(), om.getOrgName(), "1"));
				}
			}
		}

		List<TongxunluUserModel> tumList = new ArrayList<TongxunluUserModel>();
		tumList = DBManagerHelper.getInstance().getAllTongxunluUser();
		if (tumList != null) {
			for (int i = 0; i < tumList.size(); i++) {
				TongxunluUserModel tum = tumList.get(i);
				// Users with no org ids get no row; otherwise a user gets one row per listed org,
				// so someone in several orgs appears several times.
				if (tum.getOrgIds() == null || tum.getOrgIds().isEmpty()) {
				} else {

					if (tum.getOrgIds().indexOf(",") == -1) {

						if (tum.getOrgIds().equals(zuidingjiModel.getOrgId())) {

							mDatas2.add(new FileBean(tum.getUserId() + "000007", "0", tum
									.getUserName(), "2"));
						} else {
							// display name
							mDatas2.add(new FileBean(tum.getUserId(), tum.getOrgIds(), tum
									.getUserName(), "2"));
						}

					} else {

						// Example: orgIds "3,5" with top-level org "3" gives a root row with id
						// userId+"000007" and a row with the plain userId under org "5", so the
						// two rows carry different ids.
						String[] tempUser = tum.getOrgIds().split(",");
						for (int j = 0; j < tempUser.length; j++) {
							if (tempUser[j].equals(zuidingjiModel.getOrgId())) {

								mDatas2.add(new FileBean(tum.getUserId() + "000007", "0", tum
										.getUserName(), "2"));
							} else {
								// display name
								mDatas2.add(new FileBean(tum.getUserId(), tempUser[j], tum
										.getUserName(), "2"));
							}
						}
					}
				}

			}
		}

		mTree = (ListView) findViewById(R.id.tlzListview);
		try {
			mAdapter = new SimpleTreeAdapterTaolunzu<FileBean>(mTree, getApplicationContext(),
					mDatas2, 1);
			mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
				@Override
				public void onClick(Node node, int position) {
					if (node.isLeaf()) {

					}
				}

			});

		} catch (Exception e) {

			e.printStackTrace();
		}

		mTree.setAdapter(mAdapter);

	}

	/**
	 * Created as a field on the main thread, so messages run on that Looper and may touch views.
	 * what 1 closes the dialog and builds the tree; what 2 closes it and shows a failure toast;
	 * other codes are ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				disMissDiaLog(context);
				initDataAndView();
				break;
			case 2:

				disMissDiaLog(context);
				Toast.makeText(getApplicationContext(), "加载通讯录失败，请退出后重新登录", Toast.LENGTH_LONG)
						.show();

				break;
			}
		};
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		default:
			break;
		}

	}

}
