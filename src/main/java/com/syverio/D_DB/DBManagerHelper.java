/*
 * Maps the app's model objects to and from the tables of one local SQLite database through a
 * single shared instance. getInstance returns the lazily created object, and setmContext must run
 * before any table method, because it builds the open helper and stores the writable handle in
 * mDatabase, which every query, insert, update and delete below uses. Readers run a select, copy
 * columns into new models by their position in the select list, close the cursor, and return null
 * instead of an empty list or a missing row. Writers fill ContentValues by column name, and many
 * are synchronized on the shared instance.
 */
package com.syverio.D_DB;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.syverio.D_Models.AnnounceModel;
import com.syverio.D_Models.AttendanceCountModel;
import com.syverio.D_Models.ChooseCourseModel;
import com.syverio.D_Models.CourseAPModel;
import com.syverio.D_Models.CourseScheduleModel;
import com.syverio.D_Models.CourseStructModel;
import com.syverio.D_Models.DayitaolunModel;
import com.syverio.D_Models.DetailsModel;
import com.syverio.D_Models.DianzanModel;
import com.syverio.D_Models.ExamScoreModel;
import com.syverio.D_Models.GuijiModel;
import com.syverio.D_Models.HomeworkModel;
import com.syverio.D_Models.HtmlParserUrlModel;
import com.syverio.D_Models.HuodongModel;
import com.syverio.D_Models.JiaocaikuModel;
import com.syverio.D_Models.KechengbiaoModel;
import com.syverio.D_Models.LogModel;
import com.syverio.D_Models.MyExamInfoModel;
import com.syverio.D_Models.NodeListModel;
import com.syverio.D_Models.NodeModel;
import com.syverio.D_Models.OnclassNodeModel;
import com.syverio.D_Models.OrgInfoModel;
import com.syverio.D_Models.PlanModel;
import com.syverio.D_Models.PlanNodeModel;
import com.syverio.D_Models.QOptionModel;
import com.syverio.D_Models.QingjiaModel;
import com.syverio.D_Models.QuestionModel;
import com.syverio.D_Models.ResourceKuModel;
import com.syverio.D_Models.ResourceModel;
import com.syverio.D_Models.ShuqianModel;
import com.syverio.D_Models.SignSystemLogModel;
import com.syverio.D_Models.SynchronizeResourceModel;
import com.syverio.D_Models.TongxunluUserModel;
import com.syverio.D_Models.ZiceModel;
import com.syverio.Utils.ToolUtils.NetUtil;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses lint's NewApi check for the whole class, so calls to platform APIs newer than the
 * minimum SDK are not flagged anywhere in it.
 */
@SuppressLint("NewApi")
public class DBManagerHelper {
	
	/**
	 * Holds the single shared object: getInstance assigns it on its first call, and setmContext
	 * reaches the helper through it.
	 */
	private static DBManagerHelper instance;
	/**
	 * Context given to the open helper. It is read only when getHelperInstance first builds the
	 * helper, so setting a different context later does not rebuild an existing helper.
	 */
	private Context mContext;
	
	/**
	 * Built once by getHelperInstance from the database name and version kept in common; every
	 * later call reuses the same helper.
	 */
	private sqLiteOpenHelper mHelper;
	/**
	 * Writable handle that every table method uses. It stays null until setmContext runs, so any
	 * query or write made before that throws a NullPointerException.
	 */
	private SQLiteDatabase mDatabase;
	/**
	 * Class.toString() puts the word class before the name, so the tag reads "class
	 * com.syverio.D_DB.DBManagerHelper" and not the bare class name.
	 */
	private String TAG = DBManagerHelper.class.toString();
	
	/**
	 * Creates the object on the first call and returns that same object on every later call. The
	 * returned object has no database until setmContext is called on it.
	 */
	public static DBManagerHelper getInstance() {
		if(instance == null) {
			instance = new DBManagerHelper();
		}
		return instance;
	}
	
	/**
	 * Builds the helper on its first call from mContext, so mContext must already be set. Because
	 * the method is synchronized on the instance, two callers cannot each build their own helper.
	 */
	public synchronized sqLiteOpenHelper  getHelperInstance() {
		if (mHelper == null) {
			mHelper = new sqLiteOpenHelper(mContext, common.dbName, null, common.sqlVersion);
		}
		return mHelper;
	}
	
	/**
	 * Stores the context, makes sure the helper exists, and then takes the helper's writable
	 * database into mDatabase. Calling it again re-reads mDatabase from the helper that already
	 * exists and does not rebuild that helper for the new context.
	 */
	public synchronized void setmContext(Context context) {
		mContext=context;
		// This goes through the static instance, which is this same object when the caller reached
		// it through getInstance(). The step has to come first, because the next line dereferences
		// mHelper.
		instance.getHelperInstance();
		mDatabase=mHelper.getWritableDatabase();
	}

	/**
	 * Returns true when the first row whose column named whereuserId equals userId holds a
	 * non-null value in the column named userIdColum. Table and column names are joined into the
	 * SQL text, and only userId is bound. Example: ("User", "42", "UserName", "UserId") runs
	 * select UserName from User where UserId = ? with 42 and gives false if no row matches or if
	 * that row's UserName is null.
	 */
	public synchronized boolean queryTableLeadField(Context context, String tableName, String userId, String userIdColum, String whereuserId){
		String sql = userIdColum;
		boolean userID_Exist = false;
		Cursor cursor = mDatabase.query(tableName, new String[]{sql}, whereuserId + " = ?", new String[]{userId}, null, null, null);
		// Only the first matching row is examined, and the cursor is closed on both branches
		// before the result is returned.
		if(cursor.moveToNext()) {
			String userString = cursor.getString(0);
			NetUtil.debugger(TAG, "userId : " + userString);
			userID_Exist = userString != null;
			cursor.close();
		} else {
			cursor.close();
		}
		return userID_Exist;
	}
	
	/**
	 * Adds one row to User with the name, password and id exactly as given. Nothing checks for an
	 * existing UserId, so a second call with the same id adds another row unless the table's
	 * schema forbids it.
	 */
	public synchronized void insertUserInfo(Context context, String userNameMsg, String passwordMsg, String userId) {
		ContentValues values = new ContentValues();
		values.put("UserName", userNameMsg);
		values.put("PassWord", passwordMsg);
		values.put("UserId", userId);
		mDatabase.insert("User", null, values);
	}
	
	/**
	 * 插入教学周历，ScheduleTable
	 * @param kcb
	 */
	public void insertKechengbiaoTable(KechengbiaoModel kcb) {
		// Copies every schedule field as given, including signCount and teacherId, which
		// getAllSchedules reads back at positions 9 and 10. The userid field decides which user
		// the row belongs to for the reads and deletes below.
		ContentValues values = new ContentValues();
		values.put("courseId", kcb.getCourseId());
		values.put("courseName", kcb.getCourseName());
		values.put("courseTimeId", kcb.getCourseTimeId());
		values.put("dayNum", kcb.getDayNum());
		values.put("districtName", kcb.getDistrictName());
		values.put("endTime", kcb.getEndTime());
		values.put("startTime", kcb.getStartTime());
		values.put("timeId", kcb.getTimeId());
		values.put("timeIndex", kcb.getTimeIndex());
		values.put("userid", kcb.getUserid());
		values.put("signCount", kcb.getSignCount());
		values.put("teacherId", kcb.getTeacherId());
		mDatabase.insert("ScheduleTable", null, values);
	}
	
	/**
	 * 获取所有教学周历的信息
	 * @param userid
	 */
	public List<KechengbiaoModel> getAllSchedules(String userid){
		KechengbiaoModel kcb;
		Cursor cursor;
		// SignCount in the select finds the signCount column because SQLite ignores case in column
		// names. Values come back in select order, so each getString index below is tied to a
		// position in this list, and adding a column means shifting every later index.
		cursor = mDatabase.rawQuery("select courseId, courseName, courseTimeId, dayNum, districtName, endTime, startTime, timeId, timeIndex, SignCount, teacherId from ScheduleTable where userid = ?", new String[]{userid});
		List<KechengbiaoModel> kcbList = new ArrayList<KechengbiaoModel>();
		while(cursor.moveToNext()) {
			kcb = new KechengbiaoModel();
			
			kcb.setCourseId(cursor.getString(0));
			kcb.setCourseName(cursor.getString(1));
			kcb.setCourseTimeId(cursor.getString(2));
			kcb.setDayNum(cursor.getString(3));
			kcb.setDistrictName(cursor.getString(4));
			kcb.setEndTime(cursor.getString(5));
			kcb.setStartTime(cursor.getString(6));
			kcb.setTimeId(cursor.getString(7));
			kcb.setTimeIndex(cursor.getString(8));
			kcb.setSignCount(cursor.getString(9));
			kcb.setTeacherId(cursor.getString(10));
			kcbList.add(kcb);
		}
		
		cursor.close();
		
		// An empty result becomes null rather than an empty list, so callers must test for null.
		// The other list readers in this class follow the same rule.
		if(kcbList.size() <= 0) {
			kcbList = null;
		}
		return kcbList;
	}
	
	/**
	 * 获取当前 某一节课
	 * @param courseTimeId
	 */
	public KechengbiaoModel getOneScheduleByCourseTimeId(String courseTimeId, String userid){
		KechengbiaoModel kcb = null;
		Cursor cursor;
		// Both courseTimeId and userid must match, and only the first row is read. Just six fields
		// are filled, so dayNum, districtName, timeId and the rest stay unset on the returned
		// model.
		cursor = mDatabase.rawQuery("select courseId,startTime,endTime,CourseName,CourseTimeId,teacherId from ScheduleTable where courseTimeId = ? and userid = ?", new String[]{courseTimeId, userid});
		if(cursor.moveToNext()) {
			kcb = new KechengbiaoModel();
			kcb.setCourseId(cursor.getString(0));
			kcb.setStartTime(cursor.getString(1));
			kcb.setEndTime(cursor.getString(2));
			kcb.setCourseName(cursor.getString(3));
			kcb.setCourseTimeId(cursor.getString(4));
			kcb.setTeacherId(cursor.getString(5));
		}	
		cursor.close();
		if(kcb == null) {
			kcb = null;
		}
		return kcb;
	}
	/**
	 * 删除所有教学周历的信息
	 */
	public synchronized void deleteKechengbiaoData(String userid){
		// Removes every schedule row of the given user, and the number of deleted rows is passed
		// to the debug logger.
		int i = mDatabase.delete("ScheduleTable", " userid = ?", new String[]{userid});
		NetUtil.debugger(TAG, "删除ScheduleTable成功 : " + i);
	}
	//插入资源活动表
	public synchronized void insertResourceTable(ResourceModel rm) {
		// Maps one ResourceModel to one ResourceTable row, copying each descriptive field, the
		// local fileUrl, rank, the three back columns and downloadStatus by column name.
		ContentValues values = new ContentValues();
		values.put("courseId", rm.getCourseId());
		values.put("courseTimeId", rm.getCourseTimeId());
		values.put("createTime", rm.getCreateTime());
		values.put("detailId", rm.getDetailId());
		values.put("detailStatus", rm.getDetailStatus());
		values.put("receiverId", rm.getReceiverId());
		values.put("resourceDescription", rm.getResourceDescription());
		values.put("resourceId", rm.getResourceId());
		values.put("resourceName", rm.getResourceName());
		values.put("resourceUrl", rm.getResourceUrl());
		// The userid column is filled from the receiver id, not from a separate user field. This
		// is why getAllResources and deleteResourceData, which filter on userid, find the row
		// under its receiver.
		values.put("userid", rm.getReceiverId());
		values.put("viewUrl", rm.getViewUrl());
		
		values.put("unit", rm.getUnit());
		values.put("contracting", rm.getContracting());
		values.put("keywords", rm.getKeywords());
		
		values.put("uploaderName", rm.getUploaderName());
		values.put("mediaName", rm.getMediaName());
		values.put("usageName", rm.getUsageName());
		values.put("languageName", rm.getLanguageName());
		values.put("author", rm.getAuthor());
		values.put("fileSize", rm.getFileSize());
		values.put("uploadTime", rm.getUploadTime());
		values.put("sdResourceId", rm.getSdResourceId());
		values.put("createTime", rm.getCreateTime());
		values.put("fileUrl", rm.getFileUrl());
		values.put("rank", rm.getRank());
		values.put("back1", rm.getBack1());
		values.put("back2", rm.getBack2());
		values.put("back3", rm.getBack3());
		values.put("downloadStatus", rm.getDownloadStatus());
		mDatabase.insert("ResourceTable", null, values);
		NetUtil.debugger(TAG, "要插入ResourceTable的数据:" + values);
	}
	//获取所有资源活动的信息
	public List<ResourceModel> getAllResources(String courseId, String userid){
		ResourceModel rm;
		// Filters on both userid and courseId and sorts newest first, by date() and then time() of
		// createtime, both descending. SQLite's date() and time() return NULL for text they cannot
		// parse, and NULLs sort last in a descending order, so such rows end up at the bottom.
		Cursor cursor = mDatabase.rawQuery("select courseId, courseTimeId, detailId, detailStatus, receiverId, resourceDescription, resourceId, " +
				"resourceName, resourceUrl, viewUrl, unit, contracting, keywords, uploaderName, mediaName, usageName, languageName, author, " +
				"fileSize, uploadTime, createTime, fileUrl, rank, back1, back2, back3,downloadStatus from ResourceTable where userid = ? and courseId = ? "
				+ " order by date(createtime) desc, time(createtime) desc", 
				new String[]{userid, courseId});
		List<ResourceModel> rmList = new ArrayList<ResourceModel>();
		while(cursor.moveToNext()) {
			rm = new ResourceModel();
			rm.setCourseId(cursor.getString(0));
			rm.setCourseTimeId(cursor.getString(1));
			rm.setDetailId(cursor.getString(2));
			rm.setDetailStatus(cursor.getString(3));
			rm.setReceiverId(cursor.getString(4));
			rm.setResourceDescription(cursor.getString(5));
			rm.setResourceId(cursor.getString(6));
			rm.setResourceName(cursor.getString(7));
			rm.setResourceUrl(cursor.getString(8));
			rm.setViewUrl(cursor.getString(9));
			rm.setUnit(cursor.getString(10));
			rm.setContracting(cursor.getString(11));
			rm.setKeywords(cursor.getString(12));
			rm.setUploaderName(cursor.getString(13));
			rm.setMediaName(cursor.getString(14));
			rm.setUsageName(cursor.getString(15));
			rm.setLanguageName(cursor.getString(16));
			rm.setAuthor(cursor.getString(17));
			rm.setFileSize(cursor.getString(18));
			rm.setUploadTime(cursor.getString(19));
			rm.setCreateTime(cursor.getString(20));
			rm.setFileUrl(cursor.getString(21));
			rm.setRank(cursor.getString(22));
			rm.setBack1(cursor.getString(23));
			rm.setBack2(cursor.getString(24));
			rm.setBack3(cursor.getString(25));
			// downloadStatus is the 27th selected column, so it is read at index 26.
			rm.setDownloadStatus(cursor.getString(26));
			rmList.add(rm);
		}
		
		cursor.close();
		
		if(rmList.size() <= 0) {
			rmList = null;
		}
		return rmList;
	}
	//根据条件获取所有资源活动的信息
	public List<ResourceModel> getResourcesByCondition(String condition, String courseId, String userid){
		ResourceModel rm;
		// condition is placed as it stands between the bound filters and the order by, so it must
		// be a complete SQL fragment that begins with a connective. Example: " and resourceName
		// like '%x%'" yields "... courseId = ? and resourceName like '%x%' order by ...", and the
		// two placeholders still take userid and then courseId.
		Cursor cursor = mDatabase.rawQuery("select courseId, courseTimeId, detailId, detailStatus, receiverId, resourceDescription, resourceId, " +
				"resourceName, resourceUrl, viewUrl, unit, contracting, keywords, uploaderName, mediaName, usageName, languageName, author, " +
				"fileSize, uploadTime, createTime, fileUrl, rank, back1, back2, back3,downloadStatus from ResourceTable where userid = ? and courseId = ? " 
				+ condition + " order by date(createtime) desc, time(createtime) desc", 
				new String[]{userid, courseId});
		List<ResourceModel> rmList = new ArrayList<ResourceModel>();
		while(cursor.moveToNext()) {
			rm = new ResourceModel();
			rm.setCourseId(cursor.getString(0));
			rm.setCourseTimeId(cursor.getString(1));
			rm.setDetailId(cursor.getString(2));
			rm.setDetailStatus(cursor.getString(3));
			rm.setReceiverId(cursor.getString(4));
			rm.setResourceDescription(cursor.getString(5));
			rm.setResourceId(cursor.getString(6));
			rm.setResourceName(cursor.getString(7));
			rm.setResourceUrl(cursor.getString(8));
			rm.setViewUrl(cursor.getString(9));
			rm.setUnit(cursor.getString(10));
			rm.setContracting(cursor.getString(11));
			rm.setKeywords(cursor.getString(12));
			rm.setUploaderName(cursor.getString(13));
			rm.setMediaName(cursor.getString(14));
			rm.setUsageName(cursor.getString(15));
			rm.setLanguageName(cursor.getString(16));
			rm.setAuthor(cursor.getString(17));
			rm.setFileSize(cursor.getString(18));
			rm.setUploadTime(cursor.getString(19));
			rm.setCreateTime(cursor.getString(20));
			rm.setFileUrl(cursor.getString(21));
			rm.setRank(cursor.getString(22));
			rm.setBack1(cursor.getString(23));
			rm.setBack2(cursor.getString(24));
			rm.setBack3(cursor.getString(25));
			rm.setDownloadStatus(cursor.getString(26));
			rmList.add(rm);
		}
		
		cursor.close();
		
		if(rmList.size() <= 0) {
			rmList = null;
		}
		return rmList;
	}
	//根据detailId获取一条资源
	public ResourceModel getOneResourceByDetailId(String detailId){
		ResourceModel qm = null;
		Cursor cursor;
		// Looks up by detailId alone, across all users and courses. This select has sdResourceId
		// at position 20, so createTime through back3 sit one index later than in getAllResources,
		// and downloadStatus is not read. When several rows share the detailId, the newest by
		// createtime is returned.
		cursor = mDatabase.rawQuery("select courseId, courseTimeId, detailId, detailStatus, receiverId, resourceDescription, resourceId, " +
				"resourceName, resourceUrl, viewUrl, unit, contracting, keywords, uploaderName, mediaName, usageName, languageName, author, " +
				"fileSize, uploadTime, sdResourceId, createTime, fileUrl, rank, back1, back2, back3 from ResourceTable where detailId = ?" +
				" order by date(createtime) desc, time(createtime) desc", 
				new String[]{detailId});
		if(cursor.moveToNext()) {
			qm = new ResourceModel();
			qm.setCourseId(cursor.getString(0));
			qm.setCourseTimeId(cursor.getString(1));
			qm.setDetailId(cursor.getString(2));
			qm.setDetailStatus(cursor.getString(3));
			qm.setReceiverId(cursor.getString(4));
			qm.setResourceDescription(cursor.getString(5));
			qm.setResourceId(cursor.getString(6));
			qm.setResourceName(cursor.getString(7));
			qm.setResourceUrl(cursor.getString(8));
			qm.setViewUrl(cursor.getString(9));
			qm.setUnit(cursor.getString(10));
			qm.setContracting(cursor.getString(11));
			qm.setKeywords(cursor.getString(12));
			qm.setUploaderName(cursor.getString(13));
			qm.setMediaName(cursor.getString(14));
			qm.setUsageName(cursor.getString(15));
			qm.setLanguageName(cursor.getString(16));
			qm.setAuthor(cursor.getString(17));
			qm.setFileSize(cursor.getString(18));
			qm.setUploadTime(cursor.getString(19));
			qm.setSdResourceId(cursor.getString(20));
			qm.setCreateTime(cursor.getString(21));
			qm.setFileUrl(cursor.getString(22));
			qm.setRank(cursor.getString(23));
			qm.setBack1(cursor.getString(24));
			qm.setBack2(cursor.getString(25));
			qm.setBack3(cursor.getString(26));
		}	
		cursor.close();
		if(qm == null) {
			qm = null;
		}
		return qm;
	}
	//根据detailId和courseId 获取一条资源
	public ResourceModel getOneResourceByDetailId(String detailId, String courseId){
		ResourceModel qm = null;
		Cursor cursor;
		// Uses the same column layout as the single-argument overload, narrowed to one course, and
		// the newest matching row wins.
		cursor = mDatabase.rawQuery("select courseId, courseTimeId, detailId, detailStatus, receiverId, resourceDescription, resourceId, " +
				"resourceName, resourceUrl, viewUrl, unit, contracting, keywords, uploaderName, mediaName, usageName, languageName, author, " +
				"fileSize, uploadTime, sdResourceId, createTime, fileUrl, rank, back1, back2, back3 from ResourceTable where detailId = ? and courseId = ? " +
				"order by date(createtime) desc, time(createtime) desc", 
				new String[]{detailId, courseId});
		if(cursor.moveToNext()) {
			qm = new ResourceModel();
			qm.setCourseId(cursor.getString(0));
			qm.setCourseTimeId(cursor.getString(1));
			qm.setDetailId(cursor.getString(2));
			qm.setDetailStatus(cursor.getString(3));
			qm.setReceiverId(cursor.getString(4));
			qm.setResourceDescription(cursor.getString(5));
			qm.setResourceId(cursor.getString(6));
			qm.setResourceName(cursor.getString(7));
			qm.setResourceUrl(cursor.getString(8));
			qm.setViewUrl(cursor.getString(9));
			qm.setUnit(cursor.getString(10));
			qm.setContracting(cursor.getString(11));
			qm.setKeywords(cursor.getString(12));
			qm.setUploaderName(cursor.getString(13));
			qm.setMediaName(cursor.getString(14));
			qm.setUsageName(cursor.getString(15));
			qm.setLanguageName(cursor.getString(16));
			qm.setAuthor(cursor.getString(17));
			qm.setFileSize(cursor.getString(18));
			qm.setUploadTime(cursor.getString(19));
			qm.setSdResourceId(cursor.getString(20));
			qm.setCreateTime(cursor.getString(21));
			qm.setFileUrl(cursor.getString(22));
			qm.setRank(cursor.getString(23));
			qm.setBack1(cursor.getString(24));
			qm.setBack2(cursor.getString(25));
			qm.setBack3(cursor.getString(26));
		}	
		cursor.close();
		if(qm == null) {
			qm = null;
		}
		return qm;
	}
	//根据detailId更新活动的状态
	public synchronized void updateResourceStatus(String detailId, String detailStatus) {
		// Sets detailStatus on every row with the given detailId. The logged count shows how many
		// rows matched, and 0 means no stored row has that id.
		ContentValues values = new ContentValues();
		int i;
		values.put("detailStatus", detailStatus);
		i = mDatabase.update("ResourceTable",values,"detailId=?", new String[]{detailId});
		NetUtil.debugger(TAG, "更新活动表ResourceTable 更新条数" + i);
	}
	
