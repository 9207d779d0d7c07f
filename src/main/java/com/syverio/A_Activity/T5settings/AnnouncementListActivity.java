/*
 * Lists the current user's notices from the local database and opens a detail screen for the
 * tapped one. The list is rebuilt from the database on every resume, so read flags changed in the
 * detail screen show up on return. Pulling down shows a loading dialog and asks the server for
 * notices. The request reports back through the handler, which on success reloads the list from
 * the database rather than from the reply. amList is the same list object the adapter holds, so it
 * is only cleared and refilled, never replaced.
 */
package com.syverio.A_Activity.T5settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Adapters.AnnounceAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.AnnounceModel;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private Context mContext;

	public static final String TAG = AnnouncementListActivity.class.toString();
	private AnnounceAdapter adapter;
	private List<AnnounceModel> amList;

	private PullToRefreshListView listView;
	/**
	 * Passed as the page number of each server request; nothing here changes it from 0.
	 */
	int pageInt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 1, set content view
		setContentView(R.layout.activity_announcement_list);
		BaseApplication.addActivity(this);// 加入到Activity集合中

		// 2, set up listView
		this.mContext = this;
		pageInt = 0;
		initViewAndData();

	}

	@Override
	protected void onResume() {
		// Relies on onCreate having already built amList and the adapter, since onResume runs
		// after it.
		amList.clear();

		List<AnnounceModel> tempList = DBManagerHelper.getInstance()
				.getAllNotices(common.userId);
		if (tempList != null) {
			amList.addAll(tempList);
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	private void initViewAndData() {
		listView = (PullToRefreshListView) findViewById(R.id.announcement_listview);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.getLoadingLayoutProxy(true, true).setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(true, true).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(true, true).setReleaseLabel("松开加载更多...");

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 显示加载对话框
				dialog(mContext, "加载数据中");
				LogicHttpRequest.getInstance().getAllGonggaoFromServer(
						handler, pageInt);// 请求服务器的数据
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});

		amList = new ArrayList<AnnounceModel>();
		adapter = new AnnounceAdapter(mContext, amList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Message code 2 is treated as a finished load and 0 as a failed one. Every message closes the
	 * loading dialog first, but the pull indicator is reset only for 2 and 0.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disMissDiaLog(mContext);
			switch (msg.what) {
			case 2: {
				listView.onRefreshComplete();
				amList.clear();
				List<AnnounceModel> tempList = null;
				// Skips the query when no user id is set, which leaves the list empty.
				if (common.userId != null) {
					tempList = DBManagerHelper.getInstance().getAllNotices(
							common.userId);
				}
				if (tempList != null) {
					amList.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
				break;
			}
			case 0: {
				listView.onRefreshComplete();
				Toast.makeText(mContext, "加载数据失败，请检查网络连接！", Toast.LENGTH_LONG)
						.show();
				break;
			}
			default:
				break;
			}
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		// Positions from the pull-to-refresh list are one ahead of amList indices, so tapped
		// position 1 reads amList index 0.
		AnnounceModel am = amList.get(postion - 1);
		Intent i = new Intent(mContext, AnnounceDetailActivity.class);
		i.putExtra("noticeId", am.getNoticeId());
		startActivity(i);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
