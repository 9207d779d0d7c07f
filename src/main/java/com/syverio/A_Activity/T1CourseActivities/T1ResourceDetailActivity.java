/*
 * Shows one course resource from the local database and lets the user download or open its file
 * and submit short text feedback with an optional image. onCreate loads the ResourceModel by the
 * "detailId" extra, marks an "S" record as "R" and reports that, then initResView fills the views
 * and wires the download or open button. Download callbacks and feedback submission report back
 * through the Handler field, whose message codes update the button, the status and toasts.
 * EventBus events supply a picked photo path, deleted or closed notices and stop requests. The
 * state they share is currentRM, isDownloadingResource, uploadRemoteUrl and the common flags.
 */
package com.syverio.A_Activity.T1CourseActivities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.HttpRequestHelper;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.C_WebServicesTools.ParseJsonUtils;
import com.syverio.C_WebServicesTools.RabbitMQ.RabbitHandler;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.FirstEvent;
import com.syverio.D_Models.ResourceModel;
import com.syverio.Utils.NumberProgressBar;
import com.syverio.Utils.OnProgressBarListener;
import com.syverio.Utils.ScrollEditText;
import com.syverio.Utils.ToolUtils.RHILogicUtil;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.StringUtil;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//资源里的详情界面

public class T1ResourceDetailActivity extends BaseActivity implements
		OnProgressBarListener {

	private static String TAG = T1ResourceDetailActivity.class.toString();
	SharedPreferences sharedPreferences;
	ImageView resourceIV;
	Context context = null;
	TextView resourcename, resourceDetailFenshu, restv1, restv2, restv3,restv4, restv5, restv6;
	LinearLayout resourceDetailFenshuLL,uploadMokuaiLL, shangchuanFujianLL;
	ScrollEditText commitET;
	Button resDetailDownBtn, resDetailFankuiBtn;

	ImageView zhanshiShangchuanIV;

	/**
	 * downOrOpenUrl is resourceUrl when that is non-empty, otherwise viewUrl. Its last path
	 * segment names the local copy under appRootPath + "resource/".
	 */
	String downOrOpenUrl, detailId;
	ResourceModel currentRM;
	private NumberProgressBar npb;
	/**
	 * currentTime and endTime are epoch milliseconds, set on each "open" click and formatted by
	 * getDate for sendViewTimeToServer.
	 */
	long currentTime;
	long endTime;
	String viewStartTime;
	String viewEndTime;
	final String[] arrayFruit = { "照片", "视频", "文档" };
	private final int RequestCode_to_Album = 1000011;
	private final int RequestCode_to_Video = 1000012;
	private final int RequestCode_to_Word = 1000013;
	private ArrayList<String> arrylistName = new ArrayList<String>();
	private ArrayList<String> arrylistPath = new ArrayList<String>();
	private File file;
	TextView uploadNameTV;
	/**
	 * True from a download click until message 1002, 1003 or 1004 arrives. It blocks a second
	 * download and decides whether stopDownloadResource cancels.
	 */
	public boolean isDownloadingResource = false;
	DownloadManager httpDownloadManager = null;
	int httpDownloadId;
	/**
	 * Trimmed feedback text from the last submit click, reused when message 503 forwards it over
	 * RabbitMQ.
	 */
	String globalTianxieNeirong;
	String uploadfileName = null;
	/**
	 * Set only by the "sendImgAlbum" event and by uploadNow. uploadRemoteUrl, when non-null, goes
	 * into the feedback JSON as "fileUrl" and into the database on success.
	 */
	String uploadFilePath = null;
	String uploadRemoteUrl = null;
	boolean isuploading = false;
	/**
	 * Formats the download percentage with exactly two decimals, e.g. 25.0 becomes "25.00".
	 */
	DecimalFormat df = new DecimalFormat("######0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t1resourcedetail);

		// Private "fileUrl" preferences map "file" + detailId to the last local photo path picked
		// for this resource.
		sharedPreferences=getSharedPreferences("fileUrl", MODE_PRIVATE); 
		context = getApplicationContext();
		BaseApplication.addActivity(this);
		// Registering here is what routes FirstEvent posts to onEventMainThread; onDestroy
		// unregisters.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);

		isDownloadingResource = false;

		// 获取跳转过来的参数
		detailId = getIntent().getStringExtra("detailId");
		Log.i("", "T1ResourceDetailActivity detailId:" + detailId + " common.courseId : "+common.courseId);
		// In teacher-connected mode the record is looked up by detailId alone; otherwise it is
		// also scoped to common.courseId.
		if(common.isConnectToTeacher)
			currentRM = DBManagerHelper.getInstance().getOneResourceByDetailId(detailId);
		else
		currentRM = DBManagerHelper.getInstance().getOneResourceByDetailId(
				detailId, common.courseId);
		// With no record the dialog's confirm leads to quedingClick, which leaves the screen, so
		// initResView is never reached with a null currentRM.
		if (currentRM == null)
			createQuedingDialog("该资源已被删除", "该资源已被删除", "确定");
		else {
			
			if (!TextUtils.isEmpty(currentRM.getResourceUrl()))
				downOrOpenUrl = currentRM.getResourceUrl();
			else
				downOrOpenUrl = currentRM.getViewUrl();
			// Opening an "S" resource marks it "R" in memory and in the database, and reports the
			// receipt to the server once; later opens skip this.
			if (currentRM.getDetailStatus().equalsIgnoreCase("S")) {
				currentRM.setDetailStatus("R");
				DBManagerHelper.getInstance().updateResourceStatus(
						currentRM.getDetailId(), currentRM.getDetailStatus());
				LogicHttpRequest.getInstance().resourceHuizhiData(detailId);
			}

			initResView();

		}

	}

	/**
	 * Formats in the device's default time zone, e.g. 0 in UTC gives "1970-01-01 00:00:00".
	 */
	public String getDate(long date) {
		 Date d = new Date(date);  
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		 return sdf.format(d);
	}

	/**
	 * The JSON body is sent as text/plain. The callbacks ignore the reply and failures, so viewing
	 * never waits on or reacts to this call.
	 */
	private void sendViewTimeToServer(String resourceId) {

		JSONObject dataobj = new JSONObject();

		try {
			dataobj.put("resourceId", resourceId);
			dataobj.put("studentId", common.userId);
			dataobj.put("startTime", getDate(currentTime));
			dataobj.put("endTime", getDate(endTime));
			dataobj.put("viewType", "R");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Call<String> upload = BaseApplication.getInstance().getInterfaces()
				.sendViewTime(RequestBody.create(MediaType.parse("text/plain"), dataobj.toString()));
		upload.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (response != null && response.body() != null) {
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
			}
		});
	}

	/**
	 * Called only from onCreate after currentRM is known to be non-null. Every lookup below
	 * assumes the t1resourcedetail layout.
	 */
	private void initResView() {
		resourceIV = (ImageView) findViewById(R.id.t1frg_resourcedetail_iv);

		try {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisc(true)
					.showImageOnFail(R.drawable.resdetailyulanbg).build();
			ImageLoader.getInstance().displayImage(
					common.WebSite + currentRM.getBack2(), resourceIV, options);
		} catch (Exception e) {
		}
		Log.i(TAG, "resurl is " + downOrOpenUrl);

		resourcename = (TextView) findViewById(R.id.t1frg_resourcedetail_resname);
		restv1 = (TextView) findViewById(R.id.t1resourcedetailtv1);
		restv2 = (TextView) findViewById(R.id.t1resourcedetailtv2);
		restv3 = (TextView) findViewById(R.id.t1resourcedetailtv3);
		restv4 = (TextView) findViewById(R.id.t1resourcedetailtv4);
		restv5 = (TextView) findViewById(R.id.t1resourcedetailtv5);
		restv6 = (TextView) findViewById(R.id.t1resourcedetailtv6);

		resourceDetailFenshu = (TextView) findViewById(R.id.resourceDetailFenshu);
		resourceDetailFenshuLL = (LinearLayout)findViewById(R.id.resourceDetailFenshuLL);

		// fileSize is a decimal byte-count string. 500 gives "500B"; 5000 gives 4.88 KB, shown as
		// "5KB"; 2621440 gives 2560 KB, which is over 1024, so 2.5 rounds to "3M".
		if (Integer.valueOf(currentRM.getFileSize()) < 1024)
			restv1.setText(Math
					.round(Float.valueOf(currentRM.getFileSize())) + "B");
		else {
			float size = Float.valueOf(currentRM.getFileSize()) / 1024;
			if (size > 1024) {
				restv1.setText(Math.round(size / 1024) + "M");
			} else {
				restv1.setText(Math.round(size) + "KB");
			}
		}
		resourcename.setText(currentRM.getResourceName());
		// Keeps the first ten characters of uploadTime, which assumes a string of at least that
		// length starting with a yyyy-MM-dd date.
		restv2.setText(currentRM.getUploadTime().substring(0, 10));
		restv3.setText(currentRM.getKeywords());
		restv4.setText(currentRM.getUsageName());
		restv5.setText(currentRM.getUploaderName());
		restv6.setText(currentRM.getMediaName());

		resDetailDownBtn = (Button) findViewById(R.id.resDetailDownBtn);
		// Local path the download writes to. Its existence decides whether the button opens or
		// downloads.
		File localRes = new File(common.appRootPath + "resource/"
				+ StringUtil.getLastFileName(downOrOpenUrl));
		if (localRes.exists()) {
			resDetailDownBtn.setText("打开");

			resDetailDownBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					RHILogicUtil.openNewDownloadFile(downOrOpenUrl,
							currentRM.getResourceId(),
							T1ResourceDetailActivity.this);

					// The viewing window recorded is always one minute from the click, not the
					// real viewing time.
					currentTime = System.currentTimeMillis();
					endTime = currentTime + 60 * 1000;

					sendViewTimeToServer(currentRM.getResourceId());

				}
			});
		}

		else {
			resDetailDownBtn.setText("下载");
			resDetailDownBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag stops a second click from queuing a duplicate request for the same
					// destination file.
					if (isDownloadingResource)
						Toast.makeText(getApplicationContext(),
								"已经开始下载资源，请勿多次点击", Toast.LENGTH_LONG)
								.show();
					else {
						String ru = downOrOpenUrl;
						String lu = common.appRootPath + "resource/"
								+ StringUtil.getLastFileName(downOrOpenUrl);
						// Sets the global flag before starting; stopDownloadResource clears it and
						// onResume sets it again.
						common.isInResourceDetailWhileDownloadResource = true;
						isDownloadingResource = true;
						Log.i("", "下载资源路径:" + downOrOpenUrl);
						httpDownloadRes(ru, lu);
						// Reports the download status to the server in parallel with the file
						// transfer.
						uploadIsDownLoad(detailId);
					}
				}
			});
		}

		shangchuanFujianLL = (LinearLayout) findViewById(R.id.shangchuanFujianLL);
		resDetailFankuiBtn = (Button) findViewById(R.id.resDetailFankuiBtn);
		// Feedback controls are shown only for "S" (sent) and "R" (read). Other statuses,
		// including "D" after a successful submit, hide them.
		if (currentRM.getDetailStatus().equalsIgnoreCase("S")
				|| currentRM.getDetailStatus().equalsIgnoreCase("R")) {
			resDetailFankuiBtn.setVisibility(View.VISIBLE);
			shangchuanFujianLL.setVisibility(View.VISIBLE);
		} else {
			resDetailFankuiBtn.setVisibility(View.GONE);
			shangchuanFujianLL.setVisibility(View.INVISIBLE);
		}

		//分数
		if ("C".equalsIgnoreCase(currentRM.getDetailStatus())
				|| "O".equalsIgnoreCase(currentRM.getDetailStatus())){
			// The score row appears only for status "C" or "O" and shows getRank as text.
			resourceDetailFenshuLL.setVisibility(View.VISIBLE);
			resourceDetailFenshu.setText(currentRM.getRank());
		}

		// back1 为 O 时隐藏反馈
		if ("O".equals(currentRM.getBack1())) {
			// back1 equal to "O" overrides the status check above and hides feedback.
			resDetailFankuiBtn.setVisibility(View.GONE);
			shangchuanFujianLL.setVisibility(View.INVISIBLE);
		}

		// Runs after all branches above, so the attachment layout always ends invisible whatever
		// the status.
		shangchuanFujianLL.setVisibility(View.INVISIBLE);
			
		commitET = (ScrollEditText) findViewById(R.id.commitET);
		// Caps typing at 100 characters, matching the length check done again on submit.
		commitET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				100) });
		// Restores draft text saved under "resourceContent" + detailId by an earlier submit
		// attempt.
		String tianxieneirong = SPUtil.getStringValue("resourceContent"
				+ currentRM.getDetailId());
		if (tianxieneirong != null) {
			commitET.setText(tianxieneirong);
		}

		uploadMokuaiLL = (LinearLayout) findViewById(R.id.uploadMokuaiLL);
		uploadNameTV = (TextView) findViewById(R.id.uploadNameTV);
		npb = (NumberProgressBar) findViewById(R.id.t1resourcedetail_npb);
		npb.setOnProgressBarListener(this);

		zhanshiShangchuanIV = (ImageView) findViewById(R.id.zhanshiShangchuanIV);

		// With a server-side file URL, the picked local photo is shown only if its file name
		// matches the server name. Otherwise the image is loaded from common.WebSite + fileUrl.
		String remoteFileUrl=currentRM.getFileUrl();
		if (remoteFileUrl!=null) {
			Log.i("TAG",remoteFileUrl+"...........获取文件路径成功了...............................................");
			// Takes the remote URL from character 34 onward as the file name. A URL shorter than
			// 34 characters throws here.
			String fileName=remoteFileUrl.substring(34);
			if (fileName!=null) {
				String fileurl=sharedPreferences. getString("file"+detailId, "");

				// With no saved path, getString returns "" and split yields one empty element, so
				// newFileName is "" and the remote image branch runs.
				String [] s=fileurl.split("/");
				int l=s.length;
				String newFileName=s[l-1];
				if (fileName.equals(newFileName)) {
					ImageLoader.getInstance().displayImage("file:///"+fileurl, zhanshiShangchuanIV);
				}else {
					if (currentRM.getFileUrl() != null
							&& !currentRM.getFileUrl().trim().isEmpty()) {

						DisplayImageOptions options = new DisplayImageOptions.Builder()
								.cacheInMemory(true).cacheOnDisc(true).build();
						ImageLoader.getInstance().displayImage(
								common.WebSite + currentRM.getFileUrl(),
								zhanshiShangchuanIV, options);

					}
				}
			}

			Log.i("TAG",fileName+"...........获取文件路径成功了++++++++++++++++++++++++++++++++++++++++++");

		}else {
			// With no server file URL, only a saved local photo, if any, is displayed.
			String fileurl=sharedPreferences. getString("file"+detailId, "");
			ImageLoader.getInstance().displayImage("file:///"+fileurl, zhanshiShangchuanIV);
		}
	}

	/**
	 * Logs a user-trace entry, then sends a GET to saveResourcesStatus/{detailId} on the fixed
	 * pool so the network call stays off the UI thread.
	 */
	private void uploadIsDownLoad(final String detailId) {
		LogicHttpRequest.getInstance().recordUserGuiji("查询", "上传下载状态", 1);
		BaseApplication.getFixedThreadPool().execute(new Runnable() {// 添加http子线程任务
					@Override
					public void run() {

						String url = common.WebSite + common.ServicePlatform
								+ "/restful/sd/ds/saveResourcesStatus/";
						
						url=url+detailId;

						String strResult = HttpRequestHelper.getInstance()
								.getRequest(url);

						// Failures are reported through the handler: a null response gives 10001
						// and unparsable JSON gives -20002. Parsed replies go to ParseJsonUtils
						// unless "message" is "fail", in which case nothing is posted.
						if (strResult == null)
							handler.sendEmptyMessage(10001);
						else {

							com.alibaba.fastjson.JSONObject jsonObj = null;
							try {
								jsonObj = com.alibaba.fastjson.JSONObject.parseObject(strResult);
							} catch (Exception e) {
								handler.sendEmptyMessage(-20002);
								return;
							}
							if (jsonObj != null) {
								if (!"fail".equals(jsonObj.getString("message")))
									ParseJsonUtils
											.getInstance()
											.parseUploadIsDownLoad(
													getApplicationContext(),
													jsonObj, handler);

							} else
								handler.sendEmptyMessage(-1);

						}

					}
				});
	}

	/**
	 * Created on the UI thread, so messages posted from pool threads and download callbacks are
	 * handled on the main thread where views may be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -20002:
				ViewUtil.toast(T1ResourceDetailActivity.this, "解析登录数据出错");
				break;
			case 10001:
				ViewUtil.toast(T1ResourceDetailActivity.this, "连接服务器失败");
				break;
			// 503 is treated as a successful feedback submit. It hides feedback, sets status "D"
			// and stores uploadRemoteUrl as the record's fileUrl.
			case 503:
				resDetailFankuiBtn.setVisibility(View.GONE);
				shangchuanFujianLL.setVisibility(View.INVISIBLE);
				if (currentRM != null) {
					// 修改数据库
					currentRM.setDetailStatus("D");
					DBManagerHelper.getInstance().updateResourceStatus(
							currentRM.getDetailId(), currentRM.getDetailStatus());
					currentRM.setFileUrl(uploadRemoteUrl);
					DBManagerHelper.getInstance().updateResourceFileUrl(
							currentRM.getDetailId(), currentRM.getFileUrl());
				}
				Toast.makeText(getApplicationContext(), "提交成功",
						Toast.LENGTH_LONG).show();

				// In teacher-connected mode a CMD "15" message with the feedback, sdResourceId and
				// detailId is also pushed over RabbitMQ, and the same database updates run again.
				if (common.isConnectToTeacher) {
					try {
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("CMD", "15");
						jsonObj.put("feedbackInfo", globalTianxieNeirong);
						jsonObj.put("sdResourceId",
								currentRM.getSdResourceId());
						jsonObj.put("detailId", currentRM.getDetailId());

						RabbitHandler.getInstance().sendMessage(jsonObj);

						Log.i(TAG, "sendTCPJson" + jsonObj.toString());
						Toast.makeText(getApplicationContext(), "评论提交成功",
								Toast.LENGTH_LONG).show();
						resDetailFankuiBtn.setVisibility(View.GONE);
						shangchuanFujianLL.setVisibility(View.INVISIBLE);
						// 修改数据库
						currentRM.setDetailStatus("D");
						DBManagerHelper.getInstance()
								.updateResourceStatus(
										currentRM.getDetailId(),
										currentRM.getDetailStatus());
						currentRM.setFileUrl(uploadRemoteUrl);
						DBManagerHelper.getInstance().updateResourceFileUrl(
								currentRM.getDetailId(), currentRM.getFileUrl());

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				break;
			case 603:
				Toast.makeText(getApplicationContext(), "提交反馈失败",
						Toast.LENGTH_LONG).show();
				break;
			case 1001:
				Bundle b = msg.getData();
				long bytesWritten = b.getLong("bytesWritten");
				long totalBytes = b.getLong("totalBytes");
				// totalBytes is never zero here because onProgress posts only when it is non-zero.
				// For example, 512 of 2048 bytes shows "25.00%".
				double downloadPercent = (bytesWritten * 100.0) / totalBytes;
				df.format(downloadPercent);
				resDetailDownBtn.setText(df.format(downloadPercent) + "%");
				break;
			case 1002:
				isDownloadingResource = false;
				resDetailDownBtn.setText("打开");
				try {
					Toast.makeText(common.applicationContext, "资源文件下载完成",
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {

				}
				// After completion the button opens the local file through openDownloadFile and no
				// longer downloads.
				resDetailDownBtn
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								RHILogicUtil.openDownloadFile(downOrOpenUrl,
										T1ResourceDetailActivity.this);
							}
						});
				break;
			// 1003 comes from the download callback's failure. 1004 is handled the same way but
			// with a different message. Both clear the flag so the user can retry.
			case 1003:
				isDownloadingResource = false;
				Toast.makeText(T1ResourceDetailActivity.this.context,
						"下载文件失败，请检查网络", Toast.LENGTH_LONG).show();
				break;
			case 1004:
				isDownloadingResource = false;
				Toast.makeText(T1ResourceDetailActivity.this.context,
						"远程文件不存在或者网络拥堵，请重试", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Builds the manager on the first call with a pool of two and reuses it later. The remote URL gets the site prefix,
	 * with up to 5 retries 2 seconds apart and progress every second. The returned id is kept for
	 * cancelling.
	 */
	public void httpDownloadRes(String remoteUrl, String localUrl) {
		// 定义下载请求对象
		if (httpDownloadManager == null)
			httpDownloadManager = new DownloadManager.Builder().context(
					getApplicationContext()).downloader(OkHttpDownloader.create())
					.threadPoolSize(2).build();

		DownloadRequest request = null;

		DownloadCallback downloadCallback = new DownloadCallback() {
			@Override
			public void onStart(int downloadId, long totalBytes) {
			}

			@Override
			public void onRetry(int downloadId) {

			}

			@Override
			public void onProgress(int downloadId, long bytesWritten,
					long totalBytes) {
				// A zero totalBytes, such as an unknown length, is skipped to avoid dividing by
				// zero in the handler.
				if (totalBytes != 0) {
					Message msg = new Message();
					msg.what = 1001;
					Bundle b = new Bundle();// 存放数据
					b.putLong("bytesWritten", bytesWritten);
					b.putLong("totalBytes", totalBytes);
					msg.setData(b);
					// 100L makes the multiplication long, so large files do not overflow int
					// before dividing; 750 of 1000 bytes gives 75.
					msg.arg1 = (int) (100L * bytesWritten / totalBytes);
					handler.sendMessage(msg);
					System.out.println("http进度：" + bytesWritten + "/"
							+ totalBytes);
				}
			}

			@Override
			public void onSuccess(int downloadId, String filePath) {
				Log.i("", "onSuccess");
				if (handler != null)
					handler.sendEmptyMessage(1002);
			}

			@Override
			public void onFailure(int downloadId, int statusCode,
					String errMsg) {
				System.out.println("下载失败原因：" + errMsg);

				if (handler != null)
					handler.sendEmptyMessage(1003);
			}
		};

		// remoteUrl must be a path relative to common.WebSite. The destination is the same local
		// path that initResView checks for an existing copy.
		request = new DownloadRequest.Builder().url(common.WebSite + remoteUrl)
				.retryTime(5).retryInterval(2, TimeUnit.SECONDS)
				// 重试间隔
				.progressInterval(1, TimeUnit.SECONDS)
				.destinationFilePath(localUrl)
				.downloadCallback(downloadCallback).build();

		// The id is needed by stopDownloadResource to cancel this request.
		httpDownloadId = httpDownloadManager.add(request);
	}

	// 重置下载状态
	private void stopDownloadResource() {
		// Only acts while a download is in progress. The partly written local file is deleted so a
		// truncated copy is not later taken as complete and opened.
		if (isDownloadingResource) {
			common.isInResourceDetailWhileDownloadResource = false;
			String url = common.appRootPath + "resource/"
					+ StringUtil.getLastFileName(downOrOpenUrl);
			File file = new File(url);
			if (file.exists())
				file.delete();
			if (httpDownloadManager != null) {
				httpDownloadManager.cancel(httpDownloadId);
			}
		}
	}

	// 模块化上传
	private void uploadNow() {
		// Does not transfer the file. It shows the upload row with the file name, resets progress
		// to 0 and builds the remote path "/resource/app/" + timestamp in yyyy_MM_dd_HH_mm_ss +
		// "_" + file name, which the next submit sends as "fileUrl".
		isuploading = true;

		uploadMokuaiLL.setVisibility(View.VISIBLE);
		uploadNameTV.setText(uploadfileName);

		npb.setProgress(0);

		uploadRemoteUrl = "/resource/app/"
				+ new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
						.format(new Date()) + "_" + uploadfileName;
	}

	/**
	 * EventBus calls this on the main thread for each FirstEvent; msgType picks the branch.
	 */
	public void onEventMainThread(FirstEvent event) {

		if ("sendImgAlbum".equals(event.getMsgType())) {
			// 相片存储路径
			String photoPath = event.getMsg();
			File file = new File(photoPath);
			Log.i("dfkldfslldslkdslkfds", file.getPath());

			// A path to a missing file is ignored, leaving the previous upload state untouched.
			if (file.exists()) {
				uploadfileName = file.getName();
				uploadFilePath = file.getPath();
				
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Saving the path lets initResView show this photo again on a later visit when its
				// name matches the server name.
				editor.putString("file"+detailId, uploadFilePath);
				editor.commit();
				
				ImageLoader.getInstance().displayImage("file:///" + uploadFilePath, zhanshiShangchuanIV);
				currentRM.setFileUrl("file:///" + uploadFilePath);
				uploadNow();

				Log.i(TAG, "照片存在:" + file.getName() + "; " + file.getPath());
			}
		} else if ("resourceDeleted".equals(event.getMsgType())) {
			// 资源被删除了 弹框提示
			if (currentRM != null && currentRM.getSdResourceId().equals(event.getMsg()))
				createQuedingDialog("该资源已被删除", "该资源已被删除，请去其他资源", "确定");
		} else if ("resourceClosed".equals(event.getMsgType())) {
			// 资源被关闭了 弹框提示
			if (currentRM != null && currentRM.getSdResourceId().equals(event.getMsg()))
				createQuedingDialog("该资源已结束", "该资源已结束，请去其他资源", "确定");
		} else if (T1ResourceDetailActivity.class.getSimpleName().equals(
				event.getMsg())) {
			// Stop requests are honoured only when the event's msg names this activity's simple
			// class name.
			if ("stopDownload".equals(event.getMsgType())) {
				stopDownloadResource();
			}
		}

	}

	/**
	 * Confirm on the deleted or closed dialog leaves the screen through the same path as back,
	 * which also stops a running download.
	 */
	@Override
	public void quedingClick() {
		onBackPressed();
	}

	/**
	 * Click handler for the finish and feedback buttons. It dispatches on view id.
	 */
	public void btnClick(View view) {

		switch (view.getId()) {
		case R.id.resDetailFinish:
			onBackPressed();
			break;
		// Reloads the record with courseId scoping before validating, so a deletion or closing
		// since onCreate is caught. If courseId or detailId is empty, the in-memory record is
		// used.
		case R.id.resDetailFankuiBtn: {
			// 提交资源反馈

			if (!TextUtils.isEmpty(common.courseId)
					&& !TextUtils.isEmpty(detailId)) {
				// 重新查询当前资源
				currentRM = DBManagerHelper.getInstance().getOneResourceByDetailId(
						detailId, common.courseId);
			}

			if (currentRM == null) {
				Toast.makeText(getApplicationContext(), "该资源被删除，无法提交反馈",
						Toast.LENGTH_LONG).show();
			} else {
				// 判断如果是已关闭 不允许提交
				if (currentRM.getDetailStatus().equalsIgnoreCase("O")) {
					// A closed resource, status "O", refuses feedback before any text check.
					Toast.makeText(getApplicationContext(), "该资源已关闭，无法提交反馈",
							Toast.LENGTH_LONG).show();
					break;
				}

				// Empty text after trimming is rejected. Text over 100 characters is also
				// rejected, though the input filter normally prevents it.
				globalTianxieNeirong = commitET.getText().toString().trim();
				if (globalTianxieNeirong.isEmpty()) {
					Toast.makeText(getApplicationContext(), "提交内容不能为空",
							Toast.LENGTH_LONG).show();
					break;
				} else if (globalTianxieNeirong.length() > 100) {
					Toast.makeText(getApplicationContext(), "字符数不能超过100",
							Toast.LENGTH_LONG).show();
					break;
				}

				// 暂时保存
				SPUtil.recordStringValue(
						"resourceContent" + currentRM.getDetailId(),
						globalTianxieNeirong);

				if (isuploading) {
					Toast.makeText(getApplicationContext(),
							"当前正在上传图片，无法提交", Toast.LENGTH_LONG).show();
				}

				try {
					JSONObject dataobj = new JSONObject();
					dataobj.put("detailId",
							detailId);
					dataobj.put("feedbackInfo", globalTianxieNeirong);
					
					// fileUrl is added only after a photo was picked in this session, through
					// uploadNow.
					if (uploadRemoteUrl != null)
						dataobj.put("fileUrl", uploadRemoteUrl);

					LogicHttpRequest
					.getInstance()
					.commitData(dataobj.toString(),
							handler, currentRM.getDetailId());
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
			break;
			
		default:
			break;
		}

	}

	@Override
	public void onProgressChange(int current, int max) {

	}

	/**
	 * Sets the global flag on every resume, even when no download is running.
	 */
	@Override
	protected void onResume() {
		common.isInResourceDetailWhileDownloadResource = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * stopDownloadResource must run before finishing so an in-progress download is cancelled and
	 * its partial file removed.
	 */
	@Override
	public void onBackPressed() {
		stopDownloadResource();
		BaseApplication.removeActivity(this);
		this.finish();
		super.onBackPressed();
	}

	/**
	 * Clears the global flag, releases the download manager's threads and unregisters from
	 * EventBus. A finished activity then receives no further events.
	 */
	@Override
	protected void onDestroy() {
		common.isInResourceDetailWhileDownloadResource = false;
		if (httpDownloadManager != null)
			httpDownloadManager.release();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