	//根据sdResourceId更新当前活动的状态
	public synchronized void updateResourceStatusBySdResourceId(ResourceModel rm) {
		// Matches on the model's sdResourceId instead of detailId, and only detailStatus is taken
		// from the model.
		ContentValues values = new ContentValues();
		int i;
		values.put("detailStatus", rm.getDetailStatus());
		i = mDatabase.update("ResourceTable",values,"sdResourceId=?", new String[]{rm.getSdResourceId()});
		NetUtil.debugger(TAG, "更新活动表ResourceTable 更新条数" + i);
	}
	
	//根据detailId更新资源下载地址路径
	public synchronized void updateResourceFileUrl(String detailId, String fileUrl) {
		// Stores the new fileUrl on all rows that share the detailId and leaves their other
		// columns as they were.
		ContentValues values = new ContentValues();
		int i;
		values.put("fileUrl", fileUrl);
		i = mDatabase.update("ResourceTable",values,"detailId=?", new String[]{detailId});
		NetUtil.debugger(TAG, "更新活动表ResourceTable 更新条数" + i);
	}
		
	//根据sdResourceId更新当前活动的评论数 和 detailStatus
	public synchronized void updateResourceRankBySDResourceId(ResourceModel rm) {
		// rank and detailStatus are written in one UPDATE statement, so on each matched row both
		// change together.
		ContentValues values = new ContentValues();
		int i;
		values.put("rank", rm.getRank());
		values.put("detailStatus", rm.getDetailStatus());
		i = mDatabase.update("ResourceTable",values,"sdResourceId=?", new String[]{rm.getSdResourceId()});
		NetUtil.debugger(TAG, "更新活动表ResourceTable 更新条数" + i);
	}	
	
	//删除活动表的信息
	public synchronized void deleteResourceData(String userid){
		// Clears every resource row stored under this userid. insertResourceTable fills that
		// column from the receiver id.
		int i = mDatabase.delete("ResourceTable", " userid = ?", new String[]{userid});
		NetUtil.debugger(TAG, "删除ResourceTable成功 : " + i);
	}
	
	//根据detailId删除1条活动表的信息
	public synchronized void deleteOneResourceByDetailId(String detailId){
		// Deletes by detailId for any user; deleteQKTResHomeHuo calls this once for each id it has
		// stored.
		int i = mDatabase.delete("ResourceTable", " detailId = ?", new String[]{detailId});
		NetUtil.debugger(TAG, "删除1条ResourceTable成功 : " + i);
	}
	
	//根据sdResourceid删除1条活动表的信息
	public synchronized void deleteOneResourceBySdResourceid(String sdResourceid){
		// The column is spelled sdResourceid here, and it still matches sdResourceId because
		// SQLite ignores case in column names.
		int i = mDatabase.delete("ResourceTable", " sdResourceid = ?", new String[]{sdResourceid});
		NetUtil.debugger(TAG, "删除1条ResourceTable成功 : " + i);
	}
	//插入作业活动表
	public synchronized void insertHomeworkTable(HomeworkModel hm) {
		// Unlike insertResourceTable, userid here comes from the model's own userid. Storing
		// sdHomeworkId lets the sdHomeworkId-keyed updates and deletes below find this row.
		ContentValues values = new ContentValues();
		values.put("courseId", hm.getCourseId());
		values.put("courseTimeId", hm.getCourseTimeId());
		values.put("receiverId", hm.getReceiverId());
		values.put("homeworkId", hm.getHomeworkId());
		values.put("sendId", hm.getSendId());
		values.put("sendStatus", hm.getSendStatus());
		values.put("userid", hm.getUserid());
		
		values.put("homeworkName", hm.getHomeworkName());
		values.put("sdHomeworkId", hm.getSdHomeworkId());
		
		values.put("createTime", hm.getCreateTime());
		values.put("rank", hm.getRank());
		values.put("back1", hm.getBack1());
		values.put("back2", hm.getBack2());
		values.put("back3", hm.getBack3());
		mDatabase.insert("HomeworkTable", null, values);
		NetUtil.debugger(TAG, "要插入HomeworkTable的数据:" + values);
	}
	//获取所有作业的信息
	public List<HomeworkModel> getAllHomeworks(String courseId, String userid){
		HomeworkModel hm;
		Cursor cursor = null;
		// A null courseId widens the query to every course of the user; otherwise both userid and
		// courseId must match. In both cases the rows come newest first by createtime.
		if(courseId == null) {
			cursor = mDatabase.rawQuery("select courseId, courseTimeId, receiverId, homeworkId, sendId, sendStatus, homeworkName," +
					" createTime, rank, back1, back2, back3 from HomeworkTable where userid = ? order by date(createtime) desc, time(createtime) desc",
					new String[]{userid});
		} else {
			cursor = mDatabase.rawQuery("select courseId, courseTimeId, receiverId, homeworkId, sendId, sendStatus, homeworkName," +
					" createTime, rank, back1, back2, back3 from HomeworkTable where userid = ? and courseId = ? " +
					" order by date(createtime) desc, time(createtime) desc", 
					new String[]{userid, courseId});
		}
		List<HomeworkModel> hmList = new ArrayList<HomeworkModel>();
		while(cursor.moveToNext()) {
			hm = new HomeworkModel();
			hm.setCourseId(cursor.getString(0));
			hm.setCourseTimeId(cursor.getString(1));
			hm.setReceiverId(cursor.getString(2));
			hm.setHomeworkId(cursor.getString(3));
			hm.setSendId(cursor.getString(4));
			hm.setSendStatus(cursor.getString(5));
			hm.setHomeworkName(cursor.getString(6));
			hm.setCreateTime(cursor.getString(7));
			hm.setRank(cursor.getString(8));
			hm.setBack1(cursor.getString(9));
			hm.setBack2(cursor.getString(10));
			hm.setBack3(cursor.getString(11));
			hmList.add(hm);
		}
		
		cursor.close();
		
		if(hmList.size() <= 0) {
			hmList = null;
		}
		return hmList;
	}
	//根据条件查询作业活动的信息
	public List<HomeworkModel> getHomeworkByCondition(String courseId, String userid, String conditionStr){
		// The parameter order differs from getHuodongByCondition: courseId comes first and the
		// condition comes last.
		HomeworkModel hm;
		Cursor cursor = null;
		// conditionStr follows the last bound filter in both branches, so it must be a fragment
		// that begins with a connective such as and. When courseId is null, only userid is bound.
		if(courseId == null) {
			cursor = mDatabase.rawQuery("select courseId, courseTimeId, receiverId, homeworkId, sendId, sendStatus, homeworkName," +
					" createTime, rank, back1, back2, back3 from HomeworkTable where userid = ? " + conditionStr +
					" order by date(createtime) desc, time(createtime) desc", 
					new String[]{userid});
		} else {
			cursor = mDatabase.rawQuery("select courseId, courseTimeId, receiverId, homeworkId, sendId, sendStatus, homeworkName," +
					" createTime, rank, back1, back2, back3 from HomeworkTable where userid = ? and courseId = ? " + conditionStr + 
					" order by date(createtime) desc, time(createtime) desc", 
					new String[]{userid, courseId});
		}
		List<HomeworkModel> hmList = new ArrayList<HomeworkModel>();
		while(cursor.moveToNext()) {
			hm = new HomeworkModel();
			hm.setCourseId(cursor.getString(0));
			hm.setCourseTimeId(cursor.getString(1));
			hm.setReceiverId(cursor.getString(2));
			hm.setHomeworkId(cursor.getString(3));
			hm.setSendId(cursor.getString(4));
			hm.setSendStatus(cursor.getString(5));
			hm.setHomeworkName(cursor.getString(6));
			hm.setCreateTime(cursor.getString(7));
			hm.setRank(cursor.getString(8));
			hm.setBack1(cursor.getString(9));
			hm.setBack2(cursor.getString(10));
			hm.setBack3(cursor.getString(11));
			hmList.add(hm);
		}
		
		cursor.close();
		
		if(hmList.size() <= 0) {
			hmList = null;
		}
		return hmList;
	}
	
	//根据sendId获取一条作业
	public HomeworkModel getHomeworkBysendId(String sendId) {
		HomeworkModel hm = null;
		Cursor cursor;
		// sdHomeworkId is selected at position 7, which puts createTime through back3 one index
		// later than in getAllHomeworks. Matching is by sendId alone, and the first row is
		// returned.
		cursor = mDatabase.rawQuery("select courseId, courseTimeId, receiverId, homeworkId, sendId, sendStatus, homeworkName,sdHomeworkId," +
				" createTime, rank, back1, back2, back3 from HomeworkTable where sendId = ?", 
				new String[]{sendId});
		if(cursor.moveToNext()) {
			hm = new HomeworkModel();
			hm.setCourseId(cursor.getString(0));
			hm.setCourseTimeId(cursor.getString(1));
			hm.setReceiverId(cursor.getString(2));
			hm.setHomeworkId(cursor.getString(3));
			hm.setSendId(cursor.getString(4));
			hm.setSendStatus(cursor.getString(5));
			hm.setHomeworkName(cursor.getString(6));
			hm.setSdHomeworkId(cursor.getString(7));
			hm.setCreateTime(cursor.getString(8));
			hm.setRank(cursor.getString(9));
			hm.setBack1(cursor.getString(10));
			hm.setBack2(cursor.getString(11));
			hm.setBack3(cursor.getString(12));
		}	
		cursor.close();
		if(hm == null) {
			hm = null;
		}
		return hm;
	}
	
	//根据sendId更新作业的状态
	public synchronized void updateHomeworkStatus(String sendId, String sendStatus) {
		// Changes sendStatus on every row with this sendId. The update count is not kept, and the
		// log shows only the new status.
		ContentValues values = new ContentValues();
		values.put("sendStatus", sendStatus);
		mDatabase.update("HomeworkTable",values,"sendId=?", new String[]{sendId});
		NetUtil.debugger(TAG, "更新作业表HomeworkTable, sendStatus : " + sendStatus);
	}
	
	//根据sdHomeworkId 更新作业的评论数
	public synchronized void updateHomeworkRankBySdHomeworkId(HomeworkModel hm) {
		// Keyed by sdHomeworkId, this writes the model's rank and sendStatus in one statement.
		ContentValues values = new ContentValues();
		values.put("rank", hm.getRank());
		values.put("sendStatus", hm.getSendStatus());
		
		mDatabase.update("HomeworkTable", values, "sdHomeworkId=?",
				new String[] { hm.getSdHomeworkId() });
		NetUtil.debugger(TAG, "更新作业表HomeworkTable, rank : " + hm.getRank());
	}
	//根据sdHomeworkId 更新作业的状态
	public synchronized void updateHomeworkStatusBySdHomeworkId(HomeworkModel hm) {
		// Uses the same key as updateHomeworkRankBySdHomeworkId but leaves rank as it was.
		ContentValues values = new ContentValues();
		values.put("sendStatus", hm.getSendStatus());
		mDatabase.update("HomeworkTable", values,"sdHomeworkId=?", new String[]{hm.getSdHomeworkId()});
		NetUtil.debugger(TAG, "更新作业表HomeworkTable, sendStatus : " + hm.getSendStatus());
	}
	//删除作业表的信息
	public synchronized void deleteHomeworkData(String userid){
		// Removes the user's homework across all courses; deleteHomeworkByUserIdAndCourseId limits
		// the same delete to one course.
		int i = mDatabase.delete("HomeworkTable", " userid = ?", new String[]{userid});
		NetUtil.debugger(TAG, "删除HomeworkTable成功 :" + i);
	}
	//根据userid 和courseId 删除作业表信息
	public synchronized void deleteHomeworkByUserIdAndCourseId(String userid, String courseId) {
		int i = mDatabase.delete("HomeworkTable", " userid = ? and courseId = ?", new String[]{userid, courseId});
		NetUtil.debugger(TAG, "删除HomeworkTable成功 :" + i);
	}
	//根据sendId删除1条作业信息
	public synchronized void deleteOneHomeworkBySendId(String sendId){
		// Matches sendId for any user; deleteQKTResHomeHuo calls this for each sendId it stored.
		int i = mDatabase.delete("HomeworkTable", "sendId = ?", new String[]{sendId});
		NetUtil.debugger(TAG, "删除1条HomeworkTable成功 :" + i);
	}
	//根据sdHomeworkId删除1条作业信息
	public synchronized void deleteOneHomeworkBySdHomeworkId(String sdHomeworkId){
		int i = mDatabase.delete("HomeworkTable", "sdHomeworkId = ?", new String[]{sdHomeworkId});
		NetUtil.debugger(TAG, "删除1条HomeworkTable成功 :" + i);
	}
	
