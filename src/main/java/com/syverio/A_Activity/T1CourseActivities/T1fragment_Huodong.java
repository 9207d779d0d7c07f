/*
 * Shows a course's activities in a pull-to-refresh list, read from a local database and narrowed
 * by activity type, name text and a three-way status tab. Resuming, pulling down, pulling up,
 * choosing a type or pressing search each sets the shared static page counter and asks
 * LogicHttpRequest to fetch from the server, passing mHandler. On message 210003 the handler
 * rebuilds the list from the database through notifyDataSetChangedList, and an EventBus
 * "refreshHuodong" event posts the same message. Two condition sets are kept side by side:
 * searchConditionList holds SQL fragments for the local query, and searchTypeId plus
 * searchInteractionName are sent to the server.
 */
package com.syverio.A_Activity.T1CourseActivities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Adapters.T1HuodongAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.FirstEvent;
import com.syverio.D_Models.HuodongModel;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class T1fragment_Huodong extends Fragment
{

	/**
	 * Mode.BOTH is set on this list: pulling down reloads page 0 and pulling up requests the next
	 * page.
	 */
	public PullToRefreshListView huomlistview;
	public T1HuodongAdapter huodongAdapter;

	/**
	 * Backing list of the adapter, cleared and refilled in place so the adapter keeps seeing the
	 * same list object.
	 */
	public List<HuodongModel> partList;

	/**
	 * Static reference overwritten by every getInstance call, so it holds the most recently
	 * created fragment.
	 */
	public static T1fragment_Huodong huodong;
	private View rootView;

	public TextView frghdtv1;
	public TextView frghdtv2;
	public TextView frghdtv3;
	/**
	 * Status tab index: 0 all, 1 and 2 the status rules in notifyDataSetChangedList; being static
	 * it outlives the fragment and onResume restyles the tabs from it.
	 */
	static int statusInt = 0;

	/**
	 * Rows from the last database read; they are filtered again into partList and are the source
	 * for tab clicks.
	 */
	public List<HuodongModel> huomList;

	protected ProgressDialog ccprogressDialog;
	/**
	 * Static server page index, set to 0 for every new query and incremented only by pull-up.
	 */
	static int huodongPageInt = 0;

	public TextView t1frghuodongShaixuan;

	Context mContext;
	LinearLayout t1frgll1_ll;

	EditText searchET;
	Button searchBtn;

	Dialog alertDialog;
	/**
	 * Entries of the type dialog; the chosen label is mapped to a type id by
	 * zuzhuangSearchCondition and searchHuodong.
	 */
	String[] arrayFruit = { "全部", "互动", "答疑讨论", "头脑风暴", "任务" };
	String searchTypeStr = null;
	String searchStr = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.t1fragment_huodong, container,
				false);
		/** 订阅EventBus */
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}

		
		// Clears the type so a newly built view starts with no type filter.
		searchTypeStr = null;// 清空筛选内容
		initBtnView();
		huomlistview = (PullToRefreshListView) rootView
				.findViewById(R.id.hdList);
		/** PullToReFreshListView 模式 */
		huomlistview.setMode(PullToRefreshBase.Mode.BOTH);
		// getLoadingLayoutProxy(false, true) selects only the bottom loading layout, so only the
		// pull-up labels change.
		huomlistview.getLoadingLayoutProxy(false, true).setPullLabel("拉取加载更多...");
		huomlistview.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		huomlistview.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"松开加载更多...");

		
		huomList = new ArrayList<>();
		partList = new ArrayList<>();
		initListVieWithhuomList();
		initSearchCondition();

		return rootView;
	}

	/**
	 * 初始化筛选的条件
	 */
	private void initSearchCondition()
	{
		// 初始化筛选下拉框
		t1frgll1_ll = (LinearLayout) rootView.findViewById(R.id.t1frgll1_ll);
		t1frgll1_ll.setOnClickListener(new HuodongFrgOnClickListener());
		t1frghuodongShaixuan = (TextView) rootView
				.findViewById(R.id.t1frghuodongShaixuan);

		// 初始化查询
		searchET = (EditText) rootView.findViewById(R.id.t1frghuodongET);
		searchBtn = (Button) rootView.findViewById(R.id.t1frghuodongSearchBtn);
		searchBtn.setOnClickListener(new HuodongFrgOnClickListener());
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onResume()
	{
		// Every resume drops all search state, shows every cached row for the course at once, then
		// requests page 0 from the server; the reply later rebuilds the list again.
		searchET.setText("");
		searchConditionList.clear();
		searchInteractionName = null;
		searchStr = null;
		searchTypeStr = null;
		searchTypeId = null;
		t1frghuodongShaixuan.setText("全部");
		notifyDataSetChangedList();
		huodongPageInt = 0;
		LogicHttpRequest.getInstance().initInteractionDataFromServer(mHandler,
				huodongPageInt, searchTypeId, searchInteractionName);

		// The highlighted tab follows the static statusInt, so it matches the status rule that
		// notifyDataSetChangedList has just applied.
		if (statusInt == 0)
		{
			frghdtv1.setBackground(this.returnContext().getResources()
					.getDrawable(R.drawable.t1fraghomeworkbg_h));
			frghdtv2.setBackground(this.returnContext().getResources()
					.getDrawable(R.drawable.t1fraghomeworkbg_a));
			frghdtv3.setBackground(this.returnContext().getResources()
					.getDrawable(R.drawable.t1fraghomeworkbg_a));
		} else if (statusInt == 1)
		{
			frghdtv1.setBackground(this.returnContext().getResources()
					.getDrawable(R.drawable.t1fraghomeworkbg_a));
			frghdtv2.setBackground(this.returnContext().getResources()
					.getDrawable(R.drawable.t1fraghomeworkbg_h));
			frghdtv3.setBackground(this.returnContext().getResources()
					.getDrawable(R.drawable.t1fraghomeworkbg_a));
		} else if (statusInt == 2)
		{
			frghdtv1.setBackground(this.returnContext().getResources()
					.getDrawable(R.drawable.t1fraghomeworkbg_a));
			frghdtv2.setBackground(this.returnContext().getResources()
					.getDrawable(R.drawable.t1fraghomeworkbg_a));
			frghdtv3.setBackground(this.returnContext().getResources()
					.getDrawable(R.drawable.t1fraghomeworkbg_h));
		}
		super.onResume();
	}

	private void initListVieWithhuomList()
	{
		// The adapter shows partList, the filtered subset, not huomList.
		huodongAdapter = new T1HuodongAdapter(this.returnContext(), partList);
		huomlistview.setAdapter(huodongAdapter);
		huomlistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				Intent intent = new Intent(returnContext(),
						T1HuodongDetailActivity.class);
				// The row id arg3, not the position arg2, indexes partList, because header views
				// in the list can shift positions; this only works while the adapter's ids equal
				// partList indices.
				intent.putExtra("detailId",
						partList.get((int) arg3).getDetailId());
				intent.putExtra("questionId",
						partList.get((int) arg3).getQuestionId());
				startActivity(intent);
			}
		});

		huomlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2()
		{

			@Override
			public void onPullDownToRefresh(final PullToRefreshBase arg0)
			{
				// Pull-down rebuilds both the local SQL conditions and the server parameters from
				// the current type and text, then restarts at page 0.
				searchHuodong();
				zuzhuangSearchCondition();
				huodongPageInt = 0;
				LogicHttpRequest.getInstance()
						.initInteractionDataFromServer(mHandler, huodongPageInt,
								searchTypeId, searchInteractionName);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase arg0)
			{
				// Pull-up rebuilds only the server parameters; searchConditionList keeps its
				// earlier content.
				zuzhuangSearchCondition();
				huodongPageInt++;
				LogicHttpRequest.getInstance()
						.initInteractionDataFromServer(mHandler, huodongPageInt,
								searchTypeId, searchInteractionName);
			}
		});
	}

	private void initBtnView()
	{
		frghdtv1 = (TextView) rootView.findViewById(R.id.frghdtv1);
		frghdtv2 = (TextView) rootView.findViewById(R.id.frghdtv2);
		frghdtv3 = (TextView) rootView.findViewById(R.id.frghdtv3);

		frghdtv1.setOnClickListener(new HuodongFrgOnClickListener());
		frghdtv2.setOnClickListener(new HuodongFrgOnClickListener());
		frghdtv3.setOnClickListener(new HuodongFrgOnClickListener());
	}

	public void createShaiXuanDiaLog()
	{
		alertDialog = new AlertDialog.Builder(this.returnContext())
				.setTitle("请选择要筛选的种类").setItems(arrayFruit,
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								// which indexes arrayFruit, e.g. which 2 gives "答疑讨论", which
								// zuzhuangSearchCondition turns into type id "2".
								searchTypeStr = arrayFruit[which];
								t1frghuodongShaixuan.setText(searchTypeStr);
								zuzhuangSearchCondition();
								huodongPageInt = 0;
								// Only the server parameters change here; searchConditionList
								// keeps its earlier content until searchHuodong runs again.
								LogicHttpRequest
										.getInstance()
										.initInteractionDataFromServer(
												mHandler, huodongPageInt,
												searchTypeId,
												searchInteractionName);
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				}).create();
		alertDialog.show();
	}

	/** 组织原始的条件 */
	private String searchTypeId = null;
	private String searchInteractionName = null;

	/**
	 * Maps the chosen label to a server type id; ids do not follow dialog order, e.g. "任务" gives
	 * "3" and "头脑风暴" gives "4". A null or unknown label leaves searchTypeId as it was.
	 */
	public void zuzhuangSearchCondition()
	{
		if (searchTypeStr != null)
		{
			if (searchTypeStr.equals("互动"))
			{
				searchTypeId = "1";
			} else if (searchTypeStr.equals("答疑讨论"))
			{
				searchTypeId = "2";
			} else if (searchTypeStr.equals("任务"))
			{
				searchTypeId = "3";
			} else if (searchTypeStr.equals("头脑风暴"))
			{
				searchTypeId = "4";
			} else if (searchTypeStr.equals("全部"))
			{
				searchTypeId = null;
			} else if (searchTypeStr.equals("投票"))
			{
				searchTypeId = "5";
			}
		}

		// The text is trimmed, and blank input becomes null, so only real text is sent as a name
		// filter.
		searchStr = searchET.getText().toString().trim();// 获取查询字符串
		if (searchStr != null && !searchStr.trim().isEmpty())
		{
			searchInteractionName = searchStr;
		} else
		{
			searchInteractionName = null;
		}
	}

	/**
	 * 本地查询条件
	 */
	List<String> searchConditionList = new ArrayList<String>();

	/**
	 * Each fragment is later prefixed with " and ", e.g. type "互动" with text "ab" yields " and
	 * typeId = '1'  and  interactionName like '%ab%' ".
	 */
	public void searchHuodong()
	{// 首先要清空
		searchConditionList.clear();

		// 第一项是 筛选条件

		if (searchTypeStr != null && !searchTypeStr.equals("全部"))
		{
			if (searchTypeStr.equals("互动"))
			{
				searchConditionList.add(" typeId = '1' ");
			} else if (searchTypeStr.equals("答疑讨论"))
			{
				searchConditionList.add(" typeId = '2' ");
			} else if (searchTypeStr.equals("任务"))
			{
				searchConditionList.add(" typeId = '3' ");
			} else if (searchTypeStr.equals("头脑风暴"))
			{
				searchConditionList.add(" typeId = '4' ");
			} else if (searchTypeStr.equals("投票"))
			{
				searchConditionList.add(" typeId = '3' and questionId <> ''");
			}
		}

		// Kept untrimmed here and trimmed only when embedded, so "  ab " still filters on "ab"; a
		// quote is doubled, so it's becomes it''s.
		searchStr = searchET.getText().toString();// 获取查询字符串
		if (searchStr != null && !searchStr.trim().isEmpty())
		{
			// 单引号转义，防止拼接进 SQL 时出错
			searchConditionList.add(" interactionName like '%"
					+ searchStr.trim().replace("'", "''") + "%' ");
		}

	}

	/**
	 * 按查询条件和状态刷新列表
	 */
	private void notifyDataSetChangedList()
	{
		// Reset first so that missing ids or a failed read leave huomList null and the list ends
		// up empty.
		huomList = null;
		if (searchConditionList.size() > 0)// 拼接的条件
		{
			StringBuffer searchCondition = new StringBuffer();
			for (int i = 0; i < searchConditionList.size(); i++)
			{
				searchCondition.append(" and "
						+ searchConditionList.get(i));
			}
			// The full condition string is logged before the query so it can be checked when
			// results look wrong.
			Log.i("", "searchCondition is " + searchCondition.toString());
			/**
			 * 从本地数据库读取本地活动
			 */
			if (common.courseId != null && common.userId != null)
				huomList = DBManagerHelper.getInstance().getHuodongByCondition(
						searchCondition.toString(), common.userId,
						common.courseId);
		} else
		{
			try 
			{
				if (common.courseId != null && common.userId != null)
					huomList = DBManagerHelper.getInstance().getAllHuodongs(
							common.courseId, common.userId);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		// partList is emptied before refilling; when nothing is read it stays empty.
		if (partList != null && partList.size() > 0)
		{
			partList.clear();
		}
		if (huomList != null && huomList.size() > 0)
		{
			for (HuodongModel huom : huomList)
			{
				// With text in the box, each name is matched again in memory after <img .../> tags
				// are stripped, so "a<img src=x/>b" becomes "ab" and matches "ab". The match uses
				// indexOf on the untrimmed box text, so it is case-sensitive.
				String searchHM = searchET.getText().toString();// 获取查询字符串
				if (!TextUtils.isEmpty(searchHM))
				{
					String prepareSearchHM = huom.getInteractionName();
					Pattern p1 = Pattern.compile("<img.+?/>");
					Matcher m1 = p1.matcher(prepareSearchHM);
					prepareSearchHM = m1.replaceAll("");
					int n = prepareSearchHM.indexOf(searchHM);
					if (n != -1)
					{
						// statusInt 0 keeps every item. 1 skips interaction status "O" and
						// detail status C or O. 2 keeps interaction status "O" or detail status
						// C or O.
						if (statusInt == 0)
						{
							partList.add(huom);
						} else if (statusInt == 1)
						{
							if ("O".equals(huom.getInteractionStatus()))
							{
							}
							else
							{
								if (!"O".equals(huom.getDetailStatus())
										&& !"C".equals(huom.getDetailStatus()))
								{
									partList.add(huom);
								}
							}

						} else if (statusInt == 2)
						{
							if ("O".equals(huom.getInteractionStatus())
									|| "C".equals(huom.getDetailStatus())
									|| "O".equals(huom.getDetailStatus()))
							{
								partList.add(huom);
							}
						}
					}

				}
				else
				{
					// With an empty box, only the status rule for statusInt decides which rows are
					// kept.
					if (statusInt == 0)
					{
						partList.add(huom);
					} else if (statusInt == 1)
					{
						if ("O".equals(huom.getInteractionStatus()))
						{
						}
						else
						{
							if (!"O".equals(huom.getDetailStatus())
									&& !"C".equals(huom.getDetailStatus()))
							{
								partList.add(huom);
							}
						}

					} else if (statusInt == 2)
					{
						if ("O".equals(huom.getInteractionStatus())
								|| "C".equals(huom.getDetailStatus())
								|| "O".equals(huom.getDetailStatus()))
						{
							partList.add(huom);
						}
					}
				}
			}
		}
		// The adapter is told to redraw only after partList is fully rebuilt.
		huodongAdapter.notifyDataSetChanged();
	}

	/**
	 * Event bus 接受事件的方法
	 * 
	 * @param event
	 */
	public void onEventMainThread(FirstEvent event)
	{
		// A "refreshHuodong" event reloads from the database through handler case 210003, with no
		// network request.
		if ("refreshHuodong".equals(event.getMsgType()))
		{
			mHandler.sendEmptyMessage(210003);
		}
	}

	/**
	 * Each call builds a new fragment and attaches args only when they are non-null.
	 */
	public static T1fragment_Huodong getInstance(Bundle args)
	{
		huodong = new T1fragment_Huodong();
		if (args != null)
		{
			huodong.setArguments(args);
		}
		return huodong;
	}

	class HuodongFrgOnClickListener implements View.OnClickListener
	{
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.t1frgll1_ll:
				// Stops a second type dialog from opening while one is already showing.
				if (alertDialog == null || !alertDialog.isShowing())
				{
					createShaiXuanDiaLog();
				}
				break;
			case R.id.t1frghuodongSearchBtn:
				// Hides the keyboard before searching; the progress dialog shown next is dismissed
				// by mHandler when any message arrives.
				InputMethodManager inputMethodManager = (InputMethodManager) returnContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getActivity()
						.getWindow().peekDecorView().getWindowToken(), 0);
				createProgressDialog("正在加载活动，请稍后");
				searchHuodong();
				zuzhuangSearchCondition();
				huodongPageInt = 0;
				LogicHttpRequest.getInstance()
						.initInteractionDataFromServer(mHandler, huodongPageInt,
								searchTypeId, searchInteractionName);
				break;
			// Tab clicks filter the current huomList in memory, without the database, the server
			// or the name text check. statusInt is stored so that later rebuilds apply the same
			// rule; this tab copies every row.
			case R.id.frghdtv1:
				frghdtv1.setBackground(returnContext().getResources()
						.getDrawable(R.drawable.t1fraghomeworkbg_h));
				frghdtv2.setBackground(returnContext().getResources()
						.getDrawable(R.drawable.t1fraghomeworkbg_a));
				frghdtv3.setBackground(returnContext().getResources()
						.getDrawable(R.drawable.t1fraghomeworkbg_a));
				if (partList != null && partList.size() > 0)
				{
					partList.clear();
				}
				if (huomList != null && huomList.size() > 0)
				{
					for (HuodongModel huom : huomList)
					{
						partList.add(huom);
					}
				}
				huodongAdapter.notifyDataSetChanged();

				statusInt = 0;
				break;
			case R.id.frghdtv2:
				frghdtv2.setBackground(returnContext().getResources()
						.getDrawable(R.drawable.t1fraghomeworkbg_h));
				frghdtv1.setBackground(returnContext().getResources()
						.getDrawable(R.drawable.t1fraghomeworkbg_a));
				frghdtv3.setBackground(returnContext().getResources()
						.getDrawable(R.drawable.t1fraghomeworkbg_a));
				if (partList != null && partList.size() > 0)
				{
					partList.clear();
				}
				if (huomList != null && huomList.size() > 0)
				{
					for (HuodongModel huohuo : huomList)
					{

						// Same rule as statusInt 1: rows with interaction status "O", or with
						// detail status "O" or "C", are skipped.
						if ("O".equals(huohuo.getInteractionStatus()))
						{
						}
						else
						{
							if ("O".equals(huohuo.getDetailStatus())||"C".equals(huohuo.getDetailStatus()))
							{
							}
							else
							{
								partList.add(huohuo);
							}
						}
					}
				}
				huodongAdapter.notifyDataSetChanged();

				statusInt = 1;
				break;
			case R.id.frghdtv3:
				frghdtv3.setBackground(returnContext().getResources()
						.getDrawable(R.drawable.t1fraghomeworkbg_h));
				frghdtv1.setBackground(returnContext().getResources()
						.getDrawable(R.drawable.t1fraghomeworkbg_a));
				frghdtv2.setBackground(returnContext().getResources()
						.getDrawable(R.drawable.t1fraghomeworkbg_a));
				if (partList != null && partList.size() > 0)
				{
					partList.clear();
				}
				if (huomList != null && huomList.size() > 0)
				{
					for (HuodongModel huohuo : huomList)
					{
						// Same rule as statusInt 2: a row is kept if its interaction status is "O"
						// or its detail status is "C" or "O".
						if ("O".equals(huohuo.getInteractionStatus())||"C".equals(huohuo.getDetailStatus()))
						{
							partList.add(huohuo);
						}
						else
						{
							if ("O".equals(huohuo.getDetailStatus()))
							{
								partList.add(huohuo);
							}
						}
					}
				}
				huodongAdapter.notifyDataSetChanged();
				statusInt = 2;
				break;
			default:
				break;

			}
		}
	}

	/**
	 * Every message first dismisses the progress dialog. 210003 stops the refresh indicator and
	 * rebuilds the list, 210004 only stops the indicator, and other codes only dismiss the dialog.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			disMissDiaLog();
			switch (msg.what)
			{
			case 210003:// 从服务器获得互动列表
				huomlistview.onRefreshComplete();
				notifyDataSetChangedList();
				break;
			case 210004:// 从服务器获得互动列表
				huomlistview.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};

	public Context returnContext()
	{
		return mContext;
	}

	/**
	 * 显示进度对话框
	 * 
	 * @param message
	 */
	protected void createProgressDialog(String message)
	{
		// A single dialog is reused. Exceptions from show are swallowed, for example when the
		// window is already gone.
		if (this.ccprogressDialog == null)
		{
			this.ccprogressDialog = new ProgressDialog(this.returnContext());
		}
		try
		{
			this.ccprogressDialog.setMessage(message);
			this.ccprogressDialog.setCancelable(false);
			this.ccprogressDialog.show();
		} 
		catch (Exception e)
		{

		}
	}

	/**
	 * 关闭进度对话框
	 */
	protected void disMissDiaLog()
	{
		// Dismisses only a dialog that is showing, and swallows any exception so callers such as
		// mHandler go on.
		try
		{
			if (this.ccprogressDialog != null
					&& this.ccprogressDialog.isShowing())
			{
				this.ccprogressDialog.dismiss();
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * Registration in onCreateView is guarded by isRegistered, so a view that is built again never
	 * registers twice; this one unregister ends event delivery.
	 */
	@Override
	public void onDestroy()
	{
		/**
		 * 解绑 EventBus
		 * */
		EventBus.getDefault().unregister(this);

		super.onDestroy();
	}

}