	//插入问题表
	public synchronized void insertQuestionTable(QuestionModel qm) {
		// Copies the question's answer, text, status, resolution and type fields; the two link
		// columns are handled below.
		ContentValues values = new ContentValues();
		values.put("answer", qm.getAnswer());
		values.put("questionId", qm.getQuestionId());
		values.put("questionStatus", qm.getQuestionStatus());
		values.put("questionTrunk", qm.getQuestionTrunk());
		values.put("resolution", qm.getResolution());
		values.put("typeId", qm.getTypeId());
		values.put("typeName", qm.getTypeName());
		// homeworkId and parentId are added only when non-null. A missing value leaves the column
		// out of the insert, so it takes the table default.
		if(qm.getHomeworkId() != null) {
			values.put("homeworkId", qm.getHomeworkId());
		}
		// Rows whose parentId stays NULL are the ones getManyQuestionNoFuheQues selects. Rows that
		// have a parentId are read back through getQuestionsByParentId.
		if(qm.getParentId() != null) {
			values.put("parentId", qm.getParentId());
		}
		mDatabase.insert("QuestionTable", null, values);
		NetUtil.debugger(TAG, "要插入QuestionTable的数据:" + values);
	}
	//根据questionId获取一个问题
	public QuestionModel getOneQuestionByQuestionId(String questionId){
		QuestionModel qm = null;
		Cursor cursor;
		// Matches questionId alone, so if the same question is stored under several homeworks, the
		// first row found is returned. homeworkId and parentId are not read into the model.
		cursor = mDatabase.rawQuery("select answer, questionId, questionStatus, questionTrunk, resolution, typeId, typeName from QuestionTable where questionId = ?", 
				new String[]{questionId});
		if(cursor.moveToNext()) {
			qm = new QuestionModel();
			qm.setAnswer(cursor.getString(0));
			qm.setQuestionId(cursor.getString(1));
			qm.setQuestionStatus(cursor.getString(2));
			qm.setQuestionTrunk(cursor.getString(3));
			qm.setResolution(cursor.getString(4));
			qm.setTypeId(cursor.getString(5));
			qm.setTypeName(cursor.getString(6));
		}	
		cursor.close();
		if(qm == null) {
			qm = null;
		}
		return qm;
	}
	//根据[作业id]和[问题id]获取一个问题
	public QuestionModel getOneQuestionByHomeworkIdAndQuestionId(String homeworkId, String questionId){
		QuestionModel qm = null;
		Cursor cursor;
		// Ties the question to one homework, which the questionId-only lookup above does not do.
		cursor = mDatabase.rawQuery("select answer, questionId, questionStatus, questionTrunk, resolution, typeId, typeName from QuestionTable where homeworkId = ? and questionId = ? ", 
				new String[]{homeworkId, questionId});
		if(cursor.moveToNext()) {
			qm = new QuestionModel();
			qm.setAnswer(cursor.getString(0));
			qm.setQuestionId(cursor.getString(1));
			qm.setQuestionStatus(cursor.getString(2));
			qm.setQuestionTrunk(cursor.getString(3));
			qm.setResolution(cursor.getString(4));
			qm.setTypeId(cursor.getString(5));
			qm.setTypeName(cursor.getString(6));
		}	
		cursor.close();
		if(qm == null) {
			qm = null;
		}
		return qm;
	}
	//根据homeworkId 获取问题(parentId is null)
	public List<QuestionModel> getManyQuestionNoFuheQues(String homeworkId){
		QuestionModel qm;
		Cursor cursor;
		// Returns one homework's questions that have no parent, ordered by questionId, with
		// homeworkId also filled in on each model.
		cursor = mDatabase.rawQuery("select answer, questionId, questionStatus, questionTrunk, resolution, typeId, typeName, homeworkId from QuestionTable where parentId is null and homeworkId = ? order by questionId asc",
				new String[]{homeworkId});
		List<QuestionModel> qmList = new ArrayList<QuestionModel>();
		while(cursor.moveToNext()) {
			qm = new QuestionModel();
			qm.setAnswer(cursor.getString(0));
			qm.setQuestionId(cursor.getString(1));
			qm.setQuestionStatus(cursor.getString(2));
			qm.setQuestionTrunk(cursor.getString(3));
			qm.setResolution(cursor.getString(4));
			qm.setTypeId(cursor.getString(5));
			qm.setTypeName(cursor.getString(6));
			qm.setHomeworkId(cursor.getString(7));
			qmList.add(qm);
		}
		
		cursor.close();
		
		if(qmList.size() <= 0) {
			qmList = null;
		}
		return qmList;
	}
	//根据parentId 获取问题
	public List<QuestionModel> getQuestionsByParentId(Context context, String parentId){
		QuestionModel qm;
		Cursor cursor;
		// Returns the child questions stored under a parent. No order by is given, so the order is
		// whatever SQLite produces.
		cursor = mDatabase.rawQuery("select answer, questionId, questionStatus, questionTrunk, resolution, typeId, typeName, homeworkId from QuestionTable where parentId = ?",
				new String[]{parentId});
		List<QuestionModel> qmList = new ArrayList<QuestionModel>();
		while(cursor.moveToNext()) {
			qm = new QuestionModel();
			qm.setAnswer(cursor.getString(0));
			qm.setQuestionId(cursor.getString(1));
			qm.setQuestionStatus(cursor.getString(2));
			qm.setQuestionTrunk(cursor.getString(3));
			qm.setResolution(cursor.getString(4));
			qm.setTypeId(cursor.getString(5));
			qm.setTypeName(cursor.getString(6));
			qm.setHomeworkId(cursor.getString(7));
			qmList.add(qm);
		}
		
		cursor.close();
		
		if(qmList.size() <= 0) {
			qmList = null;
		}
		return qmList;
	}
	//根据[作业id]和[问题id]删除1条问题表信息
	public synchronized void deleteOneQuestionByHomeworkIdAndQuestionId(String homeworkId, String questionId){
		// Both homeworkId and questionId must match, so the same questionId under another homework
		// stays in place.
		int i = mDatabase.delete("QuestionTable", " homeworkId = ? and questionId = ? ", 
				new String[]{homeworkId, questionId});
		NetUtil.debugger(TAG, "删除QuestionTable成功 : " + i);
	}
	//插入答案表
	public synchronized void insertDetailsTable(DetailsModel dm) {
		// Each answer row links a questionId to a sendId; getOneDetail, updateDetails and
		// deleteOneDetails find it by that pair.
		ContentValues values = new ContentValues();
		values.put("detailId", dm.getDetailId());
		values.put("questionAnswer", dm.getQuestionAnswer());
		values.put("questionId", dm.getQuestionId());
		values.put("sendId", dm.getSendId());
		values.put("rankPercent", dm.getRankPercent());
		mDatabase.insert("DetailsTable", null, values);
		NetUtil.debugger(TAG, "要插入DetailsTable的数据:" + values);
	}
	//根据questionId,sendId获取一个答案
	public DetailsModel getOneDetail(String questionId, String sendId){
		DetailsModel dm = null;
		Cursor cursor;
		// Returns the first answer stored for this question under this sendId, or null if there is
		// none.
		cursor = mDatabase.rawQuery("select detailId , questionAnswer, questionId, sendId, rankPercent from DetailsTable where questionId = ? and sendId = ?", 
				new String[]{questionId, sendId});
		if(cursor.moveToNext()) {
			dm = new DetailsModel();
			dm.setDetailId(cursor.getString(0));
			dm.setQuestionAnswer(cursor.getString(1));
			dm.setQuestionId(cursor.getString(2));
			dm.setSendId(cursor.getString(3));
			dm.setRankPercent(cursor.getString(4));
		}	
		cursor.close();
		if(dm == null) {
			dm = null;
		}
		return dm;
	}
	//根据sendId获取所有答案
	public List<DetailsModel> getDetailBySendId(String sendId){
		DetailsModel dm;
		Cursor cursor;
		// Collects every answer recorded under one sendId. No order by is given.
		cursor = mDatabase.rawQuery("select detailId , questionAnswer, questionId, sendId, rankPercent from DetailsTable where sendId = ?", 
				new String[]{sendId});
		List<DetailsModel> dmList = new ArrayList<DetailsModel>();
		while(cursor.moveToNext()) {
			dm = new DetailsModel();
			dm.setDetailId(cursor.getString(0));
			dm.setQuestionAnswer(cursor.getString(1));
			dm.setQuestionId(cursor.getString(2));
			dm.setSendId(cursor.getString(3));
			dm.setRankPercent(cursor.getString(4));
			dmList.add(dm);
		}
		
		cursor.close();
		
		if(dmList.size() <= 0) {
			dmList = null;
		}
		return dmList;
	}
	//更新答案表
	public synchronized void updateDetails(DetailsModel dm) {
		// Only questionAnswer is rewritten, so detailId and rankPercent keep their stored values.
		// If no row has the pair, nothing is inserted.
		ContentValues values = new ContentValues();
		values.put("questionAnswer", dm.getQuestionAnswer());
		mDatabase.update("DetailsTable",values,"questionId=? and sendId=?", new String[]{dm.getQuestionId(), dm.getSendId()});
		NetUtil.debugger(TAG, "更新答案表details, questionAnswer" + dm.getQuestionAnswer());
	}
	//删除答案表
	public synchronized void deleteOneDetails(String questionId, String sendId){
		int i = mDatabase.delete("DetailsTable", "questionId = ? and sendId = ?", new String[]{questionId, sendId});
		NetUtil.debugger(TAG, "删除DetailsTable成功 : " + i);
	}
	//插入问题资源表
	public synchronized void insertQOptionTable(QOptionModel qom) {
		// One row per option: optionIndex gives its place among the options of questionId, and
		// resourceContent holds its content.
		ContentValues values = new ContentValues();
		values.put("optionIndex", qom.getOptionIndex());
		values.put("questionDetailId", qom.getQuestionDetailId());
		values.put("questionId", qom.getQuestionId());
		values.put("resourceContent", qom.getResourceContent());
		mDatabase.insert("QOptionTable", null, values);
		NetUtil.debugger(TAG, "要插入QOptionTable的数据:" + values);
	}
	//根据questionId获取问题选项
	public List<QOptionModel> getQuestOptions(String questionId){
		QOptionModel qom;
		Cursor cursor;
		// Returns the options of one question in ascending optionIndex order, or null if the
		// question has none.
		cursor = mDatabase.rawQuery("select optionIndex, questionDetailId, questionId, resourceContent from QOptionTable where questionId = ? order by optionIndex asc",
				new String[]{questionId});
		List<QOptionModel> qoList = new ArrayList<QOptionModel>();
		while(cursor.moveToNext()) {
			qom = new QOptionModel();
			qom.setOptionIndex(cursor.getString(0));
			qom.setQuestionDetailId(cursor.getString(1));
			qom.setQuestionId(cursor.getString(2));
			qom.setResourceContent(cursor.getString(3));
			qoList.add(qom);
		}
		
		cursor.close();
		
		if(qoList.size() <= 0) {
			qoList = null;
		}
		return qoList;
	}	
	//插入活动表
	public synchronized void insertHuodongTable(HuodongModel huom) {
		// userid is taken from the model. interactionId and detailId are the two keys that the
		// later lookups, updates and deletes use.
		ContentValues values = new ContentValues();
		values.put("courseId", huom.getCourseId());
		values.put("courseTimeId", huom.getCourseTimeId());
		values.put("interactionName", huom.getInteractionName());
		values.put("interactionStatus", huom.getInteractionStatus());
		values.put("interactionTrunk", huom.getInteractionTrunk());
		values.put("questionId", huom.getQuestionId());
		values.put("typeId", huom.getTypeId());
		values.put("detailId", huom.getDetailId());
		values.put("interactionId", huom.getInteractionId());
		values.put("detailStatus", huom.getDetailStatus());
		values.put("userid", huom.getUserid());
		values.put("createTime", huom.getCreateTime());
		values.put("rank", huom.getRank());
		values.put("back1", huom.getBack1());
		values.put("back2", huom.getBack2());
		values.put("back3", huom.getBack3());
		mDatabase.insert("HuodongTable", null, values);
		NetUtil.debugger(TAG, "要插入HuodongTable的数据:" + values);
	}
	//获取所有活动的信息
	public List<HuodongModel> getAllHuodongs(String courseId, String userid){
		HuodongModel huom;
		// Returns one user's activities in one course, newest createtime first.
		Cursor cursor = mDatabase.rawQuery("select courseId, courseTimeId, detailId, detailStatus, interactionId, " +
				"interactionName, interactionStatus, interactionTrunk, questionId, typeId, createTime, rank, back1, back2, back3 " +
				"from HuodongTable where userid = ? and courseId = ? "
				+ " order by date(createtime) desc, time(createtime) desc", 
				new String[]{userid, courseId});
		List<HuodongModel> huomList = new ArrayList<HuodongModel>();
		while(cursor.moveToNext()) {
			huom = new HuodongModel();
			huom.setCourseId(cursor.getString(0));
			huom.setCourseTimeId(cursor.getString(1));
			huom.setDetailId(cursor.getString(2));
			huom.setDetailStatus(cursor.getString(3));
			huom.setInteractionId(cursor.getString(4));
			huom.setInteractionName(cursor.getString(5));
			huom.setInteractionStatus(cursor.getString(6));
			huom.setInteractionTrunk(cursor.getString(7));
			huom.setQuestionId(cursor.getString(8));
			huom.setTypeId(cursor.getString(9));
			huom.setCreateTime(cursor.getString(10));
			huom.setRank(cursor.getString(11));
			huom.setBack1(cursor.getString(12));
			huom.setBack2(cursor.getString(13));
			huom.setBack3(cursor.getString(14));
			huomList.add(huom);
		}
		
		cursor.close();
		
		if(huomList.size() <= 0) {
			huomList = null;
		}
		return huomList;
	}
	
	//根据条件查询活动
	public List<HuodongModel> getHuodongByCondition( String conditionStr, String userid, String courseId){
		HuodongModel huom;
		// The parameters run condition, userid, courseId, but the bound values are still userid
		// and then courseId. conditionStr sits between the where filters and the order by and must
		// begin with a connective.
		Cursor cursor = mDatabase.rawQuery("select courseId, courseTimeId, detailId, detailStatus, interactionId, " +
				"interactionName, interactionStatus, interactionTrunk, questionId, typeId, createTime, rank, back1, back2, back3 " +
				"from HuodongTable where userid = ? and courseId = ? " + conditionStr +
				" order by date(createtime) desc, time(createtime) desc", 
				new String[]{userid, courseId});
		List<HuodongModel> huomList = new ArrayList<HuodongModel>();
		while(cursor.moveToNext()) {
			huom = new HuodongModel();
			huom.setCourseId(cursor.getString(0));
			huom.setCourseTimeId(cursor.getString(1));
			huom.setDetailId(cursor.getString(2));
			huom.setDetailStatus(cursor.getString(3));
			huom.setInteractionId(cursor.getString(4));
			huom.setInteractionName(cursor.getString(5));
			huom.setInteractionStatus(cursor.getString(6));
			huom.setInteractionTrunk(cursor.getString(7));
			huom.setQuestionId(cursor.getString(8));
			huom.setTypeId(cursor.getString(9));
			huom.setCreateTime(cursor.getString(10));
			huom.setRank(cursor.getString(11));
			huom.setBack1(cursor.getString(12));
			huom.setBack2(cursor.getString(13));
			huom.setBack3(cursor.getString(14));
			huomList.add(huom);
		}
		
		cursor.close();
		
		if(huomList.size() <= 0) {
			huomList = null;
		}
		return huomList;
	}
	
	//根据detailId 和 courseId 查询活动表
	public HuodongModel getHuodongByDetailId(String detailId, String courseId){
		HuodongModel hdm = null;
		Cursor cursor = null;
		// Matches detailId within one course for any user, and the first row in newest-first order
		// is returned.
		cursor = mDatabase.rawQuery("select courseId, courseTimeId, detailId, detailStatus, interactionId, " +
				"interactionName, interactionStatus, interactionTrunk, questionId, typeId, createTime, rank, back1, back2, back3 " +
				"from HuodongTable where detailId = ? and courseId = ? " +
				" order by date(createtime) desc, time(createtime) desc", 
				new String[]{detailId, courseId});
		if(cursor.moveToNext()) {
			hdm = new HuodongModel();
			hdm.setCourseId(cursor.getString(0));
			hdm.setCourseTimeId(cursor.getString(1));
			hdm.setDetailId(cursor.getString(2));
			hdm.setDetailStatus(cursor.getString(3));
			hdm.setInteractionId(cursor.getString(4));
			hdm.setInteractionName(cursor.getString(5));
			hdm.setInteractionStatus(cursor.getString(6));
			hdm.setInteractionTrunk(cursor.getString(7));
			hdm.setQuestionId(cursor.getString(8));
			hdm.setTypeId(cursor.getString(9));
			hdm.setCreateTime(cursor.getString(10));
			hdm.setRank(cursor.getString(11));
			hdm.setBack1(cursor.getString(12));
			hdm.setBack2(cursor.getString(13));
			hdm.setBack3(cursor.getString(14));
		}	
		cursor.close();
		if(hdm == null) {
			hdm = null;
		}
		return hdm;
	}
	//根据detailId 查询活动表
	public HuodongModel getHuodongByDetailId(String detailId){
		HuodongModel hdm = null;
		Cursor cursor = null;
		// Variant of the lookup above by detailId alone, without the course restriction.
		cursor = mDatabase.rawQuery("select courseId, courseTimeId, detailId, detailStatus, interactionId, " +
				"interactionName, interactionStatus, interactionTrunk, questionId, typeId, createTime, rank, back1, back2, back3 " +
				"from HuodongTable where detailId = ?" +
				" order by date(createtime) desc, time(createtime) desc", 
				new String[]{detailId});
		if(cursor.moveToNext()) {
			hdm = new HuodongModel();
			hdm.setCourseId(cursor.getString(0));
			hdm.setCourseTimeId(cursor.getString(1));
			hdm.setDetailId(cursor.getString(2));
			hdm.setDetailStatus(cursor.getString(3));
			hdm.setInteractionId(cursor.getString(4));
			hdm.setInteractionName(cursor.getString(5));
			hdm.setInteractionStatus(cursor.getString(6));
			hdm.setInteractionTrunk(cursor.getString(7));
			hdm.setQuestionId(cursor.getString(8));
			hdm.setTypeId(cursor.getString(9));
			hdm.setCreateTime(cursor.getString(10));
			hdm.setRank(cursor.getString(11));
			hdm.setBack1(cursor.getString(12));
			hdm.setBack2(cursor.getString(13));
			hdm.setBack3(cursor.getString(14));
		}	
		cursor.close();
		if(hdm == null) {
			hdm = null;
		}
		return hdm;
	}
		
	//根据interactionId查询活动表
	public HuodongModel getHuodongByInteractionId(String interactionId){
		HuodongModel hdm = null;
		Cursor cursor = null;
		// Looks up by interactionId, and when there are duplicates the newest by createtime is
		// returned.
		cursor = mDatabase.rawQuery("select courseId, courseTimeId, detailId, detailStatus, interactionId, " +
				"interactionName, interactionStatus, interactionTrunk, questionId, typeId, createTime, rank, back1, back2, back3 " +
				"from HuodongTable where interactionId = ? " +
				" order by date(createtime) desc, time(createtime) desc", 
				new String[]{interactionId});
		if(cursor.moveToNext()) {
			hdm = new HuodongModel();
			hdm.setCourseId(cursor.getString(0));
			hdm.setCourseTimeId(cursor.getString(1));
			hdm.setDetailId(cursor.getString(2));
			hdm.setDetailStatus(cursor.getString(3));
			hdm.setInteractionId(cursor.getString(4));
			hdm.setInteractionName(cursor.getString(5));
			hdm.setInteractionStatus(cursor.getString(6));
			hdm.setInteractionTrunk(cursor.getString(7));
			hdm.setQuestionId(cursor.getString(8));
			hdm.setTypeId(cursor.getString(9));
			hdm.setCreateTime(cursor.getString(10));
			hdm.setRank(cursor.getString(11));
			hdm.setBack1(cursor.getString(12));
			hdm.setBack2(cursor.getString(13));
			hdm.setBack3(cursor.getString(14));
		}	
		cursor.close();
		if(hdm == null) {
			hdm = null;
		}
		return hdm;
	}
	
	//根据detailId更新活动的状态
	public synchronized void updateHuodongStatus(String detailId, String detailStatus) {
		// Sets detailStatus on every row with the detailId, and the count of matched rows is
		// logged.
		ContentValues values = new ContentValues();
		int i;
		values.put("detailStatus", detailStatus);
		i = mDatabase.update("HuodongTable",values,"detailId=?", new String[]{detailId});
		NetUtil.debugger(TAG, "更新活动表HuodongTable 更新条数" + i);
	}
	//根据interactionId更新活动的back1
	public synchronized void updateHuodongBack1ByInteraction(String interactionId, String back1) {
		// Only back1 changes, on every row that shares the interactionId.
		ContentValues values = new ContentValues();
		int i;
		values.put("back1", back1);
		i = mDatabase.update("HuodongTable",values,"interactionId=?", new String[]{interactionId});
		NetUtil.debugger(TAG, "更新活动表HuodongTable 更新条数" + i);
	}
	
	//根据interactionId更新活动的评论数 和 detailStatus
	public synchronized void updateHuodongRankByInteractionId(HuodongModel hdm) {
		// Writes rank and detailStatus from the model on every row with its interactionId.
		ContentValues values = new ContentValues();
		int i;
		values.put("rank", hdm.getRank());
		values.put("detailStatus", hdm.getDetailStatus());
		i = mDatabase.update("HuodongTable",values,"interactionId=?", new String[]{hdm.getInteractionId()});
		NetUtil.debugger(TAG, "更新活动表HuodongTable 更新条数" + i);
	}	
	//根据interactionId更新当前活动的状态
	public synchronized void updateHuodongStatusByInteractionId(HuodongModel hdm) {
		// Same key as updateHuodongRankByInteractionId, but rank is left as it was.
		ContentValues values = new ContentValues();
		int i;
		values.put("detailStatus", hdm.getDetailStatus());
		i = mDatabase.update("HuodongTable",values,"interactionId=?", new String[]{hdm.getInteractionId()});
		NetUtil.debugger(TAG, "更新活动表HuodongTable 更新条数" + i);
	}
	//删除活动表的信息
	public synchronized void deleteHuodongData(String userid, String courseId){
		// Clears one course's activities for one user.
		int i = mDatabase.delete("HuodongTable", " userid = ? and courseId = ?", new String[]{userid, courseId});
		NetUtil.debugger(TAG, "删除HuodongTable成功 : " + i);
	}
	//根据interactionId删除活动表的信息
	public synchronized void deleteHuodongDataByInteractionId(String userid, String interactionId){
		// Both userid and interactionId must match, so other users' copies of the interaction
		// remain.
		int i = mDatabase.delete("HuodongTable", " userid = ? and interactionId = ?", new String[]{userid, interactionId});
		NetUtil.debugger(TAG, "删除HuodongTable成功 : " + i);
	}
	//根据detailId 删除1条活动信息
	public synchronized void deleteHuodongDataByHuodongId(String userid, String detailId){
		// Matches the detailId column together with userid; deleteQKTResHomeHuo calls this with
		// common.userId for each stored id.
		int i = mDatabase.delete("HuodongTable", " userid = ? and detailId = ?", new String[]{userid, detailId});
		NetUtil.debugger(TAG, "删除HuodongTable成功 : " + i);
	}
	
	//插入NODES
	public synchronized void insertNodesTable(NodeModel nm) {
		// Copies every node field into NodeTable. getOneNode later finds the row by nodeId, and
		// getNodesByCourseId finds it by studyObjective.
		ContentValues values = new ContentValues();
		values.put("arrangeHour", nm.getArrangeHour());
		values.put("nodeId", nm.getNodeId());
		values.put("nodeLevel", nm.getNodeLevel());
		values.put("nodeName", nm.getNodeName());
		values.put("nodeOrder", nm.getNodeOrder());
		values.put("orgId", nm.getOrgId());
		values.put("parentId", nm.getParentId());
		values.put("planId", nm.getPlanId());
		values.put("studyContent", nm.getStudyContent());
		values.put("studyObjective", nm.getStudyObjective());
		mDatabase.insert("NodeTable", null, values);
		NetUtil.debugger(TAG, "要插入NodeTable的数据:" + values);
	}
	//根据studyObjective获取所有的nodes
	public List<NodeModel> getNodesByCourseId(String studyObjective){
		NodeModel nm;
		// The argument is compared with the studyObjective column, and no order by is applied to
		// the returned nodes.
		Cursor cursor = mDatabase.rawQuery("select arrangeHour, nodeId, nodeLevel, nodeName, nodeOrder, orgId, parentId, planId, studyContent, studyObjective "
				+ " from NodeTable where studyObjective = ? ", new String[]{studyObjective});
		List<NodeModel> nmList = new ArrayList<NodeModel>();
		while(cursor.moveToNext()) {
			nm = new NodeModel();
			nm.setArrangeHour(cursor.getString(0));
			nm.setNodeId(cursor.getString(1));
			nm.setNodeLevel(cursor.getString(2));
			nm.setNodeName(cursor.getString(3));
			nm.setNodeOrder(cursor.getString(4));
			nm.setOrgId(cursor.getString(5));
			nm.setParentId(cursor.getString(6));
			nm.setPlanId(cursor.getString(7));
			nm.setStudyContent(cursor.getString(8));
			nm.setStudyObjective(cursor.getString(9));
			nmList.add(nm);
		}
		
		cursor.close();
		
		if(nmList.size() <= 0) {
			nmList = null;
		}
		return nmList;
	}
	//查询一个node
	public NodeModel getOneNode(String nodeId){
		NodeModel nm = null;
		Cursor cursor;
		// nodeId is matched across all plans, and the first row found is returned.
		cursor = mDatabase.rawQuery("select arrangeHour, nodeId, nodeLevel, nodeName, nodeOrder, orgId, parentId, planId, studyContent, studyObjective "+
				" from NodeTable where nodeId=?", 
				new String[]{nodeId});
		if(cursor.moveToNext()) {
			nm = new NodeModel();
			nm.setArrangeHour(cursor.getString(0));
			nm.setNodeId(cursor.getString(1));
			nm.setNodeLevel(cursor.getString(2));
			nm.setNodeName(cursor.getString(3));
			nm.setNodeOrder(cursor.getString(4));
			nm.setOrgId(cursor.getString(5));
			nm.setParentId(cursor.getString(6));
			nm.setPlanId(cursor.getString(7));
			nm.setStudyContent(cursor.getString(8));
			nm.setStudyObjective(cursor.getString(9));
		}	
		cursor.close();
		if(nm == null) {
			nm = null;
		}
		return nm;
	}
	//删除所有的nodes
	public synchronized void deleteNodeData(){
		// A null where clause removes every NodeTable row, whatever plan or organization it
		// belongs to.
		int i = mDatabase.delete("NodeTable", null, null);
		NetUtil.debugger(TAG, "删除NodeTable成功 : " + i);
	}
	
	//插入ZiceTable
	public synchronized void insertZiceTable(ZiceModel zm) {
		// Stores one test result under the model's userid and courseId, so getZiceByCourseId can
		// scope reads to that pair.
		ContentValues values = new ContentValues();
		values.put("testDate", zm.getTestDate());
		values.put("testId", zm.getTestId());
		values.put("testRank", zm.getTestRank());
		values.put("userid", zm.getUserid());
		values.put("courseId", zm.getCourseId());
		mDatabase.insert("ZiceTable", null, values);
		NetUtil.debugger(TAG, "要插入ZiceTable的数据:" + values);
	}
	//根据courseId获取所有的zice信息
	public List<ZiceModel> getZiceByCourseId(String userid, String courseId){
		ZiceModel zm;
		// Sorted by testDate as stored text in descending order. For dates written year-month-day,
		// this puts the newest first.
		Cursor cursor = mDatabase.rawQuery("select testDate, testId, testRank, courseId from ZiceTable where userid=? and courseId=? order by testDate desc ", 
				new String[]{userid, courseId});
		List<ZiceModel> zmList = new ArrayList<ZiceModel>();
		while(cursor.moveToNext()) {
			zm = new ZiceModel();
			zm.setTestDate(cursor.getString(0));
			zm.setTestId(cursor.getString(1));
			zm.setTestRank(cursor.getString(2));
			zm.setCourseId(cursor.getString(3));
			zmList.add(zm);
		}
		
		cursor.close();
		
		if(zmList.size() <= 0) {
			zmList = null;
		}
		return zmList;
	}
	//查询一个Zice
	public ZiceModel getOneZiceById(String testId){
		ZiceModel zm = null;
		Cursor cursor;
		// Matches testId alone, and courseId is not read back here, unlike in getZiceByCourseId.
		cursor = mDatabase.rawQuery("select testDate, testId, testRank from ZiceTable where testId=?",
				new String[]{testId});
		if(cursor.moveToNext()) {
			zm = new ZiceModel();
			zm.setTestDate(cursor.getString(0));
			zm.setTestId(cursor.getString(1));
			zm.setTestRank(cursor.getString(2));
		}	
		cursor.close();
		if(zm == null) {
			zm = null;
		}
		return zm;
	}
	
	//插入答疑讨论表
	public synchronized void insertDayitaolunTable(DayitaolunModel dm) {
		// userid comes from the current value of common.userId rather than from the model, so the
		// row is filed under whoever that is at insert time.
		ContentValues values = new ContentValues();
		values.put("content", dm.getContent());
		values.put("interactionId", dm.getInteractionId());
		values.put("TS", dm.getTS());
		values.put("userName", dm.getUserName());
		values.put("userid", common.userId);
		values.put("sendDate", dm.getSendDate());
		
		// contentId, back1 and back2 are put only when present; absent ones are left out and keep
		// the table default.
		if(dm.getContentId() != null) {
			values.put("contentId", dm.getContentId());
		}
		if(dm.getBack1() != null) {
			values.put("back1", dm.getBack1());
		}
		if(dm.getBack2() != null) {
			values.put("back2", dm.getBack2());
		}
		mDatabase.insert("DayitaolunTable", null, values);
		NetUtil.debugger(TAG, "要插入DayitaolunTable的数据:" + values);
	}
	//获取所有答疑的信息
	public List<DayitaolunModel> getAllDayi(String userid, String interactionId){
		DayitaolunModel dm;
		// Scoped to one user and one interaction, with the latest sendDate first by date and then
		// time.
		Cursor cursor = mDatabase.rawQuery("select content, interactionId, TS, userName, sendDate, contentId, back1, back2 from DayitaolunTable where userid=? and interactionId=? order by date(sendDate) desc, time(sendDate) desc",
				new String[]{userid, interactionId});
		List<DayitaolunModel> dayiList = new ArrayList<DayitaolunModel>();
		while(cursor.moveToNext()) {
			dm = new DayitaolunModel();
			dm.setContent(cursor.getString(0));
			dm.setInteractionId(cursor.getString(1));
			dm.setTS(cursor.getString(2));
			dm.setUserName(cursor.getString(3));
			dm.setSendDate(cursor.getString(4));
			dm.setContentId(cursor.getString(5));
			dm.setBack1(cursor.getString(6));
			dm.setBack2(cursor.getString(7));
			dayiList.add(dm);
		}
		
		cursor.close();
		
		if(dayiList.size() <= 0) {
			dayiList = null;
		}
		return dayiList;
	}
	
	//根据userName & content & sendDate 查询dayitaolunModel
	public DayitaolunModel getDayiByContent(String username, String content, String sendDate) {
		DayitaolunModel dm = null;
		Cursor cursor = null;
		// There is no userid filter: username, content and sendDate must match exactly across all
		// interactions, and the first row, or null, is returned.
		cursor = mDatabase.rawQuery("select content, interactionId, TS, userName, sendDate, contentId, back1, back2 from DayitaolunTable where userName=? and content=? and sendDate=? order by date(sendDate) desc, time(sendDate) desc",
		new String[]{ username, content, sendDate});
		if(cursor.moveToNext()) {
			dm = new DayitaolunModel();
			dm.setContent(cursor.getString(0));
			dm.setInteractionId(cursor.getString(1));
			dm.setTS(cursor.getString(2));
			dm.setUserName(cursor.getString(3));
			dm.setSendDate(cursor.getString(4));
			dm.setContentId(cursor.getString(5));
			dm.setBack1(cursor.getString(6));
			dm.setBack2(cursor.getString(7));
		}
		cursor.close();
		return dm;
	}
	
	//删除交流讨论表的信息
	public synchronized void deleteDayitaolunByInteractionId(String interactionId){
		// Deletes the whole discussion of one interaction for every user.
		int i = mDatabase.delete("DayitaolunTable", "interactionId = ?", new String[]{interactionId});
		NetUtil.debugger(TAG, "删除DayitaolunTable成功 : " + i);
	}
	//插入plansTable
	public synchronized void insertPlanTable(PlanModel pm) {
		// The plan row is stored under common.userId and not under any user field of the model.
		ContentValues values = new ContentValues();
		values.put("courseCharger", pm.getCourseCharger());
		values.put("courseId", pm.getCourseId());
		values.put("courseName", pm.getCourseName());
		values.put("leaderName", pm.getLeaderName());
		values.put("planer", pm.getPlaner());
		values.put("planId", pm.getPlanId());
		values.put("planStatus", pm.getPlanStatus());
		values.put("version", pm.getVersion());
		values.put("userid", common.userId);
		mDatabase.insert("PlanTable", null, values);
		NetUtil.debugger(TAG, "要插入PlanTable的数据:" + values);
	}
	//插入PlanNodeTable
	public synchronized void insertPlanNodeTable(PlanNodeModel pnm) {
		// Links a node to a plan and organization under common.userId.
		ContentValues values = new ContentValues();
		values.put("nodeId", pnm.getNodeId());
		values.put("nodeName", pnm.getNodeName());
		values.put("orgId", pnm.getOrgId());
		values.put("planId", pnm.getPlanId());
		values.put("userid", common.userId);
		mDatabase.insert("PlanNodeTable", null, values);
		NetUtil.debugger(TAG, "要插入PlanNodeTable的数据:" + values);
	}
	//根据userid和courseId获取所有的上课nodes
	public List<OnclassNodeModel> getOnclassNode(String userid, String courseId){
		OnclassNodeModel onm;
		// Returns one user's nodes for one course, ordered by the id column ascending.
		Cursor cursor = mDatabase.rawQuery("select courseId, nodeId, nodeName, nodeOrder, orgId, pageNumber, planId from OnclassNodeTable where userid=? and courseId=? order by id asc", 
				new String[]{userid, courseId});
		List<OnclassNodeModel> onmList = new ArrayList<OnclassNodeModel>();
		while(cursor.moveToNext()) {
			onm = new OnclassNodeModel();
			onm.setCourseId(cursor.getString(0));
			onm.setNodeId(cursor.getString(1));
			onm.setNodeName(cursor.getString(2));
			onm.setNodeOrder(cursor.getString(3));
			onm.setOrgId(cursor.getString(4));
			onm.setPageNumber(cursor.getString(5));
			onm.setPlanId(cursor.getString(6));
			onmList.add(onm);
		}
		
		cursor.close();
		
		if(onmList.size() <= 0) {
			onmList = null;
		}
		return onmList;
	}
	//查询不重复planid
	public List<OnclassNodeModel> getDistinctPlanIdFromOnclassNode(String userid, String courseId){
		OnclassNodeModel onm;
		// Collapses the rows to distinct planid values. Only setPlanId is filled on each returned
		// model, and every other field stays unset.
		Cursor cursor = mDatabase.rawQuery("select distinct(planid) from OnclassNodeTable where userid=? and courseId=? order by nodeOrder asc", 
				new String[]{userid, courseId});
		List<OnclassNodeModel> onmList = new ArrayList<OnclassNodeModel>();
		while(cursor.moveToNext()) {
			onm = new OnclassNodeModel();
			onm.setPlanId(cursor.getString(0));
			onmList.add(onm);
		}
		
		cursor.close();
		
		if(onmList.size() <= 0) {
			onmList = null;
		}
		return onmList;
	}
	//插入onclassNodeTable
	public synchronized void insertOnclassNodeTable(OnclassNodeModel onm) {
		// userid comes from common.userId; pageNumber is the value that updateOnclassNode later
		// rewrites.
		ContentValues values = new ContentValues();
		values.put("courseId", onm.getCourseId());
		values.put("nodeId", onm.getNodeId());
		values.put("nodeName", onm.getNodeName());
		values.put("nodeOrder", onm.getNodeOrder());
		values.put("orgId", onm.getOrgId());
		values.put("pageNumber", onm.getPageNumber());
		values.put("planId", onm.getPlanId());
		values.put("userid", common.userId);
		mDatabase.insert("OnclassNodeTable", null, values);
		NetUtil.debugger(TAG, "要插入OnclassNodeTable的数据:" + values);
	}
	//更新上课的章节
	public synchronized void updateOnclassNode(OnclassNodeModel onm) {
		// Matches nodeId alone, so every stored row with that node, for any user or course, gets
		// the new pageNumber.
		ContentValues values = new ContentValues();
		values.put("pageNumber", onm.getPageNumber());
		mDatabase.update("OnclassNodeTable", values, "nodeId=?", new String[]{onm.getNodeId()});
		NetUtil.debugger(TAG, "更新OnclassNodeTable, nodeId : " + onm.getNodeId() + " pageNumber: " + onm.getPageNumber());
	}
	//删除OnClassNode,指定userid和courseid
	public synchronized void deleteOnclassNodeData(String userid, String courseId){
		// Both userid and courseId must match, so other courses of the same user keep their nodes.
		int i = mDatabase.delete("OnclassNodeTable", " userid = ? and courseId = ?", new String[]{ userid, courseId });
		NetUtil.debugger(TAG, "删除OnclassNodeTable成功 : " + i);
	}
	//插入synchronizeResourceTable
	public synchronized void insertSynchronizeResourceTable(SynchronizeResourceModel srm) {
		// Records that a download content belongs to a node, under common.userId.
		ContentValues values = new ContentValues();
		values.put("courseId", srm.getCourseId());
		values.put("nodeId", srm.getNodeId());
		values.put("userid", common.userId);
		values.put("downloadUrlContent", srm.getDownloadUrlContent());
		mDatabase.insert("SynchronizeResourceTable", null, values);
		NetUtil.debugger(TAG, "要插入SynchronizeResourceTable的数据:" + values);
	}
	//根据downloadUrlContent和nodeId获取一条同步资源
	public SynchronizeResourceModel getSyncResourceTableByUrlContent(String downloadUrlContent, String nodeId){
		SynchronizeResourceModel srm = null;
		Cursor cursor;
		// Lookup keyed by downloadUrlContent and nodeId that ignores userid. It returns null when
		// the pair has not been stored.
		cursor = mDatabase.rawQuery("select courseId, downloadUrlContent, nodeId from SynchronizeResourceTable where downloadUrlContent = ? and nodeId = ?", 
				new String[]{downloadUrlContent, nodeId });
		if(cursor.moveToNext()) {
			srm = new SynchronizeResourceModel();
			srm.setCourseId(cursor.getString(0));
			srm.setDownloadUrlContent(cursor.getString(1));
			srm.setNodeId(cursor.getString(2));
		}	
		cursor.close();
		if(srm == null) {
			srm = null;
		}
		return srm;
	}
	
	//插入OrgInfoTable
	public synchronized void insertOrgInfoTable(OrgInfoModel om) {
		// Stores one organization with its level and parent id as given.
		ContentValues values = new ContentValues();
		values.put("orgId", om.getOrgId());
		values.put("orgLevel", om.getOrgLevel());
		values.put("orgName", om.getOrgName());
		values.put("parentId", om.getParentId());
		mDatabase.insert("OrgInfoTable", null, values);
		NetUtil.debugger(TAG, "要插入OrgInfoTable的数据:" + values);
	}
	//获取所有的OrgInfo信息
	public List<OrgInfoModel> getAllOrgs(){
		OrgInfoModel om;
		// Reads the whole OrgInfoTable with no filter and no order by.
		Cursor cursor = mDatabase.rawQuery("select orgId, orgLevel, orgName, parentId from OrgInfoTable", null);
		List<OrgInfoModel> omList = new ArrayList<OrgInfoModel>();
		while(cursor.moveToNext()) {
			om = new OrgInfoModel();
			om.setOrgId(cursor.getString(0));
			om.setOrgLevel(cursor.getString(1));
			om.setOrgName(cursor.getString(2));
			om.setParentId(cursor.getString(3));
			omList.add(om);
		}
		
		cursor.close();
		
		if(omList.size() <= 0) {
			omList = null;
		}
		return omList;
	}
	
	//插入TongxunluUserTable
	public synchronized void insertTongxunluUserTable(TongxunluUserModel tum) {
		// userPassword is not part of this insert, so both readers below get the table default for
		// that column on rows written here.
		ContentValues values = new ContentValues();
		values.put("imToken", tum.getImToken());
		values.put("orgIds", tum.getOrgIds());
		values.put("registDate", tum.getRegistDate());
		values.put("userAccount", tum.getUserAccount());
		values.put("userId", tum.getUserId());
		values.put("userName", tum.getUserName());
		values.put("userStatus", tum.getUserStatus());
		values.put("userType", tum.getUserType());
		mDatabase.insert("TongxunluUserTable", null, values);
		NetUtil.debugger(TAG, "要插入TongxunluUserTable的数据:" + values);
	}
	//获取所有的TongxunluUser信息
	public List<TongxunluUserModel> getAllTongxunluUser(){
		TongxunluUserModel tum;
		// GROUP BY userId folds duplicate contacts into one row each. SQLite fills the other plain
		// columns from one row of each group, so which duplicate's values appear is not fixed. The
		// groups are then sorted by userName.
		Cursor cursor = mDatabase.rawQuery("select imToken, orgIds, registDate, userAccount, userId, userName, userPassword, userStatus, userType from TongxunluUserTable GROUP BY userId order by userName asc", null);
		List<TongxunluUserModel> tumList = new ArrayList<TongxunluUserModel>();
		while(cursor.moveToNext()) {
			tum = new TongxunluUserModel();
			tum.setImToken(cursor.getString(0));
			tum.setOrgIds(cursor.getString(1));
			tum.setRegistDate(cursor.getString(2));
			tum.setUserAccount(cursor.getString(3));
			tum.setUserId(cursor.getString(4));
			tum.setUserName(cursor.getString(5));
			tum.setUserPassword(cursor.getString(6));
			tum.setUserStatus(cursor.getString(7));
			tum.setUserType(cursor.getString(8));
			tumList.add(tum);
		}
		
		cursor.close();
		
		if(tumList.size() <= 0) {
			tumList = null;
		}
		return tumList;
	}
	
	//根据userid获取一个TongxunluUser信息
	public TongxunluUserModel getOneTongxunluUserByUserId(String userid){
		TongxunluUserModel tum = null;
		Cursor cursor;
		// The GROUP BY reduces several rows for the same userId to one, and the first and only row
		// is returned.
		cursor = mDatabase.rawQuery("select imToken, orgIds, registDate, userAccount, userId, userName, userPassword, userStatus, userType from TongxunluUserTable where userId = ? GROUP BY userId", 
				new String[]{userid });
		if(cursor.moveToNext()) {
			tum = new TongxunluUserModel();
			tum.setImToken(cursor.getString(0));
			tum.setOrgIds(cursor.getString(1));
			tum.setRegistDate(cursor.getString(2));
			tum.setUserAccount(cursor.getString(3));
			tum.setUserId(cursor.getString(4));
			tum.setUserName(cursor.getString(5));
			tum.setUserPassword(cursor.getString(6));
			tum.setUserStatus(cursor.getString(7));
			tum.setUserType(cursor.getString(8));
		}	
		cursor.close();
		if(tum == null) {
			tum = null;
		}
		return tum;
	}
	//删除所有的组织机构信息
	public synchronized void deleteOrgInfo() {
		// A null where clause removes every organization row.
		int i = mDatabase.delete("OrgInfoTable", null, null);
		NetUtil.debugger(TAG, "删除OrgInfoTable成功 : " + i);
	}
	//删除所有的通讯录
	public synchronized void deleteTongxunluData() {
		// A null where clause removes every contact row.
		int i = mDatabase.delete("TongxunluUserTable", null, null);
		NetUtil.debugger(TAG, "删除TongxunluUserTable成功 : " + i);
	}
	//删除轻课堂数据
	public void deleteQKTResHomeHuo() {
		//删除资料
		String resourceQKTStr = SPUtil.getStringValue("resourceQKT");
		// Reads three comma-separated id lists from SPUtil under resourceQKT, homeworkQKT and
		// huodongQKT, deletes each listed row, and then records null under each key. Example: a
		// stored "12,34" splits into "12" and "34", which gives two deleteOneResourceByDetailId
		// calls.
		String resourceQKT[] = null;
		if (resourceQKTStr != null) {
			Log.i(TAG, "轻课程删除的resourceQKTStr is : " + resourceQKTStr);
			resourceQKT = resourceQKTStr.split(",");
			for (int i = 0; i < resourceQKT.length; i++) {
				DBManagerHelper.getInstance().deleteOneResourceByDetailId(resourceQKT[i]);
			}
		}
		// The key is reset even when nothing was stored, so a second run reads null and deletes
		// nothing.
		SPUtil.recordStringValue("resourceQKT", null);
		//删除作业
		String homeworkQKTStr = SPUtil.getStringValue("homeworkQKT");
		String homeworkQKT[] = null;
		if (homeworkQKTStr != null) {
			Log.i(TAG, "轻课程删除的homeworkQKTStr is : " + homeworkQKTStr);
			homeworkQKT = homeworkQKTStr.split(",");
			for (int i = 0; i < homeworkQKT.length; i++) {
				// Each entry is treated as a sendId, so the homework rows go through the sendId
				// delete and not a homework id delete.
				DBManagerHelper.getInstance().deleteOneHomeworkBySendId(homeworkQKT[i]);
			}
		}
		SPUtil.recordStringValue("homeworkQKT", null);
		//删除活动
		String huodongQKTStr = SPUtil.getStringValue("huodongQKT");
		String huodongQKT[] = null;
		if (huodongQKTStr != null) {
			Log.i(TAG, "轻课程删除的huodongQKTStr is : " + huodongQKTStr);
			huodongQKT = huodongQKTStr.split(",");
			for (int i = 0; i < huodongQKT.length; i++) {
				// Activities are removed only under common.userId, while resources and homework
				// are removed by id for any user.
				DBManagerHelper.getInstance().deleteHuodongDataByHuodongId(common.userId, huodongQKT[i]);
			}
		}
		SPUtil.recordStringValue("huodongQKT", null);
	}
	
	//根据PlanId和userid查询教材库课程
	public JiaocaikuModel getOneJiaocaikuByPlanId(String planId, String userid){
		JiaocaikuModel jm = null;
		Cursor cursor;
		// Requires both planId and userid to match, and returns the first row's course,
		// organization, cover, hours and owner, or null.
		cursor = mDatabase.rawQuery("select courseId, courseName, planId, orgId, leaderName, fontImg, arrangeHour, userid " +
				"from JiaocaikuTable where planId=? and userid=?",
				new String[]{planId, userid });
		if(cursor.moveToNext()) {
			jm = new JiaocaikuModel();
			jm.setCourseId(cursor.getString(0));
			jm.setCourseName(cursor.getString(1));
			jm.setPlanId(cursor.getString(2));
			jm.setOrgId(cursor.getString(3));
			jm.setLeaderName(cursor.getString(4));
			jm.setFontImg(cursor.getString(5));
			jm.setArrangeHour(cursor.getString(6));
			jm.setUserId(cursor.getString(7));
		}	
		cursor.close();
		if(jm == null) {
			jm = null;
		}
		return jm;
	}
	
	//获取所有Jiaocaiku收藏的信息
	public List<JiaocaikuModel> getJiaocaikuShoucang(String userid){
		JiaocaikuModel jm;
		// where userId=? matches the userid column that insertJiaocaikuShoucangTable writes,
		// because SQLite ignores case in column names. The result is sorted by courseId
		// descending.
		Cursor cursor = mDatabase.rawQuery("select courseId, courseName, planId, orgId, leaderName, fontImg from JiaocaikuShoucangTable where userId=? order by courseId desc", 
				new String[]{userid});
		List<JiaocaikuModel> jiaocaiList = new ArrayList<JiaocaikuModel>();
		while(cursor.moveToNext()) {
			jm = new JiaocaikuModel();
			jm.setCourseId(cursor.getString(0));
			jm.setCourseName(cursor.getString(1));
			jm.setPlanId(cursor.getString(2));
			jm.setOrgId(cursor.getString(3));
			jm.setLeaderName(cursor.getString(4));
			jm.setFontImg(cursor.getString(5));
			jiaocaiList.add(jm);
		}
		
		cursor.close();
		
		if(jiaocaiList.size() <= 0) {
			jiaocaiList = null;
		}
		return jiaocaiList;
	}
	
	/**
	 * Reads JiaocaikuShoucangTable instead of JiaocaikuTable, with the same columns and filters,
	 * and returns the first row or null.
	 */
	public JiaocaikuModel getOneJiaocaikuShoucangByPlanId(String planId, String userid){
		JiaocaikuModel jm = null;
		Cursor cursor;
		cursor = mDatabase.rawQuery("select courseId, courseName, planId, orgId, leaderName, fontImg, arrangeHour, userid " +
				"from JiaocaikuShoucangTable where planId=? and userid=?",
				new String[]{planId, userid });
		if(cursor.moveToNext()) {
			jm = new JiaocaikuModel();
			jm.setCourseId(cursor.getString(0));
			jm.setCourseName(cursor.getString(1));
			jm.setPlanId(cursor.getString(2));
			jm.setOrgId(cursor.getString(3));
			jm.setLeaderName(cursor.getString(4));
			jm.setFontImg(cursor.getString(5));
			jm.setArrangeHour(cursor.getString(6));
			jm.setUserId(cursor.getString(7));
		}	
		cursor.close();
		if(jm == null) {
			jm = null;
		}
		return jm;
	}
	
	//插入JiaocaikuShoucangTable
	public synchronized void insertJiaocaikuShoucangTable(JiaocaikuModel jm) {
		// Each field is copied from jm, including its userId, so the row belongs to whatever user
		// the model carries. StartDate is written but not selected by either reader of this table.
		ContentValues values = new ContentValues();
		values.put("planId", jm.getPlanId());
		values.put("orgId", jm.getOrgId());
		values.put("courseId", jm.getCourseId());
		values.put("courseName", jm.getCourseName());
		values.put("leaderName", jm.getLeaderName());
		values.put("fontImg", jm.getFontImg());
		values.put("userid", jm.getUserId());
		values.put("StartDate", jm.getStartDate());

		mDatabase.insert("JiaocaikuShoucangTable", null, values);
		NetUtil.debugger(TAG, "JiaocaikuShoucangTable:" + values);
	}
	
	//根据PlanId和userId删除JiaocaikuShoucangTable table
	public synchronized void deleteJiaocaikuShoucangByPlanIdAndUserId(String planId, String userId){
		// Both planId and userid must match, so the same plan stays stored for other users.
		int i = mDatabase.delete("JiaocaikuShoucangTable", " planId = ? and userid = ?", new String[]{ planId, userId });
		NetUtil.debugger(TAG, "JiaocaikuShoucangTable : " + i);
	}
	
	//获取所有Jiaocaiku表的信息
	public List<JiaocaikuModel> getAllJiaocaiku(String userId){
		JiaocaikuModel jm;
		// Sorted by courseId descending; arrangeHour and userid are not read here, unlike in
		// getOneJiaocaikuByPlanId.
		Cursor cursor = mDatabase.rawQuery("select courseId, courseName, planId, orgId, leaderName, fontImg from JiaocaikuTable where userId=? order by courseId desc", 
				new String[]{userId});
		List<JiaocaikuModel> jiaocaiList = new ArrayList<JiaocaikuModel>();
		while(cursor.moveToNext()) {
			jm = new JiaocaikuModel();
			jm.setCourseId(cursor.getString(0));
			jm.setCourseName(cursor.getString(1));
			jm.setPlanId(cursor.getString(2));
			jm.setOrgId(cursor.getString(3));
			jm.setLeaderName(cursor.getString(4));
			jm.setFontImg(cursor.getString(5));
			jiaocaiList.add(jm);
		}
		
		cursor.close();
		
		if(jiaocaiList.size() <= 0) {
			jiaocaiList = null;
		}
		return jiaocaiList;
	}
		
	//插入JiaocaikuTable
	public synchronized void insertJiaocaikuTable(JiaocaikuModel jm) {
		// Same mapping as insertJiaocaikuShoucangTable, but aimed at JiaocaikuTable, which
		// getAllJiaocaiku and getOneJiaocaikuByPlanId read.
		ContentValues values = new ContentValues();
		values.put("planId", jm.getPlanId());
		values.put("orgId", jm.getOrgId());
		values.put("courseId", jm.getCourseId());
		values.put("courseName", jm.getCourseName());
		values.put("leaderName", jm.getLeaderName());
		values.put("fontImg", jm.getFontImg());
		values.put("userid", jm.getUserId());
		values.put("startDate", jm.getStartDate());

		mDatabase.insert("JiaocaikuTable", null, values);
		NetUtil.debugger(TAG, "要插入JiaocaikuTable的数据:" + values);
	}
		
	//删除JiaocaikuTable table
	public synchronized void deleteJiaocaikuByUserId(String userid){
		// Clears all of one user's JiaocaikuTable rows.
		int i = mDatabase.delete("JiaocaikuTable", " userid=? ", new String[]{userid});
		NetUtil.debugger(TAG, "删除JiaocaikuTable成功 : " + i);
	}
	
	/**********************guiji begin************************/
	//插入GuijiTable
	public synchronized void insertGuijiTable(GuijiModel gm) {
		// Records one action entry as given; getGuijiByUserId reads it back and
		// deleteGuijiByUserId clears it per user.
		ContentValues values = new ContentValues();
		values.put("courseId", gm.getCourseId());
		values.put("ipAddress", gm.getIpAddress());
		values.put("logTime", gm.getLogTime());
		values.put("objectId", gm.getObjectId());
		values.put("operAction", gm.getOperAction());
		values.put("operObject", gm.getOperObject());
		values.put("productName", gm.getProductName());
		values.put("userDevice", gm.getUserDevice());
		values.put("userId", gm.getUserId());
		mDatabase.insert("GuijiTable", null, values);
		NetUtil.debugger(TAG, "要插入GuijiTable的数据:" + values);
	}
	//获取所有gujiTable的信息
	public List<GuijiModel> getGuijiByUserId(String userId) {
		GuijiModel gm;
		// No order by is given, so rows come back in the order SQLite produces.
		Cursor cursor = mDatabase.rawQuery("select courseId, ipAddress, logTime, objectId, operAction, operObject, productName, userDevice, userId " +
				"from GuijiTable where userId = ?",
				new String[]{userId});
		List<GuijiModel> guijiList = new ArrayList<GuijiModel>();
		while(cursor.moveToNext()) {
			gm = new GuijiModel();
			gm.setCourseId(cursor.getString(0));
			gm.setIpAddress(cursor.getString(1));
			gm.setLogTime(cursor.getString(2));
			gm.setObjectId(cursor.getString(3));
			gm.setOperAction(cursor.getString(4));
			gm.setOperObject(cursor.getString(5));
			gm.setProductName(cursor.getString(6));
			gm.setUserDevice(cursor.getString(7));
			gm.setUserId(cursor.getString(8));
			guijiList.add(gm);
		}
		
		cursor.close();
		
		if(guijiList.size() <= 0) {
			guijiList = null;
		}
		return guijiList;
	}
	//根据userId删除guiji table
	public synchronized void deleteGuijiByUserId(String userId){
		// Deletes all of a user's action entries at once.
		int i = mDatabase.delete("GuijiTable", " userId = ? ", new String[]{userId});
		NetUtil.debugger(TAG, "删除GuijiTable成功 : " + i);
	}
	/*****************************guiji end*********************************/
	
	
	/******************************course struct begin****************************/
	/**
	 * 插入CourseStructTable
	 * 
	 * @param csm
	 */
	public synchronized void insertCourseStructTable(CourseStructModel csm) {
		// userId comes from common.userId, not from the model, which has no user field in this
		// mapping.
		ContentValues values = new ContentValues();
		values.put("nodeId", csm.getNodeId());
		values.put("nodeLevel", csm.getNodeLevel());
		values.put("nodeName", csm.getNodeName());
		values.put("nodeOrder", csm.getNodeOrder());
		values.put("orgId", csm.getOrgId());
		values.put("parentId", csm.getParentId());
		values.put("planId", csm.getPlanId());
		values.put("userId", common.userId);
		mDatabase.insert("CourseStructTable", null, values);
		NetUtil.debugger(TAG, "要插入CourseStructTable的数据:" + values);
	}

	/**
	 * 根据userid删除CourseStructTable
	 * 
	 * @param userid
	 */
	public synchronized void deleteCourseStructByUserId(String userid){
		// Clears the whole course structure of one user before a fresh set is inserted or when the
		// data is dropped.
		int i = mDatabase.delete("CourseStructTable", " userId = ?", new String[]{userid});
		NetUtil.debugger(TAG, "删除CourseStructTable成功 : " + i);
	}

	/**
	 * 根据userid 获取course struct data
	 * 
	 * @param userId
	 */
	public List<CourseStructModel> getCourseStructByUserId(String userId) {
		CourseStructModel csm;
		// abs() turns nodelevel and nodeorder into numbers before comparing, so order "2" comes
		// before "10", which plain text order would reverse. Rows are grouped by orgId first, and
		// nodeId breaks ties.
		Cursor cursor = mDatabase.rawQuery("select nodeId, nodeLevel, nodeName, nodeOrder, orgId, parentId, planId " +
				"from CourseStructTable where userId = ? " +
				"order by orgId, abs(nodelevel) asc, abs(nodeorder) asc, nodeId asc",
				new String[]{userId});
		List<CourseStructModel> csmList = new ArrayList<CourseStructModel>();
		while (cursor.moveToNext()) {
			csm = new CourseStructModel();
			csm.setNodeId(cursor.getString(0));
			csm.setNodeLevel(cursor.getString(1));
			csm.setNodeName(cursor.getString(2));
			csm.setNodeOrder(cursor.getString(3));
			csm.setOrgId(cursor.getString(4));
			csm.setParentId(cursor.getString(5));
			csm.setPlanId(cursor.getString(6));
			csmList.add(csm);
		}

		cursor.close();

		if (csmList.size() <= 0) {
			csmList = null;
		}
		return csmList;
	}
	/****************************course struct end********************************/
	/****************************resource ku begin*******************************/
	/**
	 * 根据resourceId 查询资料
	 */
	public ResourceKuModel getOneResourceKuByResourceId(String resourceId){
		ResourceKuModel qm = null;
		Cursor cursor;
		// Matches resourceId and returns 13 fields of the first row; the counters and audit
		// columns that insertResourceKuTable writes are not read here.
		cursor = mDatabase.rawQuery("select author, fileSize, imgUrl, keywords, mediaName, resourceContent, resourceName, resourceId, ResourceUrl, " +
				"UploaderName, " +
				"UploadTime, UsageName, " +
				"ViewUrl from ResourceKuTable where resourceId = ?", 
				new String[]{resourceId});
		if(cursor.moveToNext()) {
			qm = new ResourceKuModel();
			qm.setAuthor(cursor.getString(0));
			qm.setFileSize(cursor.getString(1));
			qm.setImgUrl(cursor.getString(2));
			qm.setKeywords(cursor.getString(3));
			qm.setMediaName(cursor.getString(4));
			qm.setResourceContent(cursor.getString(5));
			qm.setResourceName(cursor.getString(6));
			qm.setResourceId(cursor.getString(7));
			qm.setResourceUrl(cursor.getString(8));
			qm.setUploaderName(cursor.getString(9));
			qm.setUploadTime(cursor.getString(10));
			qm.setUsageName(cursor.getString(11));
			qm.setViewUrl(cursor.getString(12));
		}	
		cursor.close();
		if(qm == null) {
			qm = null;
		}
		return qm;
	}
	
	/**
	 * 将获取的数据全部插入ResourceKuTable
	 * 
	 * @param rkm
	 */
	public synchronized void insertResourceKuTable(ResourceKuModel rkm) {
		// Copies every field of the model to the column of the same name, including browsing,
		// which the hot ordering sorts on.
		ContentValues values = new ContentValues();

		values.put("approver", rkm.getApprover());
		values.put("auditTime", rkm.getAuditTime());
		values.put("author", rkm.getAuthor());
		values.put("browsing", rkm.getBrowsing());
		values.put("commentNumber", rkm.getCommentNumber());
		values.put("contracting", rkm.getContracting());
		values.put("convertStatus", rkm.getConvertStatus());
		values.put("convertStatus", rkm.getConvertStatus());
		values.put("customTypes", rkm.getCustomTypes());
		values.put("downloads", rkm.getDownloads());
		values.put("fileSize", rkm.getFileSize());
		values.put("imgUrl", rkm.getImgUrl());
		values.put("isDownload", rkm.getIsDownload());
		values.put("keywords", rkm.getKeywords());
		values.put("languageId", rkm.getLanguageId());
		values.put("languageName", rkm.getLanguageName());
		values.put("mainApprover", rkm.getMainApprover());
		values.put("mainAuditTime", rkm.getMainAuditTime());
		values.put("mediaId", rkm.getMediaId());
		values.put("mediaName", rkm.getMediaName());
		values.put("orgId", rkm.getOrgId());
		values.put("qoutes", rkm.getQoutes());
		values.put("rank", rkm.getRank());
		values.put("resourceContent", rkm.getResourceContent());
		values.put("resourceDescription", rkm.getResourceDescription());
		values.put("resourceId", rkm.getResourceId());
		values.put("resourceName", rkm.getResourceName());
		values.put("resourceRange", rkm.getResourceRange());
		values.put("resourceStatus", rkm.getResourceStatus());
		values.put("resourceType", rkm.getResourceType());
		values.put("resourceUrl", rkm.getResourceUrl());
		values.put("senderName", rkm.getSenderName());
		values.put("sourceId", rkm.getSourceId());
		values.put("sourceName", rkm.getSourceName());
		values.put("unit", rkm.getUnit());
		values.put("uploader", rkm.getUploader());
		values.put("uploaderName", rkm.getUploaderName());
		values.put("uploadTime", rkm.getUploadTime());
		values.put("usageId", rkm.getUsageId());
		values.put("usageName", rkm.getUsageName());
		values.put("userid", rkm.getUserid());
		values.put("viewUrl", rkm.getViewUrl());
		values.put("courseName", rkm.getCourseName());
		
		mDatabase.insert("ResourceKuTable", null, values);
		NetUtil.debugger(TAG, "要插入ResourceKuTable的数据:" + values);
	}

	/**
	 * 删除全部的ResourceKuTable
	 * 
	 */
	public synchronized void deleteResourceKuTable(){
		// A null where clause removes every ResourceKuTable row for all users.
		int i = mDatabase.delete("ResourceKuTable", null, null);
		NetUtil.debugger(TAG, "删除ResourceKuTable成功 : " + i);
	}
	
	/**
	 * 按flag查询全部的resource ku
	 */
	public List<ResourceKuModel> getResourceKuList(String flag) {
		ResourceKuModel rkm;
		Cursor cursor = null;
		// flag all sorts by the newest upload first, with resourceId descending as the tie-break.
		// flag hot puts the largest numeric browsing value first and then uses the same date
		// order.
		if("all".equals(flag)){
			cursor = mDatabase.rawQuery("select resourceId, resourceName, CourseName, FileSize, UploadTime, ResourceUrl, " +
					"MediaName, viewUrl, usageName from ResourceKuTable" +
					" order by date(uploadtime) desc, time(uploadtime) desc, resourceId desc", 
					null);
		}else if("hot".equals(flag)){
			//hot是根据浏览数由多到少排序
			cursor = mDatabase.rawQuery("select resourceId, resourceName, CourseName, FileSize, UploadTime, ResourceUrl, " +
					"MediaName, viewUrl, usageName from ResourceKuTable" +
					" order by abs(browsing) desc, date(uploadtime) desc, time(uploadtime) desc, resourceId desc", 
					null);
		}
		List<ResourceKuModel> rkmList = new ArrayList<ResourceKuModel>();
		while (cursor.moveToNext()) {
			rkm = new ResourceKuModel();
			rkm.setResourceId(cursor.getString(0));
			rkm.setResourceName(cursor.getString(1));
			rkm.setCourseName(cursor.getString(2));
			rkm.setFileSize(cursor.getString(3));
			rkm.setUploadTime(cursor.getString(4));
			rkm.setResourceUrl(cursor.getString(5));
			rkm.setMediaName(cursor.getString(6));
			rkm.setViewUrl(cursor.getString(7));
			rkm.setUsageName(cursor.getString(8));
			rkmList.add(rkm);
		}

		cursor.close();

		if (rkmList.size() <= 0) {
			rkmList = null;
		}
		return rkmList;
	}
	
	/**
	 * 按条件查询全部的resource ku
	 */
	public List<ResourceKuModel> getResourceKuListByCondition(String searchCondition, String flag) {
		ResourceKuModel rkm;
		Cursor cursor = null;
		if("all".equals(flag)){
			// searchCondition comes straight after the table name, so unlike the other condition
			// methods it must bring its own where keyword when it filters. Example: "where
			// resourceName like '%x%'".
			cursor = mDatabase.rawQuery("select resourceId, resourceName, CourseName, FileSize, UploadTime, ResourceUrl, " +
					"MediaName, viewUrl, usageName from ResourceKuTable " + 
					searchCondition + " order by date(uploadtime) desc, time(uploadtime) desc, resourceId desc", 
					null);
		}else if("hot".equals(flag)){
			//hot是根据浏览数由多到少排序
			cursor = mDatabase.rawQuery("select resourceId, resourceName, CourseName, FileSize, UploadTime, ResourceUrl, " +
					"MediaName, viewUrl, usageName from ResourceKuTable " + 
					searchCondition + " order by abs(browsing) desc, date(uploadtime) desc, time(uploadtime) desc, resourceId desc", 
					null);
		}
		List<ResourceKuModel> rkmList = new ArrayList<ResourceKuModel>();
		while (cursor.moveToNext()) {
			rkm = new ResourceKuModel();
			rkm.setResourceId(cursor.getString(0));
			rkm.setResourceName(cursor.getString(1));
			rkm.setCourseName(cursor.getString(2));
			rkm.setFileSize(cursor.getString(3));
			rkm.setUploadTime(cursor.getString(4));
			rkm.setResourceUrl(cursor.getString(5));
			rkm.setMediaName(cursor.getString(6));
			rkm.setViewUrl(cursor.getString(7));
			rkm.setUsageName(cursor.getString(8));
			rkmList.add(rkm);
		}

		cursor.close();

		if (rkmList.size() <= 0) {
			rkmList = null;
		}
		return rkmList;
	}

	/*****************************resource ku end*********************************/
	
	/*************************chooseCourseTable*******************************/
	/**
	 * 获取所有的课程
	 */
	public List<ChooseCourseModel> getAllChooseCourse(){
		ChooseCourseModel ccm;
		// Reads every stored course with no filter, ordered by courseid ascending.
		Cursor cursor = mDatabase.rawQuery(
				"select CourseId, CourseImgUrl, CourseName, OrgId, OrgName, TermId from ChooseCourseTable order by courseid asc", 
				null);
		List<ChooseCourseModel> ccmList = new ArrayList<ChooseCourseModel>();
		while (cursor.moveToNext()) {
			ccm = new ChooseCourseModel();
			ccm.setCourseId(cursor.getString(0));
			ccm.setCourseImgUrl(cursor.getString(1));
			ccm.setCourseName(cursor.getString(2));
			ccm.setOrgId(cursor.getString(3));
			ccm.setOrgName(cursor.getString(4));
			ccm.setTermId(cursor.getString(5));
			ccmList.add(ccm);
		}

		cursor.close();

		if (ccmList.size() <= 0) {
			ccmList = null;
		}
		return ccmList;
	}
	
	/**
	 * 根据courseid 查询课程
	 */
	public ChooseCourseModel getCourseByCourseId(String courseId) {
		ChooseCourseModel ccm = null;
		Cursor cursor;
		// Matches courseId alone and returns the first row or null.
		cursor = mDatabase.rawQuery("select CourseId, CourseImgUrl, CourseName, OrgId, OrgName, TermId from ChooseCourseTable where courseId = ?", 
				new String[]{courseId });
		if(cursor.moveToNext()) {
			ccm = new ChooseCourseModel();
			ccm.setCourseId(cursor.getString(0));
			ccm.setCourseImgUrl(cursor.getString(1));
			ccm.setCourseName(cursor.getString(2));
			ccm.setOrgId(cursor.getString(3));
			ccm.setOrgName(cursor.getString(4));
			ccm.setTermId(cursor.getString(5));
		}	
		cursor.close();
		if(ccm == null) {
			ccm = null;
		}
		return ccm;
	}
	
	/**
	 * 将获取的数据全部插入chooseCourseTable
	 * 
	 * @param ccm
	 */
	public synchronized void insertChooseCourseTable(ChooseCourseModel ccm) {
		// Stores one course with its image, name, organization and term as given; no duplicate
		// check is made.
		ContentValues values = new ContentValues();

		values.put("CourseId", ccm.getCourseId());
		values.put("CourseImgUrl", ccm.getCourseImgUrl());
		values.put("CourseName", ccm.getCourseName());
		values.put("OrgId", ccm.getOrgId());
		values.put("OrgName", ccm.getOrgName());
		values.put("TermId", ccm.getTermId());

		mDatabase.insert("ChooseCourseTable", null, values);
	}

	/**
	 * 删除全部的ChooseCourseTable
	 * 
	 */
	public synchronized void deleteChooseCourseTable() {
		// A null where clause removes every ChooseCourseTable row.
		int i = mDatabase.delete("ChooseCourseTable", null, null);
		NetUtil.debugger(TAG, "删除ChooseCourseTable成功 : " + i);
	}
	/**************************教材库nodes begin********************************************/
	//插入教材库NODES
	public  synchronized void insertJiaocaiNodesTable(NodeModel nm) {
		ContentValues values = new ContentValues();
		// arrangeHour is always the literal "no" here, whatever the model holds, so rows read back
		// from JiaocaiNodeTable carry that value.
		values.put("arrangeHour", "no");
		values.put("nodeId", nm.getNodeId());
		values.put("nodeLevel", nm.getNodeLevel());
		values.put("nodeName", nm.getNodeName());
		values.put("nodeOrder", nm.getNodeOrder());
		values.put("orgId", nm.getOrgId());
		values.put("parentId", nm.getParentId());
		values.put("planId", nm.getPlanId());
		values.put("studyContent", nm.getStudyContent());
		values.put("studyObjective", nm.getStudyObjective());
		mDatabase.insert("JiaocaiNodeTable", null, values);
		NetUtil.debugger(TAG, "要插入JiaocaiNodeTable的数据:" + values);
	}
	//根据PlanId获取所有的教材库nodes
	public List<NodeModel> getJiaocaiNodesByPlanId(String planId){
		NodeModel nm;
		// Returns all nodes of one plan, with no order by applied.
		Cursor cursor = mDatabase.rawQuery("select arrangeHour, nodeId, nodeLevel, nodeName, nodeOrder, orgId, parentId, planId, studyContent, studyObjective "
				+ " from JiaocaiNodeTable where planId = ? ", new String[]{planId});
		List<NodeModel> nmList = new ArrayList<NodeModel>();
		while(cursor.moveToNext()) {
			nm = new NodeModel();
			nm.setArrangeHour(cursor.getString(0));
			nm.setNodeId(cursor.getString(1));
			nm.setNodeLevel(cursor.getString(2));
			nm.setNodeName(cursor.getString(3));
			nm.setNodeOrder(cursor.getString(4));
			nm.setOrgId(cursor.getString(5));
			nm.setParentId(cursor.getString(6));
			nm.setPlanId(cursor.getString(7));
			nm.setStudyContent(cursor.getString(8));
			nm.setStudyObjective(cursor.getString(9));
			nmList.add(nm);
		}
		
		cursor.close();
		
		if(nmList.size() <= 0) {
			nmList = null;
		}
		return nmList;
	}
	
	/**
	 * 根据planid 和 nodeid 获取一个章节
	 */
	public NodeModel getOneJiaocaiNodeByPlanIdNodeId(String planId, String nodeId) {
		NodeModel nm = null;
		Cursor cursor;
		// Requires both planId and nodeId, so the same nodeId under another plan is not returned.
		cursor = mDatabase.rawQuery("select arrangeHour, nodeId, nodeLevel, nodeName, nodeOrder, orgId, parentId, planId, studyContent, "
				+ "studyObjective from JiaocaiNodeTable where planId=? and nodeId=?", 
				new String[]{planId, nodeId });
		if(cursor.moveToNext()) {
			nm = new NodeModel();
			nm.setArrangeHour(cursor.getString(0));
			nm.setNodeId(cursor.getString(1));
			nm.setNodeLevel(cursor.getString(2));
			nm.setNodeName(cursor.getString(3));
			nm.setNodeOrder(cursor.getString(4));
			nm.setOrgId(cursor.getString(5));
			nm.setParentId(cursor.getString(6));
			nm.setPlanId(cursor.getString(7));
			nm.setStudyContent(cursor.getString(8));
			nm.setStudyObjective(cursor.getString(9));
		}	
		cursor.close();
		if(nm == null) {
			nm = null;
		}
		return nm;
	}
	
	/**************************教材库nodes end********************************************/
	
	/**************************通告表**************************************************/
	/**
	 * 根据noticeId和receiverId 查询通告
	 */
	public AnnounceModel getOneNoticeByNoticeIdAndReceiverId(String noticeId, String receiverId) {
		AnnounceModel am = null;
		Cursor cursor;
		// Both noticeId and receiverId must match, and isRead is read back as stored text.
		cursor = mDatabase.rawQuery("select NoticeContent, NoticeId, NoticeTitle, ReceiverId, senderName, " +
									"SendTime, TypeId, isRead from NoticeTable where noticeId = ? and receiverId = ?", 
				new String[]{noticeId, receiverId });
		if(cursor.moveToNext()) {
			am = new AnnounceModel();
			am.setNoticeContent(cursor.getString(0));
			am.setNoticeId(cursor.getString(1));
			am.setNoticeTitle(cursor.getString(2));
			am.setReceiverId(cursor.getString(3));
			am.setSenderName(cursor.getString(4));
			am.setSendTime(cursor.getString(5));
			am.setTypeId(cursor.getString(6));
			am.setIsRead(cursor.getString(7));
		}	
		cursor.close();
		if(am == null) {
			am = null;
		}
		return am;
	}
	/**
	 * 根据receiverId查询通告
	 */
	public List<AnnounceModel> getAllNotices(String receiverId){
		AnnounceModel am;
		// Sorted by isread ascending first, then by SendTime with the newest first within each
		// isRead value.
		Cursor cursor = mDatabase.rawQuery("select NoticeContent, NoticeId, NoticeTitle, ReceiverId, senderName, " +
				"SendTime, TypeId, isRead from NoticeTable where receiverId = ?" +
				" order by isread asc, date(SendTime) desc, time(SendTime) desc", 
				new String[]{receiverId });
		List<AnnounceModel> amList = new ArrayList<AnnounceModel>();
		while(cursor.moveToNext()) {
			am = new AnnounceModel();
			am.setNoticeContent(cursor.getString(0));
			am.setNoticeId(cursor.getString(1));
			am.setNoticeTitle(cursor.getString(2));
			am.setReceiverId(cursor.getString(3));
			am.setSenderName(cursor.getString(4));
			am.setSendTime(cursor.getString(5));
			am.setTypeId(cursor.getString(6));
			am.setIsRead(cursor.getString(7));
			amList.add(am);
		}
		
		cursor.close();
		
		if(amList.size() <= 0) {
			amList = null;
		}
		return amList;
	}
	
	/**
	 * 插入通告表
	 */
	public synchronized void insertNoticeTable(AnnounceModel am) {
		// Stores the notice with the isRead value from the model; updateNoticeTable later changes
		// only that column.
		ContentValues values = new ContentValues();
		values.put("isRead", am.getIsRead());
		values.put("noticeContent", am.getNoticeContent());
		values.put("noticeId", am.getNoticeId());
		values.put("noticeTitle", am.getNoticeTitle());
		values.put("receiverId", am.getReceiverId());
		values.put("senderName", am.getSenderName());
		values.put("sendTime", am.getSendTime());
		values.put("typeId", am.getTypeId());
		mDatabase.insert("NoticeTable", null, values);
	}
	
	/**
	 * Matches noticeId alone, so the isRead change applies to that notice for every receiverId
	 * stored.
	 */
	public synchronized void updateNoticeTable(AnnounceModel am) {
		ContentValues values = new ContentValues();
		
		values.put("isRead", am.getIsRead());
		mDatabase.update("NoticeTable", values, "noticeId=?", new String[] { am.getNoticeId() });
		NetUtil.debugger(TAG, "更新作业表NoticeTable, isRead : " + am.getIsRead());
	}
	
	
	/**
	 * 删除全部的NoticeTable
	 * 
	 */
	public synchronized void deleteNoticeTable() {
		// A null where clause removes every notice for all receivers.
		int i = mDatabase.delete("NoticeTable", null, null);
		NetUtil.debugger(TAG, "deleteNoticeTable : " + i);
	}
	
	/**************************通告表end**************************************************/
	
	
	/*************************request********************************************/
	
	/**
	 * 获取所有的课程安排
	 */
	public List<CourseScheduleModel> getAllCourseSchedule(Context context, String userid) {
		Cursor cursor;
		// Oldest start first. The first five columns go by position into the CourseScheduleModel
		// constructor, and districtName becomes place.
		cursor = mDatabase.rawQuery(
				"select courseId,courseName,courseTimeId,startTime,endTime,districtName,teacherId from ScheduleTable where userid = ? order by date(startTime) asc, time(startTime) asc", 
				new String[]{userid});
		List<CourseScheduleModel> csmList = new ArrayList<CourseScheduleModel>();
		while (cursor.moveToNext()) {
			CourseScheduleModel csm = new CourseScheduleModel( cursor.getString(0),
					cursor.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getString(4));
			csm.setPlace(cursor.getString(5));
			csmList.add(csm);
		}

		cursor.close();

		if (csmList.size() <= 0) {
			csmList = null;
		}
		return csmList;
	}
	/***********************************请假 begin********************************************/
	//qingjiaTable所有请假信息
	public List<QingjiaModel> getAllQingjiaInfo(String userid) {
		QingjiaModel qm;
		Cursor cursor;
		// Filters on leaverId, not on the userid column that insertQingjiaTable fills from
		// common.userId; deleteQinjiaTable clears rows by userid.
		cursor = mDatabase.rawQuery("select courseId, courseName, courseTimeId, createTime, leaveEnd, leaveId, leaveReason, leaverId, "
				+ "leaveStart, leaveStatus, orgName, typeId, typeName, userName from QingjiaTable where leaverId = ?", 
				new String[]{userid});
		List<QingjiaModel> qmList = new ArrayList<QingjiaModel>();
		while(cursor.moveToNext()) {
			qm = new QingjiaModel();
			qm.setCourseId(cursor.getString(0));
			qm.setCourseName(cursor.getString(1));
			qm.setCourseTimeId(cursor.getString(2));
			qm.setCreateTime(cursor.getString(3));
			qm.setLeaveEnd(cursor.getString(4));
			qm.setLeaveId(cursor.getString(5));
			qm.setLeaveReason(cursor.getString(6));
			qm.setLeaverId(cursor.getString(7));
			qm.setLeaveStart(cursor.getString(8));
			qm.setLeaveStatus(cursor.getString(9));
			qm.setOrgName(cursor.getString(10));
			qm.setTypeId(cursor.getString(11));
			qm.setTypeName(cursor.getString(12));
			qm.setUserName(cursor.getString(13));
			qmList.add(qm);
		}
		
		cursor.close();
		
		if(qmList.size() <= 0) {
			qmList = null;
		}
		return qmList;
	}
	
	/**
	 * 根据courseTimeId查询一个请假
	 */
	public QingjiaModel getOneQingjiaByCourseTimeId(String userid, String courseTimeId) {
		QingjiaModel qm = null;
		Cursor cursor;
		// Both leaverId and courseTimeId must match, and only the first row is returned.
		cursor = mDatabase.rawQuery("select courseId, courseName, courseTimeId, createTime, leaveEnd, leaveId, leaveReason, leaverId, "
				+ "leaveStart, leaveStatus, orgName, typeId, typeName, userName from QingjiaTable where leaverId = ? and courseTimeId = ?", 
				new String[]{ userid, courseTimeId });
		if(cursor.moveToNext()) {
			qm = new QingjiaModel();
			qm.setCourseId(cursor.getString(0));
			qm.setCourseName(cursor.getString(1));
			qm.setCourseTimeId(cursor.getString(2));
			qm.setCreateTime(cursor.getString(3));
			qm.setLeaveEnd(cursor.getString(4));
			qm.setLeaveId(cursor.getString(5));
			qm.setLeaveReason(cursor.getString(6));
			qm.setLeaverId(cursor.getString(7));
			qm.setLeaveStart(cursor.getString(8));
			qm.setLeaveStatus(cursor.getString(9));
			qm.setOrgName(cursor.getString(10));
			qm.setTypeId(cursor.getString(11));
			qm.setTypeName(cursor.getString(12));
			qm.setUserName(cursor.getString(13));
		}	
		cursor.close();
		if(qm == null) {
			qm = null;
		}
		return qm;
	}
	/**
	 * 插入信息到QingjiaTable
	 */
	public void insertQingjiaTable(QingjiaModel qm) {
		// leaverId keeps the model's value, while userid comes from common.userId.
		ContentValues values = new ContentValues();
		values.put("courseId", qm.getCourseId());
		values.put("courseName", qm.getCourseName());
		values.put("courseTimeId", qm.getCourseTimeId());
		values.put("createTime", qm.getCreateTime());
		values.put("leaveEnd", qm.getLeaveEnd());
		values.put("leaveId", qm.getLeaveId());
		values.put("leaveReason", qm.getLeaveReason());
		values.put("leaverId", qm.getLeaverId());
		values.put("leaveStart", qm.getLeaveStart());
		values.put("leaveStatus", qm.getLeaveStatus());
		values.put("orgName", qm.getOrgName());
		values.put("typeId", qm.getTypeId());
		values.put("typeName", qm.getTypeName());
		values.put("userName", qm.getUserName());
		values.put("userid", common.userId);
		mDatabase.insert("QingjiaTable", null, values);
	}
	/**
	 * 根据userid删除请假Table的数据
	 */
	public synchronized void deleteQinjiaTable(String userid){
		// Deletes by the userid column that insertQingjiaTable filled from common.userId.
		int i = mDatabase.delete("QingjiaTable", " userid = ?", new String[]{userid});
		NetUtil.debugger(TAG, "删除QingjiaTable成功 : " + i);
	}
	
	/***********************************请假 end***********************************************/
	
	/*****************************签到******************************************/
	public List<CourseAPModel> getAllCourseAP() {
		// Reads every access point row of every course and user, with no filter.
		List<CourseAPModel> capList = new ArrayList<CourseAPModel>();
		Cursor cursor;
		cursor = mDatabase.rawQuery("select courseId,ssid,rssi,userid from CourseAPTable", 
				null);
		while (cursor.moveToNext()) {
			CourseAPModel cap = new CourseAPModel();
			cap.setCourseId(cursor.getString(0));
			cap.setSsid(cursor.getString(1));
			cap.setRssi(cursor.getString(2));
			cap.setUserid(cursor.getString(3));
			capList.add(cap);
		}
		cursor.close();

		if (capList.size() <= 0) {
			capList = null;
		}
		return capList;
	}

	/**
	 * Filters by both course and user, with the same column mapping as getAllCourseAP.
	 */
	public List<CourseAPModel> getCourseAPsByCourseId(String courseId, String userid) {
		List<CourseAPModel> capList = new ArrayList<CourseAPModel>();
		Cursor cursor;
		cursor = mDatabase.rawQuery("select courseId,ssid,rssi,userid from CourseAPTable where courseId=? and userid=?", 
				new String[]{courseId, userid});
		while (cursor.moveToNext()) {
			CourseAPModel cap = new CourseAPModel();
			cap.setCourseId(cursor.getString(0));
			cap.setSsid(cursor.getString(1));
			cap.setRssi(cursor.getString(2));
			cap.setUserid(cursor.getString(3));
			capList.add(cap);
		}
		cursor.close();

		if (capList.size() <= 0) {
			capList = null;
		}
		return capList;
	}

	/**
	 * userid is taken from common.userId, not from cap.
	 */
	public void insertCourseAPTable(CourseAPModel cap) {
		ContentValues values = new ContentValues();
		values.put("courseId", cap.getCourseId());
		values.put("rssi", cap.getRssi());
		values.put("ssid", cap.getSsid());
		values.put("userid", common.userId);
		mDatabase.insert("CourseAPTable", null, values);
		NetUtil.debugger(TAG, "要插入CourseAPTable的数据:" + values);
	}

	/**
	 * 根据userid删除CourseAPTable
	 * 
	 * @param userid
	 */
	public synchronized void deleteCourseAPTable(String userid) {
		// Deletes every access point row stored under this userid.
		int i = mDatabase.delete("CourseAPTable", " userid = ?", new String[]{ userid });
		NetUtil.debugger(TAG, "删除CourseAPTable成功 : " + i);
	}
	
	/**
	 * 通过userid 获得所有的出勤统计数据
	 */
	public List<AttendanceCountModel> getAttendanceByUserId(String userId) {
		// TextUtils.isEmpty is true for a null or zero-length id, in which case no query runs and
		// null is returned. Rows come back with the highest qId first.
		List<AttendanceCountModel> listacm = new ArrayList<AttendanceCountModel>();
		if(!TextUtils.isEmpty(userId)){
			Cursor cursor = mDatabase.rawQuery("select user_id, report_id,course_id,report_day,start_time,end_time,total_minutes, "
						+ "Dengji, status from attendanceCount where user_id = ? order by qId desc", 
						new String[]{ userId });
			while (cursor.moveToNext()) {
				AttendanceCountModel acm = new AttendanceCountModel();
				acm.setUser_id(cursor.getString(0));
				acm.setReport_id(cursor.getString(1));
				acm.setCourse_id(cursor.getString(2));
				acm.setReport_day(cursor.getString(3));
				acm.setStart_time(cursor.getString(4));
				acm.setEnd_time(cursor.getString(5));
				acm.setTotal_minutes(cursor.getString(6));
				acm.setDengji(cursor.getString(7));
				acm.setStatus(cursor.getString(8));
				listacm.add(acm);
			}
			cursor.close();
		}
		if (listacm.size() <= 0) {
			listacm = null;
		}
		return listacm;
	}
	
	/**
	 * 获得所有上传失败或无状态的数据
	 */
	public List<AttendanceCountModel> getAttendanceByStatusIsNullOrFailAndUserId(String userId) {
		List<AttendanceCountModel> listacm = new ArrayList<AttendanceCountModel>();
		// A row stays in this list while its status is null or 'fail'.
		// updateAttendanceStatusAndUploadTime moves it out by storing any other status.
		Cursor cursor = mDatabase.rawQuery("select user_id, report_id,course_id,report_day,start_time,end_time,total_minutes "
				+ "from attendanceCount where (status is null or status='fail') and user_id = ?", 
				new String[]{ userId });
		while (cursor.moveToNext()) {
			AttendanceCountModel acm = new AttendanceCountModel();
			acm.setUser_id(cursor.getString(0));
			acm.setReport_id(cursor.getString(1));
			acm.setCourse_id(cursor.getString(2));
			acm.setReport_day(cursor.getString(3));
			acm.setStart_time(cursor.getString(4));
			acm.setEnd_time(cursor.getString(5));
			acm.setTotal_minutes(cursor.getString(6));
			listacm.add(acm);
		}
		cursor.close();

		if (listacm.size() <= 0) {
			listacm = null;
		}
		return listacm;
	}
	
	/**
	 * 根据courseTimeId和user_id获得无状态的出勤数据
	 */
	public AttendanceCountModel getAttendanceByCourseTimeIDANDUserID(String courseTimeId, String user_id){
		AttendanceCountModel acm = null;
		Cursor cursor;
		// report_id is compared with the given courseTimeId, and only rows with a null status
		// qualify. The loop overwrites acm on each row, so with several matches the last row read
		// is returned.
		cursor = mDatabase.rawQuery("select user_id, report_id,course_id,report_day,start_time,end_time,total_minutes from attendanceCount where status is null and report_id=? and user_id=?", 
				new String[]{courseTimeId, user_id });
		while (cursor.moveToNext()) {
			acm = new AttendanceCountModel();
			acm.setUser_id(cursor.getString(0));
			acm.setReport_id(cursor.getString(1));
			acm.setCourse_id(cursor.getString(2));
			acm.setReport_day(cursor.getString(3));
			acm.setStart_time(cursor.getString(4));
			acm.setEnd_time(cursor.getString(5));
			acm.setTotal_minutes(cursor.getString(6));
		}
		cursor.close();

		if(acm == null) {
			acm = null;
		}
		return acm;
	}
	
	/**
	 * 插入出勤统计数据
	 */
	public synchronized void insertAttendanceCount(AttendanceCountModel acm) {
		// status is not written, so a new row starts with a null status and the status-null
		// readers above pick it up until its status is set.
		ContentValues values = new ContentValues();
		values.put("user_id", acm.getUser_id());
		values.put("report_id", acm.getReport_id());
		values.put("course_id", acm.getCourse_id());
		values.put("report_day", acm.getReport_day());
		values.put("start_time", acm.getStart_time());
		values.put("end_time", acm.getEnd_time());
		values.put("total_minutes", acm.getTotal_minutes());
		values.put("dengji", acm.getDengji());
		mDatabase.insert("attendanceCount", null, values);
		NetUtil.debugger(TAG, "插入出勤统计表 信息：" + values);
	}
	
	/**
	 * 更新出勤率表的信息
	 */
	public void updateAttendance(AttendanceCountModel acm, String nowDateStr) {
		// end_time comes from nowDateStr and not from acm; rows are matched by user_id and
		// report_id.
		ContentValues values = new ContentValues();
		values.put("end_time", nowDateStr);
		values.put("total_minutes", acm.getTotal_minutes());
		values.put("dengji", acm.getDengji());
		mDatabase.update("attendanceCount", values, "user_id=? and report_id=?",
				new String[] { acm.getUser_id(), acm.getReport_id() });
		NetUtil.debugger(TAG, "更新出勤率表 信息：" + values);
	}
	
	/*********************************签到end************************************************/
	/************************************点赞begin*********************************************/
	/**
	 * 插入点赞Table
	 */
	public void insertDianzanTable(DianzanModel dm) {
		// Stores who sent the like, for which course time, and when.
		ContentValues values = new ContentValues();
		values.put("courseId", dm.getCourseId());
		values.put("courseTimeId", dm.getCourseTimeId());
		values.put("createTime", dm.getCreateTime());
		values.put("senderId", dm.getSenderId());
		mDatabase.insert("DianzanTable", null, values);
		NetUtil.debugger(TAG, "要插入DianzanTable的数据:" + values);
	}
	
	/**
	 * 得到senderId下的点赞信息
	 */
	public List<DianzanModel> getAllDianzan(String senderId) {
		DianzanModel dm;
		Cursor cursor;
		// Returns every like by one sender, in no set order.
		cursor = mDatabase.rawQuery("select courseId, courseTimeId, createTime, senderId from DianzanTable where senderId = ?", 
				new String[]{senderId});
		List<DianzanModel> dmList = new ArrayList<DianzanModel>();
		while(cursor.moveToNext()) {
			dm = new DianzanModel();
			dm.setCourseId(cursor.getString(0));
			dm.setCourseTimeId(cursor.getString(1));
			dm.setCreateTime(cursor.getString(2));
			dm.setSenderId(cursor.getString(3));
			dmList.add(dm);
		}
		
		cursor.close();
		
		if(dmList.size() <= 0) {
			dmList = null;
		}
		return dmList;
	}
	
	/**
	 * 根据senderId删除点赞表的数据
	 */
	public void deleteAllDianzanData(String senderId){
		// Removes all of one sender's likes, and the count is written with Log.i.
		int i = mDatabase.delete("DianzanTable", " senderId = ?",
				new String[] { senderId });
		Log.i(TAG, "删除DianzanTable表数据条数： "+i);
	}
	/************************************点赞end*********************************************/
	/***********************************侧滑 log 表操作********************************************/
	/**
	 * 插入SignSystemLog表信息
	 * @param sslm
	 */
	public synchronized void insertSignSystemLog(SignSystemLogModel sslm) {
		// Stores one entry with its content, title, type and user, all taken from the model.
		ContentValues values = new ContentValues();
		values.put("content", sslm.getContent());
		values.put("createTime", sslm.getCreateTime());
		values.put("title", sslm.getTitle());
		values.put("type", sslm.getType());
		values.put("userId", sslm.getUserId());
		values.put("userName", sslm.getUserName());
		mDatabase.insert("SignSystemLog", null, values);
		NetUtil.debugger(TAG, "插入SignSystemLog表信息：" + values);
	}
	/************************************侧滑log表end*********************************************/

	/**
	 * 获取当前 某一节课
	 */
	public CourseScheduleModel getOneCourseScheduleByCourseTimeId(Context context, String courseTimeId){
		CourseScheduleModel csm = null;
		Cursor cursor;
		// Matches courseTimeId for any user, unlike getOneScheduleByCourseTimeId, which also
		// requires userid.
		cursor = mDatabase.rawQuery("select courseId,courseName,courseTimeId,startTime,endTime,districtName from ScheduleTable where courseTimeId = ?", new String[]{courseTimeId});
		if(cursor.moveToNext()) {
			csm = new CourseScheduleModel( cursor.getString(0),
					cursor.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getString(4));
			csm.setPlace(cursor.getString(5));
		}
		cursor.close();
		if(csm == null) {
			csm = null;
		}
		return csm;
	}
	/**
	 * 更新出勤率表的上传状态和上传时间
	 */
	public void updateAttendanceStatusAndUploadTime(AttendanceCountModel acm) {
		ContentValues values = new ContentValues();
		// Writes only uploadTime and status, which take the row out of
		// getAttendanceByStatusIsNullOrFailAndUserId unless the status is 'fail'.
		values.put("uploadTime", acm.getUploadTime());
		values.put("status", acm.getStatus());
		mDatabase.update("attendanceCount", values, "user_id=? and report_id=?",
				new String[] { acm.getUser_id(), acm.getReport_id() });
		NetUtil.debugger(TAG, "更新出勤率表 信息：" + values);
	}
	
	/****************************MyExamInfoTable begin**********************************/
	//插入数据到MyExamInfoTable
	public void insertMyExamInfoTable(MyExamInfoModel mei) {
		// userid comes from common.userId rather than from the model.
		ContentValues values = new ContentValues();
		values.put("CourseName", mei.getCourseName());
		values.put("EndDate", mei.getEndDate());
		values.put("ExamId", mei.getExamId());
		values.put("ExamName", mei.getExamName());
		values.put("RoomName", mei.getRoomName());
		values.put("SignStudentCount", mei.getSignStudentCount());
		values.put("StartDate", mei.getStartDate());
		values.put("isApplied", mei.getIsApplied());
		values.put("userid", common.userId);
		mDatabase.insert("MyExamInfoTable", null, values);
		NetUtil.debugger(TAG, "要插入MyExamInfoTable的数据:" + values);
	}
	
	/**
	 * 删除MyExamInfoTable的数据
	 */
	public void deleteMyExamInfoByUserId(String userid){
		// Clears one user's exam list, and the count is written with Log.i.
		int i = mDatabase.delete("MyExamInfoTable", " userid = ?", new String[]{ userid });
		Log.i(TAG, "删除MyExamInfoTable表数据条数： "+i);
	}
	
	/**
	 * 获取MyExamInfoTable所有信息
	 * @param userid
	 */
	public List<MyExamInfoModel> getMyExamInfoListByUserId(String userid) {
		MyExamInfoModel sslm;
		Cursor cursor;
		// Reads all of a user's exams with no order by.
		cursor = mDatabase.rawQuery("select CourseName, EndDate, ExamId, ExamName, RoomName, SignStudentCount, StartDate, isApplied from MyExamInfoTable where userid=?", 
				new String[]{userid});
		List<MyExamInfoModel> sslmList = new ArrayList<MyExamInfoModel>();
		while(cursor.moveToNext()) {
			sslm = new MyExamInfoModel();
			sslm.setCourseName(cursor.getString(0));
			sslm.setEndDate(cursor.getString(1));
			sslm.setExamId(cursor.getString(2));
			sslm.setExamName(cursor.getString(3));
			sslm.setRoomName(cursor.getString(4));
			sslm.setSignStudentCount(cursor.getString(5));
			sslm.setStartDate(cursor.getString(6));
			sslm.setIsApplied(cursor.getString(7));
			sslmList.add(sslm);
		}
		
		cursor.close();
		
		if(sslmList.size() <= 0) {
			sslmList = null;
		}
		return sslmList;
		
	}
	
	//根据examId查询到一条考试信息
	public MyExamInfoModel getOneExamInfoByExamIdUserId(String examId, String userid){
		MyExamInfoModel srm = null;
		Cursor cursor;
		// Requires both examid and userid to match, and returns the first row or null.
		cursor = mDatabase.rawQuery("select CourseName, EndDate, ExamId, ExamName, RoomName, SignStudentCount, StartDate, isApplied from MyExamInfoTable where examid=? and userid=?", 
				new String[]{examId, userid });
		if(cursor.moveToNext()) {
			srm = new MyExamInfoModel();
			srm.setCourseName(cursor.getString(0));
			srm.setEndDate(cursor.getString(1));
			srm.setExamId(cursor.getString(2));
			srm.setExamName(cursor.getString(3));
			srm.setRoomName(cursor.getString(4));
			srm.setSignStudentCount(cursor.getString(5));
			srm.setStartDate(cursor.getString(6));
			srm.setIsApplied(cursor.getString(7));
		}	
		cursor.close();
		if(srm == null) {
			srm = null;
		}
		return srm;
	}
	/****************************MyExamInfoTable end**********************************/
	
	/****************************电子准考证begin**********************************/
	//插入数据到电子准考证
	public void insertZhunkaozhengTable(MyExamInfoModel mei) {
		// Same mapping as insertMyExamInfoTable, including userid from common.userId, but aimed at
		// DianzizhunkaozhengTable.
		ContentValues values = new ContentValues();
		values.put("CourseName", mei.getCourseName());
		values.put("EndDate", mei.getEndDate());
		values.put("ExamId", mei.getExamId());
		values.put("ExamName", mei.getExamName());
		values.put("RoomName", mei.getRoomName());
		values.put("SignStudentCount", mei.getSignStudentCount());
		values.put("StartDate", mei.getStartDate());
		values.put("isApplied", mei.getIsApplied());
		values.put("userid", common.userId);
		mDatabase.insert("DianzizhunkaozhengTable", null, values);
		NetUtil.debugger(TAG, "要插入DianzizhunkaozhengTable的数据:" + values);
	}
	
	/**
	 * 删除电子准考证所有数据
	 */
	public void deleteZhunkaozhengByUserId(String userid){
		// Clears one user's DianzizhunkaozhengTable rows.
		int i = mDatabase.delete("DianzizhunkaozhengTable", " userid = ?", new String[]{ userid });
		Log.i(TAG, "删除DianzizhunkaozhengTable表数据条数： "+i);
	}
	
	/**
	 * 获取电子准考证所有信息
	 * @param userid
	 */
	public List<MyExamInfoModel> getZhunkaozhengByUserId(String userid) {
		MyExamInfoModel sslm;
		Cursor cursor;
		// Uses the same column layout as getMyExamInfoListByUserId, read from
		// DianzizhunkaozhengTable.
		cursor = mDatabase.rawQuery("select CourseName, EndDate, ExamId, ExamName, RoomName, SignStudentCount, StartDate, isApplied from DianzizhunkaozhengTable where userid=?", 
				new String[]{userid});
		List<MyExamInfoModel> sslmList = new ArrayList<MyExamInfoModel>();
		while(cursor.moveToNext()) {
			sslm = new MyExamInfoModel();
			sslm.setCourseName(cursor.getString(0));
			sslm.setEndDate(cursor.getString(1));
			sslm.setExamId(cursor.getString(2));
			sslm.setExamName(cursor.getString(3));
			sslm.setRoomName(cursor.getString(4));
			sslm.setSignStudentCount(cursor.getString(5));
			sslm.setStartDate(cursor.getString(6));
			sslm.setIsApplied(cursor.getString(7));
			sslmList.add(sslm);
		}
		
		cursor.close();
		
		if(sslmList.size() <= 0) {
			sslmList = null;
		}
		return sslmList;
		
	}
	
	/****************************电子准考证end**********************************/
	
	/****************************成绩查询begin（考试成绩）**********************************/
	/**
	 * 插入数据到成绩查询
	 * @param mei
	 */
	public void insertExamScoreTable(ExamScoreModel mei) {
		// Userid comes from the model here, unlike the exam info inserters, which use
		// common.userId.
		ContentValues values = new ContentValues();
		values.put("CheckStatus", mei.getCheckStatus());
		values.put("CourseName", mei.getCourseName());
		values.put("EndDate", mei.getEndDate());
		values.put("ExamId", mei.getExamId());
		values.put("ExamName", mei.getExamName());
		values.put("PaperRank", mei.getPaperRank());
		values.put("StartDate", mei.getStartDate());
		values.put("StudentPaperScore", mei.getStudentPaperScore());
		values.put("StudentScore", mei.getStudentScore());
		values.put("StudentUsualScore", mei.getStudentUsualScore());
		values.put("UsualRank", mei.getUsualRank());
		values.put("Userid", mei.getUserid());
		mDatabase.insert("ExamScoreTable", null, values);
		NetUtil.debugger(TAG, "要插入ExamScoreTable的数据:" + values);
	}
	/**
	 * 删除成绩查询所有数据
	 */
	public void deleteExamScoreByUserId(String userid){
		// Deletes all score rows of the user.
		int i = mDatabase.delete("ExamScoreTable", " userid = ?", new String[]{ userid });
		Log.i(TAG, "删除ExamScoreTable表数据条数： "+i);
	}
	
	/**
	 * 获取成绩查询所有信息
	 * @param userid
	 */
	public List<ExamScoreModel> getExamScoreByUserId(String userid) {
		ExamScoreModel sslm;
		Cursor cursor;
		// Reads all of a user's score rows, with no order by.
		cursor = mDatabase.rawQuery("select CheckStatus, CourseName, EndDate, ExamId, ExamName, PaperRank, StartDate, StudentPaperScore, "+
									"StudentScore, StudentUsualScore, UsualRank "+
									" from ExamScoreTable where userid=?", 
				new String[]{userid});
		List<ExamScoreModel> sslmList = new ArrayList<ExamScoreModel>();
		while(cursor.moveToNext()) {
			sslm = new ExamScoreModel();
			sslm.setCheckStatus(cursor.getString(0));
			sslm.setCourseName(cursor.getString(1));
			sslm.setEndDate(cursor.getString(2));
			sslm.setExamId(cursor.getString(3));
			sslm.setExamName(cursor.getString(4));
			sslm.setPaperRank(cursor.getString(5));
			sslm.setStartDate(cursor.getString(6));
			sslm.setStudentPaperScore(cursor.getString(7));
			sslm.setStudentScore(cursor.getString(8));
			sslm.setStudentUsualScore(cursor.getString(9));
			sslm.setUsualRank(cursor.getString(10));
			sslmList.add(sslm);
		}
		
		cursor.close();
		
		if(sslmList.size() <= 0) {
			sslmList = null;
		}
		return sslmList;
		
	}
	/**
	 * 根据examId查询到一条成绩信息
	 * @param examId
	 * @param userid
	 */
	public ExamScoreModel getOneScoreInfoByExamIdUserId(String examId, String userid){
		ExamScoreModel esm = null;
		Cursor cursor;
		// Requires both examid and userid to match, and returns the first row or null.
		cursor = mDatabase.rawQuery("select CheckStatus, CourseName, EndDate, ExamId, ExamName, PaperRank, StartDate, StudentPaperScore,"
				+ " StudentScore, StudentUsualScore, UsualRank "
				+ " from ExamScoreTable where examid=? and userid=?", 
				new String[]{examId, userid });
		if(cursor.moveToNext()) {
			esm = new ExamScoreModel();
			esm.setCheckStatus(cursor.getString(0));
			esm.setCourseName(cursor.getString(1));
			esm.setEndDate(cursor.getString(2));
			esm.setExamId(cursor.getString(3));
			esm.setExamName(cursor.getString(4));
			esm.setPaperRank(cursor.getString(5));
			esm.setStartDate(cursor.getString(6));
			esm.setStudentPaperScore(cursor.getString(7));
			esm.setStudentScore(cursor.getString(8));
			esm.setStudentUsualScore(cursor.getString(9));
			esm.setUsualRank(cursor.getString(10));
		}	
		cursor.close();
		if(esm == null) {
			esm = null;
		}
		return esm;
	}
	/****************************成绩查询end**********************************/
	//插入NodeListTable
	public void insertNodeListTable(NodeListModel nlm) {
		// Stores the path for one node of a course and user; the column is spelled plandId.
		ContentValues values = new ContentValues();
		values.put("courseId", nlm.getCourseId());
		values.put("nodeId", nlm.getNodeId());
		values.put("NodesPath", nlm.getNodesPath());
		values.put("plandId", nlm.getPlandId());
		values.put("userId", nlm.getUserId());
		values.put("back1", nlm.getBack1());
		values.put("back2", nlm.getBack2());
		values.put("back3", nlm.getBack3());
		mDatabase.insert("NodeListTable", null, values);
		NetUtil.debugger(TAG, "NodeListTable:" + values);
	}
	/**
	 * 根据userid和courseId删除NodeListTable
	 * 
	 * @param userid
	 * @param courseId
	 */
	public synchronized void deleteNodeListData(String userid, String courseId){
		// Both userId and courseId must match, so other courses keep their rows.
		int i = mDatabase.delete("NodeListTable", " userId = ? and courseId=? ", new String[]{userid, courseId });
		NetUtil.debugger(TAG, "NodeListTable : " + i);
	}
	/****************************书签begin**************************************/
	/**
	 * 根据courseId & CurrentPage & userId查询一个书签
	 */
	public ShuqianModel getOneShuqianBy3Conditions(String CourseId, String CurrentPage, String userId){
		ShuqianModel sm = null;
		Cursor cursor;
		// Requires course, page and user to match, and returns the first row or null.
		cursor = mDatabase.rawQuery("select Back1, Back2, Back3, CourseId, CurrentPage, "+
									"NodeId, NodeName, UserId from ShuqianTable where CourseId=? and CurrentPage=? and UserId=?", 
				new String[]{CourseId, CurrentPage, userId });
		if(cursor.moveToNext()) {
			sm = new ShuqianModel();
			sm.setBack1(cursor.getString(0));
			sm.setBack2(cursor.getString(1));
			sm.setBack3(cursor.getString(2));
			sm.setCourseId(cursor.getString(3));
			sm.setCurrentPage(cursor.getString(4));
			sm.setNodeId(cursor.getString(5));
			sm.setNodeName(cursor.getString(6));
			sm.setUserId(cursor.getString(7));
		}	
		cursor.close();
		if(sm == null) {
			sm = null;
		}
		return sm;
	}
	
	/**
	 * 插入书签ShuqianTable
	 */
	public synchronized void insertShuqianModel(ShuqianModel sm) {
		// NodeId and Back1 to Back3 are written as empty text rather than copied from sm, so the
		// readers return empty strings for them.
		ContentValues values = new ContentValues();
		values.put("CourseId", sm.getCourseId());
		values.put("NodeId", "");
		values.put("NodeName", sm.getNodeName());
		values.put("CurrentPage", sm.getCurrentPage());
		values.put("UserId", sm.getUserId());
		values.put("Back1", "");
		values.put("Back2", "");
		values.put("Back3", "");
		mDatabase.insert("ShuqianTable", null, values);
		NetUtil.debugger(TAG, "插入书签表 信息：" + values );
	}
	/**
	 * 根据courseid和userId 获取所有书签信息
	 * 
	 * @param CourseId
	 * @param userId
	 */
	public List<ShuqianModel> getAllShuqianBy2Conditions(String CourseId, String userId) {
		ShuqianModel sm;
		Cursor cursor;
		// Sorted by NodeName in descending text order.
		cursor = mDatabase.rawQuery("select Back1, Back2, Back3, CourseId, CurrentPage, "+
									"NodeId, NodeName, UserId from ShuqianTable "+
									"where CourseId=? and UserId=? order by NodeName DESC", 
				new String[]{CourseId, userId });
		List<ShuqianModel> smList = new ArrayList<ShuqianModel>();
		while(cursor.moveToNext()) {
			sm = new ShuqianModel();
			sm.setBack1(cursor.getString(0));
			sm.setBack2(cursor.getString(1));
			sm.setBack3(cursor.getString(2));
			sm.setCourseId(cursor.getString(3));
			sm.setCurrentPage(cursor.getString(4));
			sm.setNodeId(cursor.getString(5));
			sm.setNodeName(cursor.getString(6));
			sm.setUserId(cursor.getString(7));
			smList.add(sm);
		}
		
		cursor.close();
		
		if(smList.size() <= 0) {
			smList = null;
		}
		return smList;
	}
	/**
	 * 根据userid & courseId & CurrentPage 删除书签
	 */
	public synchronized void deleteShuqianData(String userid, String courseId, String CurrentPage){
		// All three of userId, courseId and CurrentPage must match, so only that one page's
		// bookmark goes.
		int i = mDatabase.delete("ShuqianTable", " userId = ? and courseId=? and CurrentPage=?", new String[]{userid, courseId, CurrentPage});
		NetUtil.debugger(TAG, "ShuqianTable : " + i);
	}
	/**
	 * 根据userid和courseId删除书签
	 */
	public synchronized void deleteShuqianDataBase(String userid, String courseId){
		// Removes every bookmark of a course for the user; no count is logged.
		mDatabase.delete("ShuqianTable", " userId = ? and courseId=?", new String[]{userid, courseId });
	}
	/****************************书签end**************************************/
	//插入url数据
	public synchronized void insertHtmlParseUrlTable(HtmlParserUrlModel hpum) {
		// Stores one URL under a course, plan and user, with the three back columns as given.
		ContentValues values = new ContentValues();
		values.put("Back3", hpum.getBack3());
		values.put("Back2", hpum.getBack2());
		values.put("Back1", hpum.getBack1());
		values.put("CourseId", hpum.getCourseId());
		values.put("PlanId", hpum.getPlanId());
		values.put("Url", hpum.getUrl());
		values.put("Userid", hpum.getUserid());
		mDatabase.insert("HtmlParserUrlTable", null, values);
		NetUtil.debugger(TAG, "HtmlParserUrlTable:"+values);
	}
	/**
	 * 根据courseid, planid,userid获取所有HtmlParserUrl
	 * 
	 * @param userId
	 */
	public List<HtmlParserUrlModel> getAllHtmlParserUrlList(String CourseId, String planId, String userId){
		HtmlParserUrlModel hpum;
		Cursor cursor;
		// Course, plan and user must all match, and no order by is applied.
		cursor = mDatabase.rawQuery("select CourseId, Back1, Back2, Back3, PlanId, Url, "+
									"Userid from HtmlParserUrlTable where CourseId=? and planId=? and UserId=?", 
				new String[]{CourseId, planId, userId });
		List<HtmlParserUrlModel> hpumList = new ArrayList<HtmlParserUrlModel>();
		while(cursor.moveToNext()) {
			hpum = new HtmlParserUrlModel();
			hpum.setCourseId(cursor.getString(0));
			hpum.setBack1(cursor.getString(1));
			hpum.setBack2(cursor.getString(2));
			hpum.setBack3(cursor.getString(3));
			hpum.setPlanId(cursor.getString(4));
			hpum.setUrl(cursor.getString(5));
			hpum.setUserid(cursor.getString(6));
			hpumList.add(hpum);
		}
		
		cursor.close();
		
		if(hpumList.size() <= 0) {
			hpumList = null;
		}
		return hpumList;
	}
	/**
	 * 根据courseid, planid,userid, url获取一条HtmlParserUrl
	 * 
	 * @param userId
	 */
	public HtmlParserUrlModel getOneHtmlParserUrl(String CourseId, String planId, String userId, String url){
		HtmlParserUrlModel hpum = null;
		Cursor cursor;
		// Adds Url to the three filters of getAllHtmlParserUrlList, and returns the first match or
		// null.
		cursor = mDatabase.rawQuery("select CourseId, Back1, Back2, Back3, PlanId, Url, "+
									"Userid from HtmlParserUrlTable where CourseId=? and planId=? and UserId=? and Url=?", 
				new String[]{CourseId, planId, userId, url });
		if(cursor.moveToNext()) {
			hpum = new HtmlParserUrlModel();
			hpum.setCourseId(cursor.getString(0));
			hpum.setBack1(cursor.getString(1));
			hpum.setBack2(cursor.getString(2));
			hpum.setBack3(cursor.getString(3));
			hpum.setPlanId(cursor.getString(4));
			hpum.setUrl(cursor.getString(5));
			hpum.setUserid(cursor.getString(6));
		}
		cursor.close();
		if(hpum == null) {
			hpum = null;
		}
		return hpum;
	}
	/**
	 * 根据userid和CourseId删除HtmlParserUrlTable的数据
	 * 
	 * @param userid
	 */
	public synchronized void deleteHtmlParserUrlData(String userid, String CourseId){
		// Deletes the URLs of every plan of the course for this user.
		int i = mDatabase.delete("HtmlParserUrlTable", " userid=? and CourseId=?", new String[]{userid, CourseId });
		NetUtil.debugger(TAG, "HtmlParserUrlTable : " + i);
	}
	
	/*******************************日志开始***********************************/
	/**
	 * 根据userId 查询日志
	 */
	public List<LogModel> getAllLogByUserId(String userId){
		LogModel lm;
		Cursor cursor;
		// Returns the user's log entries with the latest InsertTime first, by date and then time.
		cursor = mDatabase.rawQuery("select CourseId, Userid, CourseName, Flag, InsertTime, Msg, Msg2, Msg3 "+
									"from LogTable where UserId=? order by date(InsertTime) desc, time(InsertTime) desc", 
				new String[]{userId });
		List<LogModel> lmList = new ArrayList<LogModel>();
		while(cursor.moveToNext()) {
			lm = new LogModel();
			lm.setCourseId(cursor.getString(0));
			lm.setUserid(cursor.getString(1));
			lm.setCourseName(cursor.getString(2));
			lm.setFlag(cursor.getString(3));
			lm.setInsertTime(cursor.getString(4));
			lm.setMsg(cursor.getString(5));
			lm.setMsg2(cursor.getString(6));
			lm.setMsg3(cursor.getString(7));
			lmList.add(lm);
		}
		
		cursor.close();
		
		if(lmList.size() <= 0) {
			lmList = null;
		}
		return lmList;
	}
	
	/**
	 * 根据userid 删除日志
	 */
	public synchronized void deleteLogTableByUserId(String userId){
		// Deletes every log entry of the user.
		int i = mDatabase.delete("LogTable", " userid = ?", new String[]{userId });
		NetUtil.debugger(TAG, "LogTable : " + i);
	}
	/*******************************日志结束***********************************/
}
