/*
 * Turns JSON responses from the server into model rows in the local database, and reports each
 * outcome to the caller's Handler as an integer message code. The class is a single shared
 * instance. Almost every list parser follows the same path: parse the envelope, stop or signal on
 * a "fail" message, read the responseList array, map each item onto a model object, and insert it
 * through DBManagerHelper. Some parsers first clear earlier rows, for the whole table, for the
 * current user, or only on page 0. The login parser fills the common globals and SPUtil
 * preferences, and the other parsers read common.userId and common.courseId to stamp and scope
 * their rows. The TCP variants store a single pushed item and return its ids as a comma-joined
 * string. While common.isConnectQKT is set, they also append those ids to comma lists in
 * preferences.
 */
package com.syverio.C_WebServicesTools;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.AnnounceModel;
import com.syverio.D_Models.ChooseCourseModel;
import com.syverio.D_Models.CourseStructModel;
import com.syverio.D_Models.DayitaolunModel;
import com.syverio.D_Models.DetailsModel;
import com.syverio.D_Models.ExamScoreModel;
import com.syverio.D_Models.HomeworkModel;
import com.syverio.D_Models.HuodongModel;
import com.syverio.D_Models.JiaocaikuModel;
import com.syverio.D_Models.KechengbiaoModel;
import com.syverio.D_Models.MyExamInfoModel;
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
import com.syverio.D_Models.TongxunluUserModel;
import com.syverio.D_Models.ZiceModel;
import com.syverio.Utils.GetTeacherDataThroughKCB;
import com.syverio.Utils.GreenDao.KCBTeacherDataModelDao;
import com.syverio.Utils.ToolUtils.FileUtil;
import com.syverio.Utils.ToolUtils.NetUtil;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.StringUtil;
import com.syverio.common;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 解析json数据
 *
 */
public class ParseJsonUtils {
	/**
	 * Class.toString() puts "class " before the fully qualified name, so that is the tag every
	 * NetUtil.debugger call here is labelled with.
	 */
	public static final String TAG = ParseJsonUtils.class.toString();
	/**
	 * Created on the first getInstance call and reused after that. The parsers keep their results
	 * in the database, the common globals and preferences, not in instance fields, so the only
	 * per-instance state is the lock below.
	 */
	private static ParseJsonUtils parseJsonUtil = null;
	/**
	 * Only parseAllGonggaoJsonList takes this lock. Because the class has one shared instance, two
	 * announcement refreshes cannot interleave their delete-all and reinsert of the notice table.
	 * Every other method runs without it.
	 */
	Lock lock = new ReentrantLock();
	/**
	 * Private, so the only way to get an instance is getInstance.
	 */
	private ParseJsonUtils(){
		
	}
	/**
	 * Creates the instance the first time it is asked for and returns that same object on every
	 * later call.
	 */
	public static  ParseJsonUtils getInstance(){
		if(parseJsonUtil == null){
			parseJsonUtil  =new ParseJsonUtils();
		}
		return parseJsonUtil;
	}
	
	
	public void parseUploadIsDownLoad(Context context,JSONObject jsonObj,Handler handler) {
		String strResult2 = jsonObj.getString("responseObj");
		JSONObject responseObj = JSONObject.parseObject(strResult2);
	}
	/**
	 * 解析登录返回列表
	 * @param jsonObj
	 * @param handler
	 */
	public void parseLoginJsonList(Context context,JSONObject jsonObj,Handler handler) throws JSONException{
		// The login envelope carries its payload as a JSON string under responseObj, so that
		// string is parsed a second time here. Malformed payload text surfaces as fastjson's
		// JSONException, which this method declares to its caller instead of catching.
		String strResult2 = jsonObj.getString("responseObj");
		JSONObject responseObj = JSONObject.parseObject(strResult2);
		String userId = StringUtil.parseStringJson(responseObj, "userId");
		String userAccount = StringUtil.parseStringJson(responseObj, "userAccount");
		String userType = StringUtil.parseStringJson(responseObj, "userType");
		String userName = StringUtil.parseStringJson(responseObj, "userName");
		// A userType of "2" is rejected. The handler, if any, gets message 3 and nothing is
		// written: no globals, no preferences, no MAC upload. Every other userType takes the else
		// branch and ends with message 0.
		if("2".equals(userType)){
			if(handler != null)
			handler.sendEmptyMessage(3);
		}else{
			// The photo path is stored as a full URL under a per-user key. For example, userId
			// "42" with userPhoto "/img/a.png" records common.WebSite + "/img/a.png" under
			// "userPhotoRemote42". An empty photo leaves any earlier value for that key unchanged.
			String userPhoto = StringUtil.parseStringJson(responseObj, "userPhoto");
			if(!TextUtils.isEmpty(userPhoto)){
				SPUtil.recordStringValue("userPhotoRemote"+userId, common.WebSite+userPhoto);
			}
			// The other parse methods read these globals. They stamp common.userId onto stored
			// rows and use it for per-user deletes, so their results depend on this branch having
			// run for the current session.
			common.userId = userId;
			common.userAccount = userAccount;
			common.userName = userName;
			// term arrives as a nested JSON string. When the key is absent, the term bounds fall
			// back to a fixed one-day span in 1999 and termId becomes empty, so the globals never
			// keep the previous session's term.
			if(responseObj.containsKey("term")){
				JSONObject tempJson = JSONObject.parseObject(responseObj.getString("term"));
				common.termStart = StringUtil.parseStringJson(tempJson, "termStart");
				common.termEnd = StringUtil.parseStringJson(tempJson, "termEnd");
				common.termId = StringUtil.parseStringJson(tempJson, "termId");
			}else{
				common.termStart = "1999-01-01 00:00:00";
				common.termEnd = "1999-01-02 00:00:00";
				common.termId = "";
			}
			// Joins the org ids with commas in array order: orgs [{"orgId":"3"},{"orgId":"7"}]
			// records "3,7". An empty array records "". A missing orgs key leaves the previously
			// stored orgIdsStr untouched.
			if(responseObj.containsKey("orgs")){
				String orgIdsStr = "";
				JSONArray orgArr = responseObj.getJSONArray("orgs");
				for(int j=0;j<orgArr.size();j++){
					if(j==0){
						orgIdsStr = orgArr.getJSONObject(j).getString("orgId");
					}else{
						orgIdsStr = orgIdsStr+","+orgArr.getJSONObject(j).getString("orgId");
					}
				}
				SPUtil.recordStringValue("orgIdsStr", orgIdsStr);
			}
			// Bundle of user fields handed to SPUtil.recordUserMoreInfo. The account name goes in
			// under both AccountName and userAccount. The term bounds are taken from the globals
			// just set, so they carry the 1999 fallback when no term was sent.
			Map<String,String> infos = new HashMap<String,String>();
			infos.put("UserID",userId);
			infos.put("AccountName",userAccount);
			infos.put("userName", userName);
			infos.put("roleType", userType);
			infos.put("termStart", common.termStart);
			infos.put("termEnd", common.termEnd);
			infos.put("userAccount",userAccount);
			infos.put("imToken", StringUtil.parseStringJson(responseObj, "imToken"));
			SPUtil.recordUserMoreInfo(infos);
			// Success is signalled before the MAC upload is prepared, so the receiver reacts
			// without waiting for it. Unlike the rejection branch, this call does not check
			// handler for null.
			handler.sendEmptyMessage(0);
			// The device MAC is sent as a number. Colons are stripped, the remaining hex is
			// converted to bytes, and StringUtil.bytes2Long reads 6 bytes from offset 0. If the
			// conversion yields null or an empty array, no upload is made.
			String macAddressStr = NetUtil.getAndroid456MacAddress(context);
			byte[] macbytes = StringUtil.hexStringToBytes(macAddressStr.replace(":", ""));
			if(macbytes!=null&&macbytes.length>0){
			long macAddressLong = StringUtil.bytes2Long(macbytes, 0, 6);
			NetUtil.debugger(TAG , "mac地址转long型常量:"+macAddressLong);
			// Request body with userId and the numeric deviceMac, passed as a JSON string to
			// LogicHttpRequest.uploadMacAddress.
			JSONObject jsonMac = new JSONObject();
			jsonMac.put("userId", userId);
			jsonMac.put("deviceMac", macAddressLong);
			LogicHttpRequest.getInstance().uploadMacAddress(jsonMac.toString());
			}
		}
		
	}
	/**
	 * gson helper for optional keys. It returns the element's string form when the key exists and
	 * "" when it does not, so an absent optional field is stored as an empty string instead of
	 * failing the row.
	 */
	public String parseJsonKey(JsonObject jsonObject,String key){
		if(jsonObject.has(key)){
			return jsonObject.get(key).getAsString();
		}
		return "";
	}
	/**
	 * 解析课程表返回列表
	 * @param result
	 * @param handler
	 */
	public void parseScheduleJsonList(String result, Handler handler) {
		// Parses with gson, not fastjson, while the catch below only handles fastjson's
		// JSONException. Gson parse errors, and the NullPointerException from a missing required
		// key (message, responseList, courseTimeId, courseId, teacherId, startTime, endTime,
		// course, courseName), therefore propagate to the caller.
		try { 
			JsonParser parser = new JsonParser(); 
			JsonObject json = parser.parse(result).getAsJsonObject(); 
			String message=json.get("message").getAsString();
			// A "fail" message sends 0 without a null check on handler. The success path sends 1
			// and does check.
			if("fail".equals(message)){
				NetUtil.debugger (TAG , " strResult 获取信息失败");
				handler.sendEmptyMessage(0);
				return;
			}
			else{
				NetUtil.debugger (TAG , " courses获取信息成功");
				JsonArray jsonArr = json.get("responseList").getAsJsonArray(); 
		    	int len=jsonArr.size();
		    	NetUtil.debugger (TAG ,"课程表数组长度: " + len+"");
				// Teacher ids that have no local record yet. The HashSet keeps each id once, even
				// when one teacher appears on many schedule rows.
				HashSet<String> teacherHashSet=new HashSet<String>();
				for(int i=0;i<len;i++){
				
					JsonObject jsonObject = jsonArr.get(i).getAsJsonObject();
					String courseTimeId=jsonObject.get("courseTimeId").getAsString();
					//添加签到人数
					String signCount="";
					// signCount is optional and stays "" when the item lacks it.
					if(jsonObject.has("signCount")){
						signCount=jsonObject.get("signCount").getAsString();
					}
					// timeId and timeIndex go through parseJsonKey and may be absent. The fields
					// read with get(...).getAsString() must be present.
					String timeId=parseJsonKey(jsonObject,"timeId");
					String courseId=jsonObject.get("courseId").getAsString();
					
					String teacherId=jsonObject.get("teacherId").getAsString();
					
					String startTime=jsonObject.get("startTime").getAsString();
					String endTime=jsonObject.get("endTime").getAsString();
					
					String timeIndex=parseJsonKey(jsonObject,"timeIndex");
					
					// An id is queued only when the item has a non-empty teacherId and the
					// greenDAO query finds no KCBTeacherDataModel with that UserId. Teachers
					// already cached are therefore not looked up again.
					if(jsonObject.has("teacherId")&&!TextUtils.isEmpty(jsonObject.get("teacherId").getAsString())&&BaseApplication.getDaoSession().getKCBTeacherDataModelDao().queryBuilder().where(KCBTeacherDataModelDao.Properties.UserId.eq(jsonObject.get("teacherId").getAsString())).unique()==null){
						teacherHashSet.add(jsonObject.get("teacherId").getAsString());
					}
					
					JsonObject couserJsonObject=jsonObject.get("course").getAsJsonObject();
					
					String courseName=couserJsonObject.get("courseName").getAsString();
					
					
					
					// The district is read from the schedule item itself, whereas
					// parseScheduleJsonListNoToast reads it from the nested course object. A
					// missing district leaves districtName empty.
					String districtName="";
					if(jsonObject.has("district")){
						JsonObject districtJsonObject=jsonObject.get("district").getAsJsonObject();
						districtName=districtJsonObject.get("districtName").getAsString();
					}
									
					KechengbiaoModel kcb = new KechengbiaoModel();
					kcb.setCourseId(courseId);
					kcb.setCourseName(courseName);
					kcb.setCourseTimeId(courseTimeId);
					kcb.setDistrictName(districtName);
					kcb.setEndTime(endTime);
					kcb.setStartTime(startTime);
					kcb.setTimeId(timeId);
					kcb.setTimeIndex(timeIndex);
					// dayNum is the part of startTime before the first space, so a value shaped
					// "yyyy-MM-dd HH:mm:ss" yields "yyyy-MM-dd". A startTime with no space is
					// stored whole.
					kcb.setDayNum(startTime.split(" ")[0]);
					kcb.setUserid(common.userId);
					kcb.setSignCount(signCount);
					kcb.setTeacherId(teacherId);
					// Each item is inserted as it comes. This method deletes nothing beforehand,
					// so whether a repeated fetch duplicates rows is decided inside
					// insertKechengbiaoTable.
					DBManagerHelper.getInstance().insertKechengbiaoTable(kcb);
				}
				// Built only when at least one uncached teacher was seen. Only the constructor is
				// called, and the instance is not kept.
				if(teacherHashSet.size()>0){
				GetTeacherDataThroughKCB getTeacherDataThroughKCB=new GetTeacherDataThroughKCB(teacherHashSet);//工具类,通过课程表获取老师信息
				}
				// Message 1 goes out after every row is inserted and after the teacher helper has
				// been constructed.
				if(handler!=null)
				handler.sendEmptyMessage(1);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void parseScheduleJsonListNoToast(String result) {
		// Same row mapping as parseScheduleJsonList, but with no handler: a "fail" only logs,
		// teacherId is neither stored nor queued, and the district comes from the nested course
		// object. The exception rule is also the same: gson errors and missing required keys
		// escape the JSONException catch.
		try { 
			JsonParser parser = new JsonParser(); 
			JsonObject json = parser.parse(result).getAsJsonObject(); 
			String message=json.get("message").getAsString();
			if("fail".equals(message)){
				NetUtil.debugger (TAG , " strResult 获取信息失败");
				return;
			}
			else{
				NetUtil.debugger (TAG , " courses获取信息成功");
				JsonArray jsonArr = json.get("responseList").getAsJsonArray(); 
				int len=jsonArr.size();
				NetUtil.debugger (TAG ,"课程表数组长度: " + len+"");
				for(int i=0;i<len;i++){
					
					JsonObject jsonObject = jsonArr.get(i).getAsJsonObject();
					String courseTimeId=jsonObject.get("courseTimeId").getAsString();
					//添加签到人数
					String signCount="";
					if(jsonObject.has("signCount")){
						signCount=jsonObject.get("signCount").getAsString();
					}
					String timeId=parseJsonKey(jsonObject,"timeId");
					String courseId=jsonObject.get("courseId").getAsString();
					String startTime=jsonObject.get("startTime").getAsString();
					String endTime=jsonObject.get("endTime").getAsString();
					
					String timeIndex=parseJsonKey(jsonObject,"timeIndex");
					
					JsonObject couserJsonObject=jsonObject.get("course").getAsJsonObject();
					
					String courseName=couserJsonObject.get("courseName").getAsString();
					
					
					String districtName="";
					if(couserJsonObject.has("district")){
						JsonObject districtJsonObject=couserJsonObject.get("district").getAsJsonObject();
						districtName=districtJsonObject.get("districtName").getAsString();
					}
					
					KechengbiaoModel kcb = new KechengbiaoModel();
					kcb.setCourseId(courseId);
					kcb.setCourseName(courseName);
					kcb.setCourseTimeId(courseTimeId);
					kcb.setDistrictName(districtName);
					kcb.setEndTime(endTime);
					kcb.setStartTime(startTime);
					kcb.setTimeId(timeId);
					kcb.setTimeIndex(timeIndex);
					kcb.setDayNum(startTime.split(" ")[0]);
					kcb.setUserid(common.userId);
					kcb.setSignCount(signCount);
					DBManagerHelper.getInstance().insertKechengbiaoTable(kcb);
				}
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解析资源返回列表
	 * @param strResult
	 * @param handler
	 */
	public void parseResourcesJsonList(String strResult, Handler handler,int pageInt) {
		// A null response does nothing at all, not even a handler message. Everything inside sits
		// in a catch of Exception that sends 210002, the same code as a "fail" reply. That catch
		// does not check handler for null.
		if(strResult!=null){
			try {
				JSONObject jsonObj = JSONObject.parseObject(strResult);
				String message = jsonObj.getString("message");
				if("fail".equals(message)){
					NetUtil.debugger (TAG , " strResult 资源总表获取信息失败");
					if(handler!=null)
						handler.sendEmptyMessage(210002);
					return;
				}
				NetUtil.debugger (TAG , " resource资源总表获取信息成功");
				JSONArray resultarray = JSONArray.parseArray(jsonObj.getString("responseList"));
				int len = resultarray.size();
				NetUtil.debugger(TAG, "资源总表数组长度: " + len+"");
				// Results arrive page by page. Only page 0 wipes the current user's stored
				// resources, so later pages add to what page 0 wrote instead of replacing it.
				if(pageInt==0){
					//只有当请求的第一页时，才把之前的数据清空
					DBManagerHelper.getInstance().deleteResourceData(common.userId);
				}
				for(int i=0;i<len;i++){
					//一部分从父对象里面取出来的
					String detailId=resultarray.getJSONObject(i).getString("detailId");
					String sdResourceId=resultarray.getJSONObject(i).getString("sdResourceId");
					// The resource rank comes from the item's commentRank field.
					String rank =StringUtil.parseStringJson( resultarray.getJSONObject(i), "commentRank");
					String detailStatus=resultarray.getJSONObject(i).getString("detailStatus");
					String receiverId=resultarray.getJSONObject(i).getString("receiverId");
					String fileUrl=resultarray.getJSONObject(i).getString("fileUrl");
					String sendDate=resultarray.getJSONObject(i).getString("sendDate");
					String downloadStatus=resultarray.getJSONObject(i).getString("downloadStatus");
					// Items without a resource object are skipped entirely, and the parent fields
					// already read for them are discarded.
					if(resultarray.getJSONObject(i).containsKey("resource")){
						// The resource is nested twice. The outer level holds course and send data
						// such as courseTimeId and sendStatus. The inner "resource" holds the
						// descriptive fields read below.
						JSONObject resourceJson = JSONObject.parseObject(resultarray.getJSONObject(i).getString("resource"));//第一层取出
						//一部分从resource里面取出来的
						String courseTimeId = StringUtil.parseStringJson(resourceJson, "courseTimeId");
						String resourceId =  StringUtil.parseStringJson(resourceJson, "resourceId");
						String courseId = StringUtil.parseStringJson(resourceJson, "courseId");
						String sendStatus = StringUtil.parseStringJson(resourceJson, "sendStatus");

						
						JSONObject resourceJson2 = JSONObject.parseObject(resourceJson.getString("resource"));//第二层取出
					
						// Descriptive fields fall back to "未知" through
						// parseStringReturnTargetString. The URL fields (resourceUrl, viewUrl,
						// imgUrl) use parseStringJson with no such fallback.
						String resourceName = StringUtil.parseStringReturnTargetString(resourceJson2, "resourceName", "未知") ;
						String resourceDescription =  StringUtil.parseStringReturnTargetString(resourceJson2, "resourceDescription", "未知");
						String resourceUrl = StringUtil.parseStringJson(resourceJson2, "resourceUrl");
						String viewUrl =StringUtil.parseStringJson(resourceJson2, "viewUrl");
						String  back2= StringUtil.parseStringJson(resourceJson2, "imgUrl");
						String unit = StringUtil.parseStringReturnTargetString(resourceJson2, "unit", "未知");
						String contracting = StringUtil.parseStringReturnTargetString(resourceJson2, "contracting", "未知");
						String keywords = StringUtil.parseStringReturnTargetString(resourceJson2, "keywords", "未知");
						String uploaderName =  StringUtil.parseStringReturnTargetString(resourceJson2, "uploaderName", "未知");
						String mediaName =  StringUtil.parseStringReturnTargetString(resourceJson2, "mediaName", "未知");
						// Audio ("音频") and video ("视频") are merged into the single media name
						// "音视频" before storage, so stored rows never carry the two separate names.
						if(mediaName.equals("音频")||mediaName.equals("视频")){
							mediaName="音视频";
						}
						String usageName = StringUtil.parseStringReturnTargetString(resourceJson2, "usageName", "未知");
						String languageName = StringUtil.parseStringReturnTargetString(resourceJson2, "languageName", "未知");
						String author = StringUtil.parseStringReturnTargetString(resourceJson2, "author", "未知");
						String fileSize = StringUtil.parseStringReturnTargetString(resourceJson2, "fileSize", "未知");
						String uploadTime = StringUtil.parseStringReturnTargetString(resourceJson2, "uploadTime", "未知");
						
						ResourceModel rm = new ResourceModel();
						rm.setCourseId(courseId);
						rm.setCourseTimeId(courseTimeId);
						rm.setDetailId(detailId);
						rm.setDetailStatus(detailStatus);
						rm.setReceiverId(receiverId);
						rm.setResourceDescription(resourceDescription);
						rm.setResourceId(resourceId);
						rm.setResourceName(resourceName);
						rm.setResourceUrl(resourceUrl);
						// The row's owner is the receiverId from the payload, while the page-0
						// delete targets common.userId.
						rm.setUserid(receiverId);
						rm.setViewUrl(viewUrl);
						rm.setUnit(unit);
						rm.setContracting(contracting);
						rm.setKeywords(keywords);
						rm.setUploaderName(uploaderName );
						rm.setMediaName(mediaName );
						rm.setUsageName(usageName );
						rm.setLanguageName(languageName );
						rm.setAuthor(author );
						rm.setFileSize(fileSize );
						rm.setUploadTime(uploadTime );
						rm.setSdResourceId(sdResourceId);
						rm.setCreateTime(sendDate);
						rm.setFileUrl(fileUrl);
						rm.setRank(rank );
						// The spare back columns are reused: back1 holds the outer sendStatus,
						// back2 holds the image URL, and back3 is cleared.
						rm.setBack1(sendStatus);	
						rm.setBack2(back2);
						rm.setBack3("");
						rm.setDownloadStatus(downloadStatus);
						// Deleting by detailId before inserting keeps one row per detailId, even
						// when a detail appears on several pages or in repeated fetches.
						DBManagerHelper.getInstance().deleteOneResourceByDetailId(detailId);//每次拿出来的数据先删掉之前有的，再插入本地
						DBManagerHelper.getInstance().insertResourceTable(rm);
					}
				}
				// 210001 means every item in this page was processed.
				if(handler!=null)
				handler.sendEmptyMessage(210001);
			} catch (Exception e) {
				handler.sendEmptyMessage(210002);
			}
		}
	}

	/**
	 * 解析从TCP获取的资源返回列表
	 * @param strResult
	 */
	public String parseResourcesFromTCPJsonList(String strResult){
		// Handles one pushed resource instead of a list and returns "detailId,sdResourceId", for
		// example "15,9". If parsing stops before an id is read, that id appears as "null" in the
		// result.
		String detailId = null;
		String sdResourceId = null;
		try {
			JSONObject jsonObj = JSONObject.parseObject(strResult);
			detailId = StringUtil.parseStringJson(jsonObj, "detailId");
			// While connected to QKT, each pushed detailId is appended to a comma list in
			// preferences. A stored "3,5" plus detailId "8" becomes "3,5,8". A missing value
			// starts the list with just "8".
			if(common.isConnectQKT){
				String resourceQKT = SPUtil.getStringValue("resourceQKT");
				if(resourceQKT!=null){
					resourceQKT = resourceQKT+","+detailId;
				}else{
					resourceQKT = detailId;
				}
				SPUtil.recordStringValue("resourceQKT",resourceQKT);
			}
			String courseId = StringUtil.parseStringJson(jsonObj, "courseId");
			String resourceId =  StringUtil.parseStringJson(jsonObj, "resourceId");
			sdResourceId =  StringUtil.parseStringJson(jsonObj, "sdResourceId");
			String courseTimeId =  StringUtil.parseStringJson(jsonObj, "courseTimeId");
			String sendTime =  StringUtil.parseStringJson(jsonObj, "sendTime");
			// Here resource is a JSON array and only its first element is used. An empty array
			// stores nothing, but the ids are still returned.
			if(jsonObj.containsKey("resource")){
				JSONArray arrayAli = JSONArray.parseArray(jsonObj.getString("resource"));//第一层取出
				if(arrayAli.size()>0){
					JSONObject resourceJson2 = arrayAli.getJSONObject(0);
					String resourceName = StringUtil.parseStringReturnTargetString(resourceJson2, "resourceName", "未知") ;
					String resourceDescription =  StringUtil.parseStringReturnTargetString(resourceJson2, "resourceDescription", "未知");
					String resourceUrl = StringUtil.parseStringJson(resourceJson2, "resourceUrl");
					String  back2= StringUtil.parseStringJson(resourceJson2, "imgUrl");
					String viewUrl =StringUtil.parseStringJson(resourceJson2, "viewUrl");
					String unit = StringUtil.parseStringReturnTargetString(resourceJson2, "unit", "未知");
					String contracting = StringUtil.parseStringReturnTargetString(resourceJson2, "contracting", "未知");
					String keywords = StringUtil.parseStringReturnTargetString(resourceJson2, "keywords", "未知");
					String uploaderName =  StringUtil.parseStringReturnTargetString(resourceJson2, "uploaderName", "未知");
					String mediaName =  StringUtil.parseStringReturnTargetString(resourceJson2, "mediaName", "未知");
					String usageName = StringUtil.parseStringReturnTargetString(resourceJson2, "usageName", "未知");
					String languageName = StringUtil.parseStringReturnTargetString(resourceJson2, "languageName", "未知");
					String author = StringUtil.parseStringReturnTargetString(resourceJson2, "author", "未知");
					String fileSize = StringUtil.parseStringReturnTargetString(resourceJson2, "fileSize", "未知");
					String uploadTime = StringUtil.parseStringReturnTargetString(resourceJson2, "uploadTime", "未知");
					// The rank comes from the inner object's "rank" instead of commentRank as in
					// the list parser, and mediaName is kept as sent, without merging audio and
					// video.
					String rank = StringUtil.parseStringJson(resourceJson2, "rank");
					
					ResourceModel rm = new ResourceModel();
					rm.setCourseId(courseId);
					rm.setCreateTime(sendTime);
					rm.setCourseTimeId(courseTimeId);
					rm.setDetailId(detailId);
					// Pushed resources are stored with detailStatus "S" and owned by the current
					// user. No delete by detailId precedes this insert, unlike
					// parseResourcesJsonList.
					rm.setDetailStatus("S");
					rm.setReceiverId(common.userId);
					rm.setResourceDescription(resourceDescription);
					rm.setResourceId(resourceId);
					rm.setResourceName(resourceName);
					rm.setResourceUrl(resourceUrl);
					rm.setUserid(common.userId);
					rm.setViewUrl(viewUrl);
					rm.setUnit(unit);
					rm.setContracting(contracting);
					rm.setKeywords(keywords);
					rm.setUploaderName(uploaderName );
					rm.setMediaName(mediaName );
					rm.setUsageName(usageName );
					rm.setLanguageName(languageName );
					rm.setAuthor(author );
					rm.setFileSize(fileSize );
					rm.setUploadTime(uploadTime );
					rm.setSdResourceId(sdResourceId);
					rm.setRank(rank);
					rm.setBack1("");	
					rm.setBack2(back2);
					rm.setBack3("");
					DBManagerHelper.getInstance().insertResourceTable(rm);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detailId+","+sdResourceId;
	}
	/**
	 * 解析作业返回列表
	 * @param strResult
	 * @param handler
	 */
	public void parseHomeworkJsonList(String strResult, Handler handler,int pageInt,String parseCourseId) {
			// Handler messages depend on the envelope. A missing message key, or any value other
			// than "fail" or "success", gives 210003. "fail" only logs. A null list returns
			// silently. A full pass gives 210002. Exceptions outside the item loop are printed,
			// and the trailing gc still runs.
			if(strResult!=null){
				System.gc();
				try {
					JSONObject jsonObj = JSONObject.parseObject(strResult);
					if(jsonObj.containsKey("message")){
					String message = jsonObj.getString("message");
					if("fail".equals(message)){
						NetUtil.debugger (TAG , " strResult作业总表获取信息失败");
					}else if("success".equals(message)){
						NetUtil.debugger (TAG , " resource作业总表获取信息成功");
						JSONArray resultarray = JSONArray.parseArray(jsonObj.getString("responseList"));
						if(resultarray!=null){
							
							// Only page 0 clears earlier homework. With a parseCourseId, the
							// delete is limited to that course for the current user. With null,
							// all of the user's homework is cleared.
							if(pageInt==0){
								//只有当请求的第一页时，才把之前的数据清空
								if(parseCourseId!=null){
									DBManagerHelper.getInstance().deleteHomeworkByUserIdAndCourseId(common.userId, parseCourseId);
								}else{
									DBManagerHelper.getInstance().deleteHomeworkData(common.userId);
								}
							}
							int len = resultarray.size();
							NetUtil.debugger(TAG, "作业总表数组长度: " + len+"");
							// Any exception inside the item loop is swallowed here without a
							// message. Items already written before the failure stay in the
							// database.
							try{
								for(int i=0;i<len;i++){
								// These fastjson getString reads store null for a missing field
								// instead of failing. sdHomework and its hkHomework arrive as
								// separate JSON strings and are parsed one level at a time.
								String sendId=resultarray.getJSONObject(i).getString("sendId");
								String receiverId=resultarray.getJSONObject(i).getString("receiverId");
								String sdHomeworkId=resultarray.getJSONObject(i).getString("sdHomeworkId");
								String sendStatus=resultarray.getJSONObject(i).getString("sendStatus");
								String sendTime=resultarray.getJSONObject(i).getString("sendTime");
								JSONObject sdHomework =JSONObject.parseObject(resultarray.getJSONObject(i).getString("sdHomework"));
								String courseTimeId =StringUtil.parseStringJson(sdHomework, "courseTimeId");
								
								String courseId =StringUtil.parseStringJson(sdHomework, "courseId");
								
								String homeworkStatus=StringUtil.parseStringJson(sdHomework, "homeworkStatus");
								String homeworkId=StringUtil.parseStringJson(sdHomework, "homeworkId");
								JSONObject hkHomework = JSONObject.parseObject(sdHomework.getString("hkHomework"));
								String homeworkName=StringUtil.parseStringJson(hkHomework, "homeworkName");
								
								// Removing an earlier row with the same sendId before the insert
								// keeps one homework row per sendId across pages and repeated
								// fetches.
								if(DBManagerHelper.getInstance().getHomeworkBysendId(sendId)!=null){
									DBManagerHelper.getInstance().deleteOneHomeworkBySendId(sendId);
								}
								HomeworkModel hm = new HomeworkModel();
								hm.setCourseId(courseId);
								hm.setCourseTimeId(courseTimeId);
								hm.setReceiverId(receiverId);
								hm.setHomeworkId(homeworkId);
								hm.setSendId(sendId);
								hm.setSendStatus(sendStatus);
								hm.setHomeworkName(homeworkName);
								hm.setUserid(common.userId);
								hm.setSdHomeworkId(sdHomeworkId);
								hm.setCreateTime(sendTime);
								hm.setRank("");
								// back1 carries the homework status. Rank and the other spare
								// columns are cleared.
								hm.setBack1(homeworkStatus);
								hm.setBack2("");
								hm.setBack3("");
								DBManagerHelper.getInstance().insertHomeworkTable(hm);
								
								// details hold the student's submitted answers. Each (questionId,
								// sendId) pair keeps only its newest row, because any earlier row
								// is deleted before the insert.
								if(resultarray.getJSONObject(i).containsKey("details")){
									JSONArray detailsarray=JSONArray.parseArray(resultarray.getJSONObject(i).getString("details"));
									int longgg=detailsarray.size();
									Log.i(TAG, "longgg is : " + longgg);
									if(detailsarray.size()>0){
										for(int ll=0;ll<detailsarray.size();ll++){
											String detailId=StringUtil.parseStringJson(detailsarray.getJSONObject(ll), "detailId");
											String questionId=StringUtil.parseStringJson(detailsarray.getJSONObject(ll), "questionId");
											String questionAnswer=StringUtil.parseStringJson(detailsarray.getJSONObject(ll), "questionAnswer");
											String rankPercent=StringUtil.parseStringJson(detailsarray.getJSONObject(ll), "rankPercent");
											DetailsModel dm=new DetailsModel();
											dm.setDetailId(detailId);
											dm.setQuestionAnswer(questionAnswer);
											dm.setQuestionId(questionId);
											dm.setSendId(sendId);
											dm.setRankPercent(rankPercent);
											if(DBManagerHelper.getInstance().getOneDetail(questionId, sendId)!=null){
												DBManagerHelper.getInstance().deleteOneDetails(questionId, sendId);
											}
											DBManagerHelper.getInstance().insertDetailsTable(dm);
										}
									
									}
									
								}
								
								// Questions come from the homework template in hkHomework. An
								// exception here or further down lands in the loop's catch, so no
								// message is sent for this page.
								JSONArray resultarray3 = JSONArray.parseArray(hkHomework.getString("questions"));
								NetUtil.debugger(TAG,"作业 问题表数组长度: " + resultarray3.size()+"");
								for(int j=0;j<resultarray3.size();j++){
									JSONObject questionJson = resultarray3.getJSONObject(j);
									String questionId = StringUtil.parseStringJson(questionJson, "questionId");
									String typeId = StringUtil.parseStringJson(questionJson, "typeId");
									String answer = StringUtil.parseStringJson(questionJson, "answer");
									if("".equals(answer))
										answer = "暂无";
									String questionStatus = StringUtil.parseStringJson(questionJson, "questionStatus");
									String typeName = StringUtil.parseStringJson(questionJson, "typeName");
									String questionTrunk = StringUtil.parseStringJson(questionJson, "questionTrunk");
									String resolution = StringUtil.parseStringJson(questionJson, "resolution");
									// A question already stored for this homework is kept
									// unchanged, and its options and child questions are not
									// revisited. Server-side edits to such a question therefore do
									// not reach the stored row through this path.
									if(DBManagerHelper.getInstance().getOneQuestionByHomeworkIdAndQuestionId(homeworkId, questionId)==null){
										QuestionModel qm = new QuestionModel();
										qm.setAnswer(answer);
										qm.setQuestionId(questionId);
										qm.setQuestionStatus(questionStatus);
										qm.setQuestionTrunk(questionTrunk);
										qm.setResolution(resolution);
										qm.setTypeId(typeId);
										qm.setTypeName(typeName);
										qm.setHomeworkId(homeworkId);
										DBManagerHelper.getInstance().insertQuestionTable(qm);
										// Types "1" and "0" are handled as option questions in the
										// else-branch. Of the other types, only "5" with a nested
										// questions array is expanded into child questions. Any
										// other type stores just the question row.
										if(!"1".equals(qm.getTypeId())&&!"0".equals(qm.getTypeId())){
											//复合题，带有子题目
											if("5".equals(qm.getTypeId())&&questionJson.containsKey("questions")){
												JSONArray childQuestionsArray = JSONArray.parseArray(questionJson.getString("questions"));
												NetUtil.debugger(TAG,"复合问题 json数组长度: " + childQuestionsArray.size());
												for(int l=0;l<childQuestionsArray.size();l++){
													JSONObject childQuestion = childQuestionsArray.getJSONObject(l);
													String childQuestionId = StringUtil.parseStringJson(childQuestion, "questionId");
													String childTypeId = StringUtil.parseStringJson(childQuestion, "typeId");
													String childAnswer = StringUtil.parseStringJson(childQuestion, "answer");
													if("".equals(childAnswer))
														childAnswer = "暂无";
													String childQuestionStatus = StringUtil.parseStringJson(childQuestion, "questionStatus");
													String childTypeName = StringUtil.parseStringJson(childQuestion, "typeName");
													String childQuestionTrunk = StringUtil.parseStringJson(childQuestion, "questionTrunk");
													String childResolution = StringUtil.parseStringJson(childQuestion, "resolution");
													String childParentId = StringUtil.parseStringJson(childQuestion, "parentId");
													// Child rows record their parentId and share the
													// parent's homeworkId. They are inserted without an
													// existence check, but only when their parent was
													// newly inserted.
													QuestionModel childQM = new QuestionModel();
													childQM.setAnswer(childAnswer);
													childQM.setHomeworkId(homeworkId);
													childQM.setQuestionId(childQuestionId);
													childQM.setQuestionStatus(childQuestionStatus);
													childQM.setQuestionTrunk(childQuestionTrunk);
													childQM.setResolution(childResolution);
													childQM.setTypeId(childTypeId);
													childQM.setTypeName(childTypeName);
													childQM.setParentId(childParentId);
													DBManagerHelper.getInstance().insertQuestionTable(childQM);
													// A child question gets options only when all of
													// these hold: it is type "1" or "0", no options are
													// stored yet for its id, and the JSON carries
													// details.
													if(("1".equals(childQM.getTypeId())||"0".equals(childQM.getTypeId()))&&DBManagerHelper.getInstance().getQuestOptions(childQuestionId)==null&&childQuestion.containsKey("details")){
														JSONArray childOptionArray = JSONArray.parseArray(childQuestion.getString("details"));
														NetUtil.debugger(TAG,"作业 复合题  选项表数组长度: " + childOptionArray.size());
														for(int m=0;m<childOptionArray.size();m++){
															String questionDetailId = childOptionArray.getJSONObject(m).getString("questionDetailId");
															String questionId3 = childOptionArray.getJSONObject(m).getString("questionId");
															String optionIndex = childOptionArray.getJSONObject(m).getString("optionIndex");
															String resourceContent = childOptionArray.getJSONObject(m).getString("resourceContent");
															QOptionModel childQOM = new QOptionModel();
															childQOM.setOptionIndex(optionIndex);
															childQOM.setQuestionDetailId(questionDetailId);
															childQOM.setQuestionId(questionId3);
															childQOM.setResourceContent(resourceContent);
															DBManagerHelper.getInstance().insertQOptionTable(childQOM);
														}
													}
												}
											}
										}else if(DBManagerHelper.getInstance().getQuestOptions(questionId)==null&&questionJson.containsKey("details")){
											JSONArray optionArray = JSONArray.parseArray(questionJson.getString("details"));
											NetUtil.debugger(TAG,"作业 问题  选项表数组长度: " + optionArray.size());
											for(int k=0;k<optionArray.size();k++){
												String questionDetailId = StringUtil.parseStringJson(optionArray.getJSONObject(k), "questionDetailId");
												String questionId2 = StringUtil.parseStringJson(optionArray.getJSONObject(k), "questionId");
												String optionIndex = StringUtil.parseStringJson(optionArray.getJSONObject(k), "optionIndex");
												String resourceContent = StringUtil.parseStringJson(optionArray.getJSONObject(k), "resourceContent");
												
												QOptionModel qom = new QOptionModel();
												qom.setOptionIndex(optionIndex);
												qom.setQuestionDetailId(questionDetailId);
												qom.setQuestionId(questionId2);
												qom.setResourceContent(resourceContent);
												DBManagerHelper.getInstance().insertQOptionTable(qom);
											}
										}
									}
								}
								
							}
								// 210002 reports a completed pass. parseResourcesJsonList uses the
								// same number for failure, so the receiving handler has to know
								// which request it issued.
								if(handler!=null)
									handler.sendEmptyMessage(210002);
							}
							catch(Exception e){
								//解析中途出错时不再通知handler
							}
						}else{
							return;
						}
					}else{
						handler.sendEmptyMessage(210003);
					}
					}else{
						handler.sendEmptyMessage(210003);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.gc();
			}
		}
	public void parseCuotiQuestion(String questionStr){
		// Stores one standalone question with an empty homeworkId, and only when no question with
		// this id exists under any homework. There is no try/catch, so malformed input throws to
		// the caller.
		JSONObject questionJson = JSONObject.parseObject(questionStr);
		String questionId = StringUtil.parseStringJson(questionJson, "questionId");
		String typeId = StringUtil.parseStringJson(questionJson, "typeId");
		String answer = StringUtil.parseStringJson(questionJson, "answer");
		// An empty answer is replaced by the placeholder "暂无" before storage.
		if("".equals(answer))
			answer = "暂无";
		String questionStatus = StringUtil.parseStringJson(questionJson, "questionStatus");
		String typeName = StringUtil.parseStringJson(questionJson, "typeName");
		String questionTrunk = StringUtil.parseStringJson(questionJson, "questionTrunk");
		String resolution = StringUtil.parseStringJson(questionJson, "resolution");
		if(DBManagerHelper.getInstance().getOneQuestionByQuestionId(questionId)==null){
			QuestionModel qm = new QuestionModel();
			qm.setAnswer(answer);
			qm.setQuestionId(questionId);
			qm.setQuestionStatus(questionStatus);
			qm.setQuestionTrunk(questionTrunk);
			qm.setResolution(resolution);
			qm.setTypeId(typeId);
			qm.setTypeName(typeName);
			qm.setHomeworkId("");
			DBManagerHelper.getInstance().insertQuestionTable(qm);
			// Only types "1" and "0" get options, and only when details are present and none are
			// stored yet for the id. Other types, composite ones included, store just the question
			// row.
			if(("1".equals(qm.getTypeId())||"0".equals(qm.getTypeId()))&&DBManagerHelper.getInstance().getQuestOptions(questionId)==null&&questionJson.containsKey("details")){
				JSONArray optionArray = JSONArray.parseArray(questionJson.getString("details"));
				NetUtil.debugger(TAG,"作业 问题  选项表数组长度: " + optionArray.size());
				for(int k=0;k<optionArray.size();k++){
					String questionDetailId = StringUtil.parseStringJson(optionArray.getJSONObject(k), "questionDetailId");
					String questionId2 = StringUtil.parseStringJson(optionArray.getJSONObject(k), "questionId");
					String optionIndex = StringUtil.parseStringJson(optionArray.getJSONObject(k), "optionIndex");
					String resourceContent = StringUtil.parseStringJson(optionArray.getJSONObject(k), "resourceContent");
					QOptionModel qom = new QOptionModel();
					qom.setOptionIndex(optionIndex);
					qom.setQuestionDetailId(questionDetailId);
					qom.setQuestionId(questionId2);
					qom.setResourceContent(resourceContent);
					DBManagerHelper.getInstance().insertQOptionTable(qom);
				}
			}
		}
	}
	
	public String parseHomeworkFromTCPJsonList(String strResult){
		// Returns "sendId,homeworkId", for example "21,4". Both start as "", so a parse failure
		// before either is set returns ",".
		String sendId="";
		String homeworkId="";
		try {
			JSONObject jsonObj = JSONObject.parseObject(strResult);
			sendId=jsonObj.getString("sendId");
			
			// While connected to QKT, the sendId is appended to the comma list under
			// "homeworkQKT", the same way pushed resources go into "resourceQKT".
			if(common.isConnectQKT){
				String homeworkQKT = SPUtil.getStringValue("homeworkQKT");
				if(homeworkQKT!=null)
					homeworkQKT = homeworkQKT+","+sendId;
				else{
					homeworkQKT = sendId;
				}
				SPUtil.recordStringValue("homeworkQKT",homeworkQKT);
			}
			
			String receiverId=jsonObj.getString("receiverId");
			String sdHomeworkId = jsonObj.getString("sdHomeworkId");
			String sendStatus = jsonObj.getString("sendStatus");
			String sendTime = jsonObj.getString("sendTime");
			
			// Differences from the list parser: details are read from sdHomework and updated in
			// place, questions are replaced instead of kept, composite questions get no child
			// expansion, and option fields default to "暂无".
			JSONObject sdHomework = JSONObject.parseObject(jsonObj.getString("sdHomework"));
			String courseTimeId = StringUtil.parseStringJson(sdHomework, "courseTimeId");
			String homeworkStatus=StringUtil.parseStringJson(sdHomework, "homeworkStatus");
			String courseId = StringUtil.parseStringJson(sdHomework, "courseId");
			homeworkId = StringUtil.parseStringJson(sdHomework, "homeworkId");
			JSONObject hkHomework = JSONObject.parseObject(sdHomework.getString("hkHomework"));
			String homeworkName=StringUtil.parseStringJson(hkHomework, "homeworkName");
			
			// A homework already stored under this sendId is deleted first, so the push replaces
			// it.
			if(DBManagerHelper.getInstance().getHomeworkBysendId(sendId)!=null){
				DBManagerHelper.getInstance().deleteOneHomeworkBySendId(sendId);//这里要注意之前的以及有了的 所以要删除
			}
			HomeworkModel hm = new HomeworkModel();
			hm.setCourseId(courseId);
			hm.setCourseTimeId(courseTimeId);
			hm.setReceiverId(receiverId);
			hm.setHomeworkId(homeworkId);
			hm.setSendId(sendId);
			hm.setSendStatus(sendStatus);
			hm.setHomeworkName(homeworkName);
			hm.setUserid(common.userId);
			hm.setSdHomeworkId(sdHomeworkId);
			hm.setCreateTime(sendTime);
			hm.setRank("");
			hm.setBack1(homeworkStatus);
			hm.setBack2("");
			hm.setBack3("");
			DBManagerHelper.getInstance().insertHomeworkTable(hm);
			
			if(sdHomework.containsKey("details")){
				JSONArray detailsarray=JSONArray.parseArray(sdHomework.getString("details"));
				int longgg=detailsarray.size();
				Log.i(TAG, "longgg is : " + longgg);
				if(detailsarray.size()>0){
					for(int ll=0;ll<detailsarray.size();ll++){
						String detailId=StringUtil.parseStringJson(detailsarray.getJSONObject(ll), "detailId");
						String questionId=StringUtil.parseStringJson(detailsarray.getJSONObject(ll), "questionId");
						String questionAnswer=StringUtil.parseStringJson(detailsarray.getJSONObject(ll), "questionAnswer");
						String rankPercent=StringUtil.parseStringJson(detailsarray.getJSONObject(ll), "rankPercent");
										DetailsModel dm=new DetailsModel();
										dm.setDetailId(detailId);
										dm.setQuestionAnswer(questionAnswer);
										dm.setQuestionId(questionId);
										dm.setSendId(sendId);
										dm.setRankPercent(rankPercent);
										// Each answer detail is inserted when (questionId, sendId)
										// is new and updated otherwise, so one row per pair
										// remains.
										if(DBManagerHelper.getInstance().getOneDetail(questionId, sendId)==null){
											DBManagerHelper.getInstance().insertDetailsTable(dm );
										}else{
											DBManagerHelper.getInstance().updateDetails(dm );
										}
									}

								}
					
				}
			JSONArray resultarray3 = JSONArray.parseArray(hkHomework.getString("questions"));
			NetUtil.debugger(TAG,"作业 问题表数组长度: " + resultarray3.size()+"");
			for(int j=0;j<resultarray3.size();j++){
				JSONObject questionJson = resultarray3.getJSONObject(j);
				String questionId = StringUtil.parseStringJson(questionJson, "questionId");
				String typeId = StringUtil.parseStringJson(questionJson, "typeId");
				String answer = StringUtil.parseStringJson(questionJson, "answer");
				if("".equals(answer))
					answer = "暂无";
				String questionStatus = StringUtil.parseStringJson(questionJson, "questionStatus");
				String typeName = StringUtil.parseStringJson(questionJson, "typeName");
				String questionTrunk = StringUtil.parseStringJson(questionJson, "questionTrunk");
				String resolution = StringUtil.parseStringJson(questionJson, "resolution");
				// The question is replaced: an existing row for this homework and question is
				// deleted before the new one is inserted, so pushed text changes overwrite the
				// stored text.
				if(DBManagerHelper.getInstance().getOneQuestionByHomeworkIdAndQuestionId(homeworkId, questionId)!=null){
					DBManagerHelper.getInstance().deleteOneQuestionByHomeworkIdAndQuestionId(homeworkId, questionId);
				}
				QuestionModel qm = new QuestionModel();
				qm.setAnswer(answer);
				qm.setQuestionId(questionId);
				qm.setQuestionStatus(questionStatus);
				qm.setQuestionTrunk(questionTrunk);
				qm.setResolution(resolution);
				qm.setTypeId(typeId);
				qm.setTypeName(typeName);
				qm.setHomeworkId(homeworkId);
				DBManagerHelper.getInstance().insertQuestionTable(qm);
				// Options are still added only when none exist for the question id, so replacing a
				// question does not refresh options that are already stored.
				if(("1".equals(qm.getTypeId())||"0".equals(qm.getTypeId()))&&DBManagerHelper.getInstance().getQuestOptions(questionId)==null&&questionJson.containsKey("details")){
					JSONArray optionArray = JSONArray.parseArray(questionJson.getString("details"));
					NetUtil.debugger(TAG,"作业 问题  选项表数组长度: " + optionArray.size());
					for(int k=0;k<optionArray.size();k++){
						String questionDetailId = StringUtil.parseStringReturnTargetString(optionArray.getJSONObject(k), "questionDetailId", "暂无");
						String questionId2 = StringUtil.parseStringReturnTargetString(optionArray.getJSONObject(k), "questionId", "暂无");
						String optionIndex = StringUtil.parseStringReturnTargetString(optionArray.getJSONObject(k), "optionIndex", "暂无");
						String resourceContent = StringUtil.parseStringReturnTargetString(optionArray.getJSONObject(k), "resourceContent", "暂无");
						QOptionModel qom = new QOptionModel();
						qom.setOptionIndex(optionIndex);
						qom.setQuestionDetailId(questionDetailId);
						qom.setQuestionId(questionId2);
						qom.setResourceContent(resourceContent);
						DBManagerHelper.getInstance().insertQOptionTable(qom);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sendId+","+homeworkId;
		
	}

	/**
	 * 解析活动返回列表
	 * @param strResult
	 * @param handler
	 */
	public void parseHuodongJsonList(String strResult, Handler handler,int pageInt) {
	// A "fail" message returns with no handler message. Both success and a caught JSONException
	// send 210003, so the receiver sees the same code either way, and the catch does not check
	// handler for null. Exceptions other than JSONException propagate.
	try { 
			JSONObject jsonObj = JSONObject.parseObject(strResult);
			String message = jsonObj.getString("message");
			if("fail".equals(message)){
				return;
			}
		
		JSONArray resultarray = JSONArray.parseArray(jsonObj.getString("responseList"));
			
		// A missing responseList leaves len at 0. The loop is then skipped, but page 0 still
		// clears stored activities.
		int len=0;
		if(resultarray!=null){
			len = resultarray.size();
		}
		NetUtil.debugger(TAG, "活动总表数组长度: " + len+"");
		// Page 0 clears the current user's activities for common.courseId, the globally selected
		// course, not a course taken from the payload.
		if(pageInt==0){
			DBManagerHelper.getInstance().deleteHuodongData(common.userId,common.courseId);
		}
		for(int i=0;i<len;i++){
			String detailId=resultarray.getJSONObject(i).getString("detailId");
			String interactionId=resultarray.getJSONObject(i).getString("interactionId");
			String detailStatus=resultarray.getJSONObject(i).getString("detailStatus");
			String sendTime=resultarray.getJSONObject(i).getString("sendTime");

			String rank =StringUtil.parseStringJson( resultarray.getJSONObject(i), "commentRank");
			JSONObject interactionJson = JSONObject.parseObject(resultarray.getJSONObject(i).getString("interaction"));
			String typeId = StringUtil.parseStringJson(interactionJson, "typeId");
			String courseTimeId = StringUtil.parseStringJson(interactionJson, "courseTimeId");
			String questionId = StringUtil.parseStringJson(interactionJson, "questionId");
			String courseId = StringUtil.parseStringJson(interactionJson, "courseId");
			String interactionStatus = StringUtil.parseStringJson(interactionJson, "interactionStatus");
			String interactionName = StringUtil.parseStringJson(interactionJson, "interactionName");
			String fileurl="";
			// Picks the current user's uploaded file from the interaction's details. If several of
			// the user's entries have a non-empty fileUrl, the last one wins. The result goes into
			// back1.
			if(interactionJson!=null){
				if(interactionJson.containsKey("details")){
					JSONArray detailArr = interactionJson.getJSONArray("details");
					for(int j=0;j<detailArr.size();j++){
						JSONObject detailObj = detailArr.getJSONObject(j);
						String detailUserId = StringUtil.parseStringJson(detailObj, "userId");
						if(common.userId.equals(detailUserId)){
							if(!TextUtils.isEmpty(StringUtil.parseStringJson(detailObj,"fileUrl"))){
								fileurl = StringUtil.parseStringJson(detailObj,"fileUrl");
							}
						}
					}
				}
			}
			String interactionTrunk = StringUtil.parseStringJson( interactionJson, "interactionTrunk");
			
			// Deleting the user's row with this detailId first keeps one stored activity per
			// detail.
			DBManagerHelper.getInstance().deleteHuodongDataByHuodongId(common.userId,detailId);
			HuodongModel hm = new HuodongModel();
			hm.setCourseId(courseId);
			hm.setCourseTimeId(courseTimeId);
			hm.setInteractionName(interactionName);
			hm.setInteractionStatus(interactionStatus);
			hm.setInteractionTrunk(interactionTrunk);
			hm.setQuestionId(questionId);
			hm.setTypeId(typeId);
			hm.setUserid(common.userId);
			hm.setDetailId(detailId);
			hm.setInteractionId(interactionId);
			hm.setDetailStatus(detailStatus);
			hm.setCreateTime(sendTime);
			hm.setRank(rank);
			hm.setBack1(fileurl);
			hm.setBack2("");
			hm.setBack3("");
			DBManagerHelper.getInstance().insertHuodongTable(hm);
			// The embedded question is stored once. It is inserted only if no question with its id
			// exists, with homeworkId left unset, and a missing answer defaults to "暂无".
			if(interactionJson.containsKey("qtQuestion")){
			JSONObject qtQuestionJson = JSONObject.parseObject(interactionJson.getString("qtQuestion"));
			
			String questionId2 = qtQuestionJson.getString("questionId");
			String typeId2 = qtQuestionJson.getString("typeId");
			String answer = StringUtil.parseStringReturnTargetString(qtQuestionJson, "answer", "暂无");
			String questionStatus = qtQuestionJson.getString("questionStatus");
			String typeName = qtQuestionJson.getString("typeName");
			String questionTrunk = qtQuestionJson.getString("questionTrunk");
			String resolution = qtQuestionJson.getString("resolution");
			if(DBManagerHelper.getInstance().getOneQuestionByQuestionId(questionId2)==null){
				QuestionModel qm = new QuestionModel();
				qm.setAnswer(answer);
				qm.setQuestionId(questionId2);
				qm.setQuestionStatus(questionStatus);
				qm.setQuestionTrunk(questionTrunk);
				qm.setResolution(resolution);
				qm.setTypeId(typeId2);
				qm.setTypeName(typeName);
				DBManagerHelper.getInstance().insertQuestionTable(qm);
				// Options are written for type "1" or "0" when details are present and
				// getQuestOptions finds none for questionId, the id read from the interaction
				// object.
				if(("1".equals(qm.getTypeId())||"0".equals(qm.getTypeId()))&&DBManagerHelper.getInstance().getQuestOptions(questionId)==null&&qtQuestionJson.containsKey("details")){
					JSONArray detailArray = JSONArray.parseArray(qtQuestionJson.getString("details"));
					int dlen = detailArray.size();
					NetUtil.debugger(TAG,"活动题目选项数组长度: " + dlen+"");
					for(int j=0;j<dlen;j++){
						String questionDetailId = detailArray.getJSONObject(j).getString("questionDetailId");
						String questionId3 = detailArray.getJSONObject(j).getString("questionId");
						String optionIndex = detailArray.getJSONObject(j).getString("optionIndex");
						String resourceContent = detailArray.getJSONObject(j).getString("resourceContent");
						
						QOptionModel qom = new QOptionModel();
						qom.setOptionIndex(optionIndex);
						qom.setQuestionDetailId(questionDetailId);
						qom.setQuestionId(questionId3);
						qom.setResourceContent(resourceContent);
						DBManagerHelper.getInstance().insertQOptionTable(qom);
					}
				}
			}
			
			}
		}
		if(handler!=null)
		handler.sendEmptyMessage(210003);
		}catch(JSONException e) {
			handler.sendEmptyMessage(210003);
		}
	}
	
	
	/**
	 * 解析从TCP获取的活动返回列表
	 * @param strResult
	 */
	public String parseHuodongFromTCPJsonList(String strResult){
		// Stores one pushed activity and returns its detailId, or null if parsing stops before
		// that id is read. Unlike the list parser, no earlier row is deleted first, and rank and
		// back1 are left empty.
		String detailId = null;
		try {
			JSONObject interactJson = JSONObject.parseObject(strResult);
			detailId=StringUtil.parseStringJson(interactJson, "detailId");
			
			// While connected to QKT, the detailId is appended to the comma list under
			// "huodongQKT".
			if(common.isConnectQKT){
				String huodongQKT = SPUtil.getStringValue("huodongQKT");
				if(huodongQKT!=null)
					huodongQKT = huodongQKT+","+detailId;
				else{
					huodongQKT = detailId;
				}
				SPUtil.recordStringValue("huodongQKT",huodongQKT);
			}
			
			String detailStatus =StringUtil.parseStringJson( interactJson, "detailStatus");
			String interactionId =StringUtil.parseStringJson( interactJson, "interactionId");
			String interactionName =StringUtil.parseStringJson( interactJson, "interactionName");
			String interactionTrunk =StringUtil.parseStringJson( interactJson, "interactionTrunk");
			String interactionStatus =StringUtil.parseStringJson( interactJson, "interactionStatus");
			String courseTimeId =StringUtil.parseStringJson( interactJson, "courseTimeId");
			String courseId =StringUtil.parseStringJson( interactJson, "courseId");
			String typeId =StringUtil.parseStringJson( interactJson, "typeId");
			StringUtil.parseStringJson( interactJson, "sdPlanId");
			String sendTime =StringUtil.parseStringJson( interactJson, "sendTime");

			
			// interactionstr is a nested JSON string. It supplies the question id and, optionally,
			// the qtQuestion object.
			JSONObject jsonObj = JSONObject.parseObject(interactJson.getString("interactionstr"));
			String questionId = StringUtil.parseStringJson(jsonObj, "questionId");
			HuodongModel hm = new HuodongModel();
			hm.setCourseId(courseId);
			hm.setCourseTimeId(courseTimeId);
			hm.setInteractionName(interactionName);
			hm.setInteractionStatus(interactionStatus);
			hm.setInteractionTrunk(interactionTrunk);
			hm.setQuestionId(questionId);
			hm.setTypeId(typeId);
			hm.setUserid(common.userId);
			hm.setDetailId(detailId);
			hm.setInteractionId(interactionId);
			hm.setDetailStatus(detailStatus);
			hm.setCreateTime(sendTime);
			hm.setRank("");
			hm.setBack1("");
			hm.setBack2("");
			hm.setBack3("");
			DBManagerHelper.getInstance().insertHuodongTable(hm);
			// The question block runs only when the interaction references a question id.
			if(!TextUtils.isEmpty(questionId)){
				if(jsonObj.containsKey("qtQuestion")){
				JSONObject qtQuestionJson = JSONObject.parseObject(jsonObj.getString("qtQuestion"));
				String questionId2 = qtQuestionJson.getString("questionId");
				String typeId2 = qtQuestionJson.getString("typeId");
				String answer = StringUtil.parseStringReturnTargetString(qtQuestionJson, "answer", "暂无");
				String questionStatus = qtQuestionJson.getString("questionStatus");
				String typeName = qtQuestionJson.getString("typeName");
				String questionTrunk = qtQuestionJson.getString("questionTrunk");
				String resolution = qtQuestionJson.getString("resolution");
				if(DBManagerHelper.getInstance().getOneQuestionByQuestionId(questionId2)==null){
					QuestionModel qm = new QuestionModel();
					qm.setAnswer(answer);
					qm.setQuestionId(questionId2);
					qm.setQuestionStatus(questionStatus);
					qm.setQuestionTrunk(questionTrunk);
					qm.setResolution(resolution);
					qm.setTypeId(typeId2);
					qm.setTypeName(typeName);
					DBManagerHelper.getInstance().insertQuestionTable(qm);
					if(("1".equals(qm.getTypeId())||"0".equals(qm.getTypeId()))&&DBManagerHelper.getInstance().getQuestOptions(questionId)==null&&qtQuestionJson.containsKey("details")){
						JSONArray detailArray = JSONArray.parseArray(qtQuestionJson.getString("details"));
						int dlen = detailArray.size();
						NetUtil.debugger(TAG,"活动题目选项数组长度: " + dlen+"");
						for(int j=0;j<dlen;j++){
							String questionDetailId = detailArray.getJSONObject(j).getString("questionDetailId");
							String questionId3 = detailArray.getJSONObject(j).getString("questionId");
							String optionIndex = detailArray.getJSONObject(j).getString("optionIndex");
							String resourceContent = detailArray.getJSONObject(j).getString("resourceContent");
							
							QOptionModel qom = new QOptionModel();
							qom.setOptionIndex(optionIndex);
							qom.setQuestionDetailId(questionDetailId);
							qom.setQuestionId(questionId3);
							qom.setResourceContent(resourceContent);
							DBManagerHelper.getInstance().insertQOptionTable(qom);
						}
					}
				}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detailId;
	}
	public void parseNodeJsonList(String strResult,Handler handler) {
		// Handler messages: 1211 on "fail", 1210 after storing, 1213 when the list is empty.
		try {
			JSONObject jsonObj = JSONObject.parseObject(strResult);
			String message = jsonObj.getString("message");
			if("fail".equals(message)){
				NetUtil.debugger (TAG , " strResult 知识节点获取错误");
				if(handler!=null){
					handler.sendEmptyMessage(1211);
				}
			return;
			}
			else{
				NetUtil.debugger (TAG , " strResult success");
				JSONArray nodeArray = JSONArray.parseArray(jsonObj.getString("responseList"));
				if(nodeArray.size()>0){
					Log.i(TAG, "获取到的节点个数："+nodeArray.size());
					for(int ii=0;ii<nodeArray.size();ii++){
						JSONObject nodeObj = nodeArray.getJSONObject(ii);
						String nodeId = StringUtil.parseStringJson(nodeObj, "nodeId");
						String planId = StringUtil.parseStringJson(nodeObj, "planId");
						String orgId = StringUtil.parseStringJson(nodeObj, "orgId");
						String nodeName = StringUtil.parseStringJson(nodeObj, "nodeName");
						String parentId = StringUtil.parseStringJson(nodeObj, "parentId");
						String studyObjective = StringUtil.parseStringJson(nodeObj, "studyObjective");
						String studyContent = StringUtil.parseStringJson(nodeObj, "studyContent");
						// Integer fields are turned into text by appending "", so the node table
						// keeps them as strings.
						String nodeLevel = StringUtil.parseIntJson(nodeObj, "nodeLevel")+"";
						String arrangeHour = StringUtil.parseIntJson(nodeObj, "arrangeHour")+"";
						String nodeOrder = StringUtil.parseIntJson(nodeObj, "nodeOrder")+"";
						// Nodes are keyed by nodeId alone. A node already stored keeps its old
						// values.
						if(DBManagerHelper.getInstance().getOneNode(nodeId)==null){
							NodeModel nm = new NodeModel();
							nm.setArrangeHour(arrangeHour);
							nm.setNodeId(nodeId);
							nm.setNodeLevel(nodeLevel);
							nm.setNodeName(nodeName);
							nm.setNodeOrder(nodeOrder);
							nm.setOrgId(orgId);
							nm.setParentId(parentId);
							nm.setPlanId(planId);
							nm.setStudyContent(studyContent);
							// The studyObjective column is filled with common.courseId, not with
							// the parsed studyObjective. This ties each stored node to the course
							// that was active when parsing ran.
							nm.setStudyObjective(common.courseId);
							DBManagerHelper.getInstance().insertNodesTable(nm);
						}
					}
					if(handler!=null)
					handler.sendEmptyMessage(1210);
				}
				else {
					//这个课程没有的话，给出提示
					if(handler!=null)
					handler.sendEmptyMessage(1213);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 自测表
	 * @param result
	 * @param handler
	 */
	public void parseZiceJsonList(String result,Handler handler) {
		// A "fail" message returns without a handler message. Otherwise each test is stored once
		// per testId and 210004 is sent.
		try { 
			JSONObject jsonObj = JSONObject.parseObject(result);
			String message = jsonObj.getString("message");
			if("fail".equals(message)){
				NetUtil.debugger (TAG , " strResult自测表获取信息失败");
			return;
			}
			else{
				NetUtil.debugger (TAG , " resource自测表获取信息成功");
				JSONArray resultarray = JSONArray.parseArray(jsonObj.getString("responseList"));
				int len = resultarray.size();
				NetUtil.debugger(TAG, "自测表数组长度: " + len);
				for(int ji=0;ji<resultarray.size();ji++){
					JSONObject ziceObj = resultarray.getJSONObject(ji);
					String testRank = StringUtil.parseStringJson(ziceObj, "testRank");
					String testDate = StringUtil.parseStringJson(ziceObj, "testDate");
					String testId = StringUtil.parseStringJson(ziceObj, "testId");
					
					String courseId = StringUtil.parseStringJson(ziceObj, "courseId");
					if(DBManagerHelper.getInstance().getOneZiceById(testId)==null){
						ZiceModel zm = new ZiceModel();
						zm.setTestDate(testDate);
						zm.setTestId(testId);
						zm.setTestRank(testRank);
						zm.setUserid(common.userId);
						zm.setCourseId(courseId);
						DBManagerHelper.getInstance().insertZiceTable(zm);
					}
				}
				if(handler!=null){
					handler.sendEmptyMessage(210004);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void parseHomeworkFromNodeJsonList(String strResult,Handler handler,List<String> passList) {
		// passList is an output parameter. Every questionId in the response is appended in order,
		// including questions already stored, while the database only receives the new ones.
		// Handler messages: 1202 when there are no questions, 1203 after storing, none on "fail".
		// handler is not null-checked.
		try { 
			JSONObject jsonObj = JSONObject.parseObject(strResult);
			String message = jsonObj.getString("message");
			if("fail".equals(message)){
				NetUtil.debugger (TAG , " strResult知识节点获取信息失败");
			return;
			}
			else{
				NetUtil.debugger (TAG , " resource知识节点获取信息成功");
				if(!jsonObj.containsKey("responseList")){
					handler.sendEmptyMessage(1202);
					return;
				}
				else if("[]".equals(jsonObj.getString("responseList"))){
					handler.sendEmptyMessage(1202);
					return;
				}
				JSONArray resultarray = JSONArray.parseArray(jsonObj.getString("responseList"));
				int len = resultarray.size();
				NetUtil.debugger(TAG, "知识节点数组长度: " + len+"");
				if(len>0){
					for(int ii=0;ii<resultarray.size();ii++){
						JSONObject questionJson = resultarray.getJSONObject(ii);
						String questionId = questionJson.getString("questionId");
						passList.add(questionId);
						String typeId = StringUtil.parseStringJson(questionJson, "typeId");
						String answer = StringUtil.parseStringJson(questionJson, "answer");
						String questionStatus = StringUtil.parseStringJson(questionJson, "questionStatus");
						String typeName = StringUtil.parseStringJson(questionJson, "typeName");
						String questionTrunk = StringUtil.parseStringJson(questionJson, "questionTrunk");
						String resolution = StringUtil.parseStringJson(questionJson, "resolution");
						if(DBManagerHelper.getInstance().getOneQuestionByQuestionId(questionId)==null){
							QuestionModel qm = new QuestionModel();
							qm.setAnswer(answer);
							qm.setQuestionId(questionId);
							qm.setQuestionStatus(questionStatus);
							qm.setQuestionTrunk(questionTrunk);
							qm.setResolution(resolution);
							qm.setTypeId(typeId);
							qm.setTypeName(typeName);
							DBManagerHelper.getInstance().insertQuestionTable(qm);
							// Options here are not limited to types "1" or "0". Any newly inserted
							// question that has details gets them, provided none are stored yet.
							if(questionJson.containsKey("details")&&DBManagerHelper.getInstance().getQuestOptions(questionId)==null){
								JSONArray optionArray = JSONArray.parseArray(questionJson.getString("details"));
								NetUtil.debugger(TAG,"作业 问题  选项表数组长度: " + optionArray.size());
								for(int k=0;k<optionArray.size();k++){
									String questionDetailId = optionArray.getJSONObject(k).getString("questionDetailId");
									String questionId2 = optionArray.getJSONObject(k).getString("questionId");
									String optionIndex = optionArray.getJSONObject(k).getString("optionIndex");
									String resourceContent = optionArray.getJSONObject(k).getString("resourceContent");
									
									QOptionModel qom = new QOptionModel();
									qom.setOptionIndex(optionIndex);
									qom.setQuestionDetailId(questionDetailId);
									qom.setQuestionId(questionId2);
									qom.setResourceContent(resourceContent);
									DBManagerHelper.getInstance().insertQOptionTable(qom);
								}
							}
						}
					}
					
					handler.sendEmptyMessage(1203);
				}
				else {
					handler.sendEmptyMessage(1202);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void parseCommitOneQuestionResultJson(String result,Handler handler) throws JSONException{
		// Confirms a submitted answer. On "success", the returned detail is inserted or updated by
		// questionId and sendId. Message 1101 is sent whatever the message said, so the code alone
		// does not show success. JSONException is declared, not caught.
		JSONObject jsonStr = JSONObject.parseObject(result);
		if("success".equals(jsonStr.getString("message"))){
			JSONObject responseJson = JSONObject.parseObject(jsonStr.getString("responseObj"));
			String detailId=responseJson.getString("detailId");
			String questionId=responseJson.getString("questionId");
			String sendId=responseJson.getString("sendId");
			String questionAnswer=responseJson.getString("questionAnswer");
			String rankPercent=responseJson.getString("rankPercent");
			DetailsModel dmm = new DetailsModel();
			dmm.setDetailId(detailId);
			dmm.setQuestionAnswer(questionAnswer);
			dmm.setQuestionId(questionId);
			dmm.setSendId(sendId);
			dmm.setRankPercent(rankPercent);
			if(DBManagerHelper.getInstance().getOneDetail(dmm.getQuestionId(), dmm.getSendId())==null){
				DBManagerHelper.getInstance().insertDetailsTable(dmm);
			}else{
				DBManagerHelper.getInstance().updateDetails(dmm);
			}
		}
		handler.sendEmptyMessage(1101);
	}
	/**
	 * 解析planId列表
	 * @param strResult
	 */
	public void parsePlanIdJsonList(String strResult,Handler handler){
		// A "fail" message only logs. Otherwise every plan is inserted without a duplicate check
		// and 1100101 is sent.
		try { 
			JSONObject jsonObj = JSONObject.parseObject(strResult);
			String message = jsonObj.getString("message");
			if("fail".equals(message)){
				NetUtil.debugger (TAG , " strResult 教材plantId获取错误");
			}
			else{
				NetUtil.debugger (TAG , " strResult success");
				// The raw responseList text is written to a "plantable" file under
				// "/crash/jiaocaiku/" before it is parsed, so the dump exists even if parsing then
				// fails.
				FileUtil.recordInfoToTargetDes("plantable", jsonObj.getString("responseList"), "/crash/jiaocaiku/");
				JSONArray planArray = JSONArray.parseArray(jsonObj.getString("responseList"));
				Log.i(TAG, "获取到的教材plantId个数："+planArray.size());
				for(int i1=0;i1<planArray.size();i1++){
					JSONObject planObj = planArray.getJSONObject(i1);
					String planId = StringUtil.parseStringJson(planObj, "planId");
					String courseId = StringUtil.parseStringJson(planObj, "courseId");
					String courseName = StringUtil.parseStringJson(planObj, "courseName");
					String planer = StringUtil.parseStringJson(planObj, "planer");
					String courseCharger = StringUtil.parseStringJson(planObj, "courseCharger");
					String leaderName = StringUtil.parseStringJson(planObj, "leaderName");
					String planStatus = StringUtil.parseStringJson(planObj, "planStatus");
					// version is read as an integer and stored as its string form.
					String version = StringUtil.parseIntJson(planObj, "version")+"";
					
					PlanModel pm = new PlanModel();
					pm.setCourseCharger(courseCharger);
					pm.setCourseId(courseId);
					pm.setCourseName(courseName);
					pm.setLeaderName(leaderName);
					pm.setPlaner(planer);
					pm.setPlanId(planId);
					pm.setPlanStatus(planStatus);
					pm.setVersion(version);
					DBManagerHelper.getInstance().insertPlanTable(pm);
				}
				handler.sendEmptyMessage(1100101);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析planNodeId列表
	 * @param strResult
	 */
	public void parsePlanNodeIdJsonList(String strResult,Handler handler){
		// Same flow as parsePlanIdJsonList, but for plan nodes: the raw list is dumped to
		// "plandNode", rows are inserted without a duplicate check, 1100201 is sent on success,
		// and nothing is sent on "fail".
		try { 
			JSONObject jsonObj = JSONObject.parseObject(strResult);
			String message = jsonObj.getString("message");
			if("fail".equals(message)){
				NetUtil.debugger (TAG , " strResult 教材planNodeId获取错误");
			}else{
				NetUtil.debugger (TAG , " strResult success");
				FileUtil.recordInfoToTargetDes("plandNode", jsonObj.getString("responseList"), "/crash/jiaocaiku");
				JSONArray planArray = JSONArray.parseArray(jsonObj.getString("responseList"));
				Log.i(TAG, "获取到的教材planNodeId个数："+planArray.size());
				for(int i1=0;i1<planArray.size();i1++){
					JSONObject planObj = planArray.getJSONObject(i1);
					String nodeId = StringUtil.parseStringJson(planObj, "nodeId");
					String planId = StringUtil.parseStringJson(planObj, "planId");
					String orgId = StringUtil.parseStringJson(planObj, "orgId");
					String nodeName = StringUtil.parseStringJson(planObj, "nodeName");
					PlanNodeModel pnm = new PlanNodeModel();
					pnm.setNodeId(nodeId);
					pnm.setNodeName(nodeName);
					pnm.setOrgId(orgId);
					pnm.setPlanId(planId);
					DBManagerHelper.getInstance().insertPlanNodeTable(pnm);
				}
				handler.sendEmptyMessage(1100201);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解析onclassNodeId列表（教材库）
	 * @param strResult
	 */
	public void parseOnclassNodeIdJsonList(String strResult,Handler handler, String courseId,Context context){
		// Handler messages: 100002 when the text does not parse to an object or says "fail",
		// 100003 after storing nodes, 100004 for an empty list. Rows take the courseId argument,
		// not a course from the payload.
		try { 
			JSONObject jsonObj = JSONObject.parseObject(strResult);
			// fastjson's parseObject returns null for null or empty text. That case is reported as
			// a failure instead of reaching getString.
			if(jsonObj ==null){
				NetUtil.debugger (TAG , " strResult 教材onclassNodeId获取错误");
				handler.sendEmptyMessage(100002);
				return;
			}
			String message = jsonObj.getString("message");
			if("fail".equals(message)){
				NetUtil.debugger (TAG , " strResult 教材onclassNodeId获取错误");
				handler.sendEmptyMessage(100002);
			}else{
				NetUtil.debugger (TAG , " strResult success");
				JSONArray planArray = JSONArray.parseArray(jsonObj.getString("responseList"));
				Log.i(TAG, "获取到的教材onclassNodeId个数："+planArray.size());
				if(planArray.size()>0){
					int totalPage = 0;
					for(int i1=0;i1<planArray.size();i1++){
						JSONObject planObj = planArray.getJSONObject(i1);
						String nodeId = StringUtil.parseStringJson(planObj, "nodeId");
						String planId = StringUtil.parseStringJson(planObj, "planId");
						String orgId = StringUtil.parseStringJson(planObj, "orgId");
						String nodeName = StringUtil.parseStringJson(planObj, "nodeName");
						String nodeOrder = StringUtil.parseStringJson(planObj, "nodeOrder");
						String pageNumber = StringUtil.parseStringJson(planObj, "pageNumber");
						// Sums the page counts across nodes and skips empty values: pageNumber
						// "10", "" and "5" give 15. A non-numeric value raises
						// NumberFormatException, which the JSONException catch does not handle.
						if(!TextUtils.isEmpty(pageNumber)){
							totalPage = totalPage + Integer.parseInt(pageNumber);
						}
						OnclassNodeModel onm = new OnclassNodeModel();
						onm.setCourseId(courseId);
						onm.setNodeId(nodeId);
						onm.setNodeName(nodeName);
						onm.setNodeOrder(nodeOrder);
						onm.setOrgId(orgId);
						onm.setPageNumber(pageNumber);
						onm.setPlanId(planId);
						DBManagerHelper.getInstance().insertOnclassNodeTable(onm);
					}
					// The total is stored per course and user. For example, courseId "7" and
					// userId "42" give the key "zongyeshu742". parseJiaocaiNodeJsonList writes
					// under "zongyeshu"+courseId without the user id.
					SPUtil.recordIntValue("zongyeshu"+courseId+common.userId, totalPage);
					handler.sendEmptyMessage(100003);
				}else{
					handler.sendEmptyMessage(100004);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public List<OnclassNodeModel> parseOnclassNodesForBookSingleActivity(String strResult,String courseId){
		// Builds the same node models as parseOnclassNodeIdJsonList but returns them instead of
		// storing them. The result is null for unparsable input, a "fail" message or an empty
		// list. A JSONException mid-loop is printed, and the nodes gathered so far are returned.
		List<OnclassNodeModel> onclassNodeList = new ArrayList<OnclassNodeModel>();
		try { 
			JSONObject jsonObj = JSONObject.parseObject(strResult);
			if(jsonObj ==null){
				return null;
			}
			String message = jsonObj.getString("message");
			if(!"fail".equals(message)){
				JSONArray planArray = JSONArray.parseArray(jsonObj.getString("responseList"));
				if(planArray.size()>0){
					for(int i1=0;i1<planArray.size();i1++){
						JSONObject planObj = planArray.getJSONObject(i1);
						String nodeId = StringUtil.parseStringJson(planObj, "nodeId");
						String planId = StringUtil.parseStringJson(planObj, "planId");
						String orgId = StringUtil.parseStringJson(planObj, "orgId");
						String nodeName = StringUtil.parseStringJson(planObj, "nodeName");
						String nodeOrder = StringUtil.parseStringJson(planObj, "nodeOrder");
						String pageNumber = StringUtil.parseStringJson(planObj, "pageNumber");
						
						OnclassNodeModel onm = new OnclassNodeModel();
						onm.setCourseId(courseId);
						onm.setNodeId(nodeId);
						onm.setNodeName(nodeName);
						onm.setNodeOrder(nodeOrder);
						onm.setOrgId(orgId);
						onm.setPageNumber(pageNumber);
						onm.setPlanId(planId);
						onclassNodeList.add(onm);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(onclassNodeList==null||onclassNodeList.size()<=0){
			return null;
		}
		return onclassNodeList;
	}
	
	public void parseOrgInfoJsonList(String strResult,Handler handler) {
		// Takes a bare JSON array with no message envelope. Each organisation is inserted without
		// a duplicate check, and message 1 is sent afterwards.
		try { 
			NetUtil.debugger (TAG , " strResult success");
			JSONArray planArray = JSONArray.parseArray(strResult);
			Log.i(TAG, "获取所有组织机构个数："+planArray.size());
			for(int i1=0;i1<planArray.size();i1++){
				JSONObject planObj = planArray.getJSONObject(i1);
				String orgId = StringUtil.parseStringJson(planObj, "orgId");
				String parentId = StringUtil.parseStringJson(planObj, "parentId");
				String orgName = StringUtil.parseStringJson(planObj, "orgName");
				String orgLevel = StringUtil.parseStringJson(planObj, "orgLevel");
				
				OrgInfoModel om = new OrgInfoModel();
				om.setOrgId(orgId);
				om.setOrgLevel(orgLevel);
				om.setOrgName(orgName);
				om.setParentId(parentId);
				DBManagerHelper.getInstance().insertOrgInfoTable(om);
			}
			if(handler!=null)
			handler.sendEmptyMessage(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void parseAllUsersJsonList(String strResult,Handler handler){
		// Contact list refresh: 2 on "fail" or a JSONException, 1 after storing. The raw list is
		// dumped to a "TongxunluUser" file under "/crash/others/" before parsing, and rows are
		// inserted without a duplicate check.
		try { 
			JSONObject jsonObj = JSONObject.parseObject(strResult);
			String message = jsonObj.getString("message");
			if("fail".equals(message)){
				NetUtil.debugger (TAG , " strResult 获取所有通讯录人错误");
				if(handler!=null){
					handler.sendEmptyMessage(2);
				}
			}else{
				NetUtil.debugger (TAG , " strResult success");
				FileUtil.recordInfoToTargetDes("TongxunluUser", jsonObj.getString("responseList"), "/crash/others/");
				JSONArray planArray = JSONArray.parseArray(jsonObj.getString("responseList"));
				Log.i(TAG, "获取所有通讯录人个数："+planArray.size());
				for(int i1=0;i1<planArray.size();i1++){
					JSONObject planObj = planArray.getJSONObject(i1);
					String userId = StringUtil.parseStringJson(planObj, "userId");
					// The logged-in user is left out of the contact table. Because equals is
					// called on common.userId, that global must already be set by login.
					if(!common.userId.equals(userId)){
						String userName = StringUtil.parseStringJson(planObj, "userName");
						String userType = StringUtil.parseStringJson(planObj, "userType");
						String imToken = StringUtil.parseStringJson(planObj, "imToken");
						String orgIds = StringUtil.parseStringJson(planObj, "orgIds");
						String userStatus = StringUtil.parseStringJson(planObj, "userStatus");
						String userAccount = StringUtil.parseStringJson(planObj, "userAccount");
						String registDate = StringUtil.parseStringJson(planObj, "registDate");
						TongxunluUserModel tum = new TongxunluUserModel();
						tum.setImToken(imToken);
						tum.setOrgIds(orgIds);
						tum.setRegistDate(registDate);
						tum.setUserAccount(userAccount);
						tum.setUserId(userId);
						tum.setUserName(userName);
						tum.setUserStatus(userStatus);
						tum.setUserType(userType);
						DBManagerHelper.getInstance().insertTongxunluUserTable(tum);
					}
				}
				if(handler!=null){
					handler.sendEmptyMessage(1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if(handler!=null){
				handler.sendEmptyMessage(2);
			}
		}
	}
	
	public void parseAllGonggaoJsonList(String strResult,Handler handler){
		// The lock is taken before the try, so the finally releases it on every exit, including
		// the early return for unparsable input.
		lock.lock();
		try { 
			JSONObject jsonObj = JSONObject.parseObject(strResult);
			// Null or empty input returns without any handler message.
			if(jsonObj ==null){
				return;
			}
			String message = jsonObj.getString("message");
			if("fail".equals(message)){
				NetUtil.debugger (TAG , " strResult 获取公告错误");
				if(handler!=null)
				handler.sendEmptyMessage(1);
			}else{
				NetUtil.debugger (TAG , " strResult success");
				JSONArray planArray = JSONArray.parseArray(jsonObj.getString("responseList"));
				Log.i(TAG, "获取公告个数："+planArray.size());
				// All notices are deleted before the new ones are inserted, with no user id
				// passed, so the table mirrors this response only. An empty list leaves the table
				// empty and still sends 2.
				DBManagerHelper.getInstance().deleteNoticeTable();
				for(int i1=0;i1<planArray.size();i1++){
					JSONObject announceJson = planArray.getJSONObject(i1);
					String noticeId = StringUtil.parseStringJson(announceJson, "noticeId");
					String senderName = StringUtil.parseStringJson(announceJson, "senderName");
					String receiverId = StringUtil.parseStringJson(announceJson, "receiverId");
					String typeId = StringUtil.parseStringJson(announceJson, "typeId");
					String sendTime = StringUtil.parseStringJson(announceJson, "sendTime");
					String noticeTitle = StringUtil.parseStringJson(announceJson, "noticeTitle");
					String noticeContent = StringUtil.parseStringJson(announceJson, "noticeContent");
					String isFeedback = StringUtil.parseStringJson(announceJson, "isFeedback");
					AnnounceModel am = new AnnounceModel();
					am.setNoticeContent(noticeContent);
					am.setNoticeId(noticeId);
					am.setNoticeTitle(noticeTitle);
					am.setReceiverId(receiverId);
					am.setSenderName(senderName);
					am.setSendTime(sendTime);
					am.setTypeId(typeId);
					// The stored read flag takes the server's isFeedback value.
					am.setIsRead(isFeedback);
					DBManagerHelper.getInstance().insertNoticeTable(am);
				}
				if(handler!=null)
				handler.sendEmptyMessage(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			lock.unlock();
		}
	}
	public void parseJiaocaikuJsonList(String result,Handler handler) {
		// Handler messages: 12 on "fail", 33 for an empty list (sent without a null check), 11
		// after storing. Rows get the current user id and are inserted without a duplicate check.
		try { 
			JSONObject jsonObj = JSONObject.parseObject(result);
			String message = jsonObj.getString("message");
			if("fail".equals(message)){
				NetUtil.debugger (TAG , " strResult教材库获取信息失败");
				if(handler!=null){
					handler.sendEmptyMessage(12);
				}
			}else{
				NetUtil.debugger (TAG , " resource教材库获取信息成功");
				JSONArray resultarray = JSONArray.parseArray(jsonObj.getString("responseList"));
				int len = resultarray.size();
				if(len == 0){
					handler.sendEmptyMessage(33);
					return;
				}
				NetUtil.debugger(TAG, "教材库数组长度: " + len+"");
				for(int ji=0;ji<resultarray.size();ji++){
					JSONObject jiaocaiObj = resultarray.getJSONObject(ji);
					String planId = StringUtil.parseStringJson(jiaocaiObj, "planId");
					String orgId = StringUtil.parseStringJson(jiaocaiObj, "orgId");
					String courseId = StringUtil.parseStringJson(jiaocaiObj, "courseId");
					String courseName = StringUtil.parseStringJson(jiaocaiObj, "courseName");
					String leaderName = StringUtil.parseStringJson(jiaocaiObj, "leaderName");
					String fontImg = StringUtil.parseStringJson(jiaocaiObj, "fontImg");
					String startDate = StringUtil.parseStringJson(jiaocaiObj, "startDate");
					JiaocaikuModel jm = new JiaocaikuModel();
					jm.setPlanId(planId);
					jm.setOrgId(orgId);
					jm.setCourseId(courseId);
					jm.setCourseName(courseName);
					jm.setLeaderName(leaderName);
					jm.setFontImg(fontImg);
					jm.setUserId(common.userId);
					jm.setStartDate(startDate);
					DBManagerHelper.getInstance().insertJiaocaikuTable(jm);
				}
				if(handler!=null){
					handler.sendEmptyMessage(11);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void parseCourseStructJsonList(String strResult,Handler handler){
		// Input is a bare array with no envelope and no try/catch, so malformed text throws to the
		// caller. Sends 111 after inserting every node, or 112 for an empty array.
		JSONArray structArray = JSONArray.parseArray(strResult);
		Log.i(TAG, "获取到CourseStruct个数："+structArray.size());
		if(structArray.size()>0){
			for(int i1=0;i1<structArray.size();i1++){
				JSONObject nodeObj = structArray.getJSONObject(i1);
				String nodeId = StringUtil.parseStringJson(nodeObj, "nodeId");
				String planId = StringUtil.parseStringJson(nodeObj, "planId");
				String orgId = StringUtil.parseStringJson(nodeObj, "orgId");
				String nodeName = StringUtil.parseStringJson(nodeObj, "nodeName");
				String nodeLevel = StringUtil.parseStringJson(nodeObj, "nodeLevel");
				String parentId = StringUtil.parseStringJson(nodeObj, "parentId");
				String nodeOrder = StringUtil.parseStringJson(nodeObj, "nodeOrder");
				CourseStructModel csm = new CourseStructModel();
				csm.setNodeId(nodeId);
				csm.setNodeLevel(nodeLevel);
				csm.setNodeName(nodeName);
				csm.setNodeOrder(nodeOrder);
				csm.setOrgId(orgId);
				csm.setParentId(parentId);
				csm.setPlanId(planId);
				DBManagerHelper.getInstance().insertCourseStructTable(csm );
			}
			if(handler!=null){
				handler.sendEmptyMessage(111);
			}
		}else{
			if(handler!=null){
				handler.sendEmptyMessage(112);
			}
		}
	}
	/**
	 * 解析资源库
	 * @param result
	 * @param handler
	 */
	public void parseResourceKuJsonList(String result,Handler handler) {
		// Handler messages: 123 on "fail", 122 when nothing more is available (either the literal
		// "[]" or an array of size zero), 121 after a page is stored. Resources are matched by
		// resourceId, and ones already stored are left unchanged.
		try {
			JSONObject jsonObj = JSONObject.parseObject(result);
			String message = jsonObj.getString("message");
			if("fail".equals(message)){
				if(handler!=null){
					handler.sendEmptyMessage(123);
				}
			}else{
				String recordListStr = jsonObj.getString("responseList");
				if("[]".equals(recordListStr)){
					Log.i(TAG,"没有数据了 []");
					if(handler!=null){
						handler.sendEmptyMessage(122);
					}
					return;
				}
				JSONArray resultarray = JSONArray.parseArray(jsonObj.getString("responseList"));
				int len= resultarray.size();
				if(len<=0){
					Log.i(TAG,"没有数据了 len <= 0");
					if(handler!=null){
						handler.sendEmptyMessage(122);
					}
					return;
				}
				for(int ji=0;ji<resultarray.size();ji++){
					JSONObject jiaocaiObj = resultarray.getJSONObject(ji);
					String resourceId = StringUtil.parseStringJson(jiaocaiObj, "resourceId");
					String mediaId = StringUtil.parseStringJson(jiaocaiObj, "mediaId");
					String usageId = StringUtil.parseStringJson(jiaocaiObj, "usageId");
					String languageId = StringUtil.parseStringJson(jiaocaiObj, "languageId");
					String sourceId = StringUtil.parseStringJson(jiaocaiObj, "sourceId");
					String resourceName = StringUtil.parseStringJson(jiaocaiObj, "resourceName");
					String resourceDescription = StringUtil.parseStringJson(jiaocaiObj, "resourceDescription");
					String resourceContent = StringUtil.parseStringJson(jiaocaiObj, "resourceContent");
					String resourceUrl = StringUtil.parseStringJson(jiaocaiObj, "resourceUrl");
					String uploadTime = StringUtil.parseStringJson(jiaocaiObj, "uploadTime");
					String uploader = StringUtil.parseStringJson(jiaocaiObj, "uploader");
					String approver = StringUtil.parseStringJson(jiaocaiObj, "approver");
					String mainApprover = StringUtil.parseStringJson(jiaocaiObj, "mainApprover");
					String browsing = StringUtil.parseStringJson(jiaocaiObj, "browsing");
					String downloads = StringUtil.parseStringJson(jiaocaiObj, "downloads");
					String qoutes = StringUtil.parseStringJson(jiaocaiObj, "qoutes");
					String rank = StringUtil.parseStringJson(jiaocaiObj, "rank");
					String resourceRange = StringUtil.parseStringJson(jiaocaiObj, "resourceRange");
					String author = StringUtil.parseStringJson(jiaocaiObj, "author");
					String unit = StringUtil.parseStringJson(jiaocaiObj, "unit");
					String contracting = StringUtil.parseStringJson(jiaocaiObj, "contracting");
					String convertStatus = StringUtil.parseStringJson(jiaocaiObj, "convertStatus");
					String isDownload = StringUtil.parseStringJson(jiaocaiObj, "isDownload");
					String fileSize = StringUtil.parseStringJson(jiaocaiObj, "fileSize");
					String resourceStatus = StringUtil.parseStringJson(jiaocaiObj, "resourceStatus");
					String viewUrl = StringUtil.parseStringJson(jiaocaiObj, "viewUrl");
					String auditTime = StringUtil.parseStringJson(jiaocaiObj, "auditTime");
					String mainAuditTime = StringUtil.parseStringJson(jiaocaiObj, "mainAuditTime");
					String keywords = StringUtil.parseStringJson(jiaocaiObj, "keywords");
					String imgUrl = StringUtil.parseStringJson(jiaocaiObj, "imgUrl");
					String commentNumber = StringUtil.parseStringJson(jiaocaiObj, "commentNumber");
					String oorgId = StringUtil.parseStringJson(jiaocaiObj, "orgId");
					String resourceType = StringUtil.parseStringJson(jiaocaiObj, "resourceType");
					
					String uploaderName = StringUtil.parseStringJson(jiaocaiObj, "uploaderName");
					String mediaName = StringUtil.parseStringJson(jiaocaiObj, "mediaName");
					// Audio and video are merged into "音视频", the same way parseResourcesJsonList
					// does it.
					if(mediaName.equals("音频")||mediaName.equals("视频")){
						mediaName="音视频";
					}
					String usageName = StringUtil.parseStringJson(jiaocaiObj, "usageName");
					String customTypes = StringUtil.parseStringJson(jiaocaiObj, "customTypes");
					String languageName = StringUtil.parseStringJson(jiaocaiObj, "languageName");
					String sourceName = StringUtil.parseStringJson(jiaocaiObj, "sourceName");
					String senderName = StringUtil.parseStringJson(jiaocaiObj, "senderName");
					String userid = StringUtil.parseStringJson(jiaocaiObj, "userid");
					String courseName = StringUtil.parseStringJson(jiaocaiObj, "courseName");
					
					if(DBManagerHelper.getInstance().getOneResourceKuByResourceId(resourceId)==null){
						ResourceKuModel rkm = new ResourceKuModel();
						rkm.setApprover(approver);
						rkm.setAuditTime(auditTime);
						rkm.setAuthor(author);
						rkm.setBrowsing(browsing);
						rkm.setCommentNumber(commentNumber);
						rkm.setContracting(contracting);
						rkm.setConvertStatus(convertStatus);
						rkm.setCustomTypes(customTypes);
						rkm.setDownloads(downloads);
						rkm.setFileSize(fileSize);
						rkm.setImgUrl(imgUrl);
						rkm.setIsDownload(isDownload);
						rkm.setKeywords(keywords);
						rkm.setLanguageId(languageId);
						rkm.setLanguageName(languageName);
						rkm.setMainApprover(mainApprover);
						rkm.setMainAuditTime(mainAuditTime);
						rkm.setMediaId(mediaId);
						rkm.setMediaName(mediaName);
						rkm.setOrgId(oorgId);
						rkm.setQoutes(qoutes);
						rkm.setRank(rank);
						rkm.setResourceContent(resourceContent);
						rkm.setResourceDescription(resourceDescription);
						rkm.setResourceId(resourceId);
						rkm.setResourceName(resourceName);
						rkm.setResourceRange(resourceRange);
						rkm.setResourceStatus(resourceStatus);
						rkm.setResourceType(resourceType);
						rkm.setResourceUrl(resourceUrl);
						rkm.setSenderName(senderName);
						rkm.setSourceId(sourceId);
						rkm.setSourceName(sourceName);
						rkm.setUnit(unit);
						// Both the uploader and uploaderName columns receive the uploader name.
						// The uploader value read from the payload is not stored.
						rkm.setUploader(uploaderName);
						rkm.setUploaderName(uploaderName);
						rkm.setUploadTime(uploadTime);
						rkm.setUsageId(usageId);
						rkm.setUsageName(usageName);
						rkm.setUserid(userid);
						rkm.setViewUrl(viewUrl);
						rkm.setCourseName(courseName);
						DBManagerHelper.getInstance().insertResourceKuTable(rkm);
					}
				}
				if(handler!=null){
					handler.sendEmptyMessage(121);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void parseChooseCourseList(String strResult,Handler handler){
		// Handler messages: 1 on "fail", 3 for a missing or empty list, 2 after the table has been
		// rebuilt.
		try { 
			JSONObject jsonObj = JSONObject.parseObject(strResult);
			String message = jsonObj.getString("message");
			if("fail".equals(message)){
				if(handler!=null){
					handler.sendEmptyMessage(1);
				}
			}else{
				JSONArray resultarray = JSONArray.parseArray(jsonObj.getString("responseList"));
				if(resultarray==null){
					if(handler!=null){
						handler.sendEmptyMessage(3);
					}
					return;
				}
				int len = resultarray.size();
				NetUtil.debugger(TAG, "choosecourse数组长度: " + len+"");
				if(len>0){
					// The whole table is cleared only when the response has courses, so an empty
					// reply keeps the previous course list.
					DBManagerHelper.getInstance().deleteChooseCourseTable();
					for(int ji=0;ji<resultarray.size();ji++){
						JSONObject jiaocaiObj = resultarray.getJSONObject(ji);
						String courseId = StringUtil.parseStringJson(jiaocaiObj, "courseId");
						String termId = StringUtil.parseStringJson(jiaocaiObj, "termId");
						String courseName = StringUtil.parseStringJson(jiaocaiObj, "courseName");
						String orgId = StringUtil.parseStringJson(jiaocaiObj, "orgId");
						String courseImgUrl = StringUtil.parseStringJson(jiaocaiObj, "courseImgUrl");
						String orgName = StringUtil.parseStringJson(jiaocaiObj, "orgName");
						// Relative image paths are made absolute: "/upload/c.png" becomes
						// common.WebSite + "/upload/c.png". Any value that contains "http"
						// anywhere is kept as is.
						if(courseImgUrl.indexOf("http")==-1){
							courseImgUrl = common.WebSite + courseImgUrl;
						}
						ChooseCourseModel ccm = new ChooseCourseModel();
						ccm.setCourseId(courseId);
						ccm.setCourseImgUrl(courseImgUrl);
						ccm.setCourseName(courseName);
						ccm.setOrgId(orgId);
						ccm.setOrgName(orgName);
						ccm.setTermId(termId);
						DBManagerHelper.getInstance().insertChooseCourseTable(ccm);
					}
					if(handler!=null){
						handler.sendEmptyMessage(2);
					}
				}else{
					if(handler!=null){
						handler.sendEmptyMessage(3);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void parseJiaocaiNodeJsonList(String strResult,Handler handler,String courseId){
		// Handler messages: 1 on "fail", 2 after storing, 3 for an empty list.
		try { 
			JSONObject jsonObj = JSONObject.parseObject(strResult);
			String message = jsonObj.getString("message");
			if("fail".equals(message)){
				NetUtil.debugger (TAG , " strResult 教材目录节点获取错误");
				if(handler!=null)
				handler.sendEmptyMessage(1);
			}
			else{
				NetUtil.debugger (TAG , " strResult success");
				JSONArray nodeArray = JSONArray.parseArray(jsonObj.getString("responseList"));
				if(nodeArray.size()>0){
					Log.i(TAG, "获取到的教材目录节点个数："+nodeArray.size());
					int pageNumber = 0;
					for(int ii=0;ii<nodeArray.size();ii++){
						JSONObject nodeObj = nodeArray.getJSONObject(ii);
						String nodeId = StringUtil.parseStringJson(nodeObj, "nodeId");
						String planId = StringUtil.parseStringJson(nodeObj, "planId");
						String orgId = StringUtil.parseStringJson(nodeObj, "orgId");
						String nodeName = StringUtil.parseStringJson(nodeObj, "nodeName");
						String parentId = StringUtil.parseStringJson(nodeObj, "parentId");
						String studyObjective = StringUtil.parseStringJson(nodeObj, "studyObjective");
						String studyContent = StringUtil.parseStringJson(nodeObj, "studyContent");
						String nodeLevel = StringUtil.parseIntJson(nodeObj, "nodeLevel")+"";
						String arrangeHour = StringUtil.parseIntJson(nodeObj, "arrangeHour")+"";
						String nodeOrder = StringUtil.parseIntJson(nodeObj, "nodeOrder")+"";
						
						// Sums the node page counts and counts a -1 result from parseIntJson as 0.
						// Values 12, -1 and 8 give 20. Each node's field is read twice: once for
						// the test and once for the sum.
						pageNumber = pageNumber + (StringUtil.parseIntJson(nodeObj, "pageNumber") == -1 ? 0 : StringUtil.parseIntJson(nodeObj, "pageNumber"));
						// Nodes are keyed by plan id and node id together, so the same node id
						// under another plan is stored as a separate row.
						if(DBManagerHelper.getInstance().getOneJiaocaiNodeByPlanIdNodeId(planId, nodeId)==null){
							NodeModel nm = new NodeModel();
							nm.setArrangeHour(arrangeHour);
							nm.setNodeId(nodeId);
							nm.setNodeLevel(nodeLevel);
							nm.setNodeName(nodeName);
							nm.setNodeOrder(nodeOrder);
							nm.setOrgId(orgId);
							nm.setParentId(parentId);
							nm.setPlanId(planId);
							nm.setStudyContent(studyContent);
							nm.setStudyObjective(common.courseId);
							DBManagerHelper.getInstance().insertJiaocaiNodesTable(nm);
						}
					}
					// The total is keyed by course only ("zongyeshu"+courseId), unlike the
					// per-user key used by parseOnclassNodeIdJsonList.
					SPUtil.recordIntValue("zongyeshu"+courseId, pageNumber);
					if(handler!=null)
						handler.sendEmptyMessage(2);
				}
				else {
					//这个课程没有的话，给出提示
					if(handler!=null)
						handler.sendEmptyMessage(3);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解析请假信息
	 * @param result
	 * @param handler
	 */
	public void parseQingjiaList(String result,Handler handler) {
		// There is no message check: the response goes straight to responseList. The user's leave
		// rows are deleted before the loop, so an empty list clears them. 100000 is sent
		// afterwards. If the list is missing, size() fails with an exception that the
		// JSONException catch does not handle.
		try { 
			JSONObject jsonObj = JSONObject.parseObject(result);
			JSONArray resultArray = JSONObject.parseArray(jsonObj.getString("responseList"));
			int len = resultArray.size();
			Log.i(TAG, "请假信息数组长度: " + len+"");
			DBManagerHelper.getInstance().deleteQinjiaTable(common.userId);
			for(int i1=0;i1<len;i1++){
				JSONObject qingjiaJson = resultArray.getJSONObject(i1);
				String leaveId = StringUtil.parseStringJson(qingjiaJson, "leaveId");
				String leaverId = StringUtil.parseStringJson(qingjiaJson, "leaverId");
				String typeId = StringUtil.parseStringJson(qingjiaJson, "typeId");
				String courseTimeId = StringUtil.parseStringJson(qingjiaJson, "courseTimeId");
				String leaveStart = StringUtil.parseStringJson(qingjiaJson, "leaveStart");
				String leaveEnd = StringUtil.parseStringJson(qingjiaJson, "leaveEnd");
				String createTime = StringUtil.parseStringJson(qingjiaJson, "createTime");
				String leaveStatus = StringUtil.parseStringJson(qingjiaJson, "leaveStatus");
				String leaveReason = StringUtil.parseStringJson(qingjiaJson, "leaveReason");
				// The orgName column holds the auditInfo field.
				String orgName = StringUtil.parseStringJson(qingjiaJson, "auditInfo");
				String userName = StringUtil.parseStringJson(qingjiaJson, "userName");
				String typeName = StringUtil.parseStringJson(qingjiaJson, "typeName");
				String courseId = StringUtil.parseStringJson(qingjiaJson, "courseId");
				String courseName = StringUtil.parseStringJson(qingjiaJson, "courseName");
				
				QingjiaModel qm = new QingjiaModel();
				qm.setCourseId(courseId);
				qm.setCourseName(courseName);
				qm.setCourseTimeId(courseTimeId);
				qm.setCreateTime(createTime);
				qm.setLeaveEnd(leaveEnd);
				qm.setLeaveId(leaveId);
				qm.setLeaveReason(leaveReason);
				qm.setLeaverId(leaverId);
				qm.setLeaveStart(leaveStart);
				qm.setLeaveStatus(leaveStatus);
				qm.setOrgName(orgName );
				qm.setTypeId(typeId);
				qm.setTypeName(typeName);
				qm.setUserName(userName);
				DBManagerHelper.getInstance().insertQingjiaTable(qm);
			}
			if(handler!=null){
				handler.sendEmptyMessage(100000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解析报名信息
	 * @param result
	 * @param handler
	 */
	public void parseBaomingList(String result,Handler handler) {
		// A null or empty list keeps the existing rows. Only a non-empty list replaces the current
		// user's exam sign-up rows. Message 2 is sent in both cases.
		try { 
			JSONObject jsonObj = JSONObject.parseObject(result);
			JSONArray resultArray = JSONObject.parseArray(jsonObj.getString("responseList"));
			int len=0;
			if(resultArray!=null)
			len = resultArray.size();
			Log.i(TAG, "报名信息数组长度: " + len+"");
			if(len>0){
				DBManagerHelper.getInstance().deleteMyExamInfoByUserId(common.userId);
				for(int i1=0;i1<len;i1++){
					JSONObject qingjiaJson = resultArray.getJSONObject(i1);
					String examId = StringUtil.parseStringJson(qingjiaJson, "examId");
					String courseName = StringUtil.parseStringJson(qingjiaJson, "courseName");
					String examName = StringUtil.parseStringJson(qingjiaJson, "examName");
					String startDate = StringUtil.parseStringJson(qingjiaJson, "startDate");
					String endDate = StringUtil.parseStringJson(qingjiaJson, "endDate");
					String roomName = StringUtil.parseStringJson(qingjiaJson, "roomName");
					String signStudentCount = StringUtil.parseStringJson(qingjiaJson, "signStudentCount");
					String isApplied = StringUtil.parseStringJson(qingjiaJson, "isApplied");
					
					MyExamInfoModel mebm = new MyExamInfoModel();
					mebm.setCourseName(courseName);
					mebm.setEndDate(endDate);
					mebm.setExamId(examId);
					mebm.setExamName(examName);
					mebm.setRoomName(roomName);
					mebm.setSignStudentCount(signStudentCount);
					mebm.setStartDate(startDate);
					mebm.setIsApplied(isApplied);
					
					DBManagerHelper.getInstance().insertMyExamInfoTable(mebm);
				}
			}
			if(handler!=null){
				handler.sendEmptyMessage(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解析准考证
	 * @param result
	 * @param handler
	 */
	public void parseZhunkaozhengList(String result,Handler handler) {
		// Same field mapping as parseBaomingList, written through insertZhunkaozhengTable with
		// MyExamInfoModel rows. A non-empty list replaces the user's stored rows, and 2 is sent
		// either way.
		try { 
			JSONObject jsonObj = JSONObject.parseObject(result);
			JSONArray resultArray = JSONObject.parseArray(jsonObj.getString("responseList"));
			int len = resultArray.size();
			Log.i(TAG, "准考证数组长度: " + len+"");
			if(len>0){
				DBManagerHelper.getInstance().deleteZhunkaozhengByUserId(common.userId);
				for(int i1=0;i1<len;i1++){
					JSONObject qingjiaJson = resultArray.getJSONObject(i1);
					String examId = StringUtil.parseStringJson(qingjiaJson, "examId");
					String courseName = StringUtil.parseStringJson(qingjiaJson, "courseName");
					String examName = StringUtil.parseStringJson(qingjiaJson, "examName");
					String startDate = StringUtil.parseStringJson(qingjiaJson, "startDate");
					String endDate = StringUtil.parseStringJson(qingjiaJson, "endDate");
					String roomName = StringUtil.parseStringJson(qingjiaJson, "roomName");
					String signStudentCount = StringUtil.parseStringJson(qingjiaJson, "signStudentCount");
					String isApplied = StringUtil.parseStringJson(qingjiaJson, "isApplied");
					
					MyExamInfoModel mebm = new MyExamInfoModel();
					mebm.setCourseName(courseName);
					mebm.setEndDate(endDate);
					mebm.setExamId(examId);
					mebm.setExamName(examName);
					mebm.setRoomName(roomName);
					mebm.setSignStudentCount(signStudentCount);
					mebm.setStartDate(startDate);
					mebm.setIsApplied(isApplied);
					
					DBManagerHelper.getInstance().insertZhunkaozhengTable(mebm);
				}
			}
			if(handler!=null){
				handler.sendEmptyMessage(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解析考试成绩
	 * @param result
	 * @param handler
	 */
	public void parseKaoshiChengjiList(String result,Handler handler) {
		// A non-empty list replaces the current user's stored scores, an empty or null one keeps
		// them, and 2 is sent in both cases.
		try { 
			JSONObject jsonObj = JSONObject.parseObject(result);
			JSONArray resultArray = JSONObject.parseArray(jsonObj.getString("responseList"));
			int len=0;
			if(resultArray!=null)
			len = resultArray.size();
			Log.i(TAG, "考试成绩数组长度: " + len+"");
			if(len>0){
				DBManagerHelper.getInstance().deleteExamScoreByUserId(common.userId);
				for(int i1=0;i1<len;i1++){
					JSONObject qingjiaJson = resultArray.getJSONObject(i1);
					String examId = StringUtil.parseStringJson(qingjiaJson, "examId");
					String courseName = StringUtil.parseStringJson(qingjiaJson, "courseName");
					String examName = StringUtil.parseStringJson(qingjiaJson, "examName");
					String startDate = StringUtil.parseStringJson(qingjiaJson, "startDate");
					String endDate = StringUtil.parseStringJson(qingjiaJson, "endDate");
					String checkStatus = StringUtil.parseStringJson(qingjiaJson, "checkStatus");
					String paperRank = StringUtil.parseStringJson(qingjiaJson, "paperRank");
					String usualRank = StringUtil.parseStringJson(qingjiaJson, "usualRank");
					// Scores are reformatted with two decimals: "87.5" becomes "87.50" and "90"
					// becomes "90.00". Float.valueOf throws NumberFormatException for non-numeric
					// text, which the JSONException catch does not handle.
					DecimalFormat decimalFormat=new DecimalFormat("0.00");
					String studentScore =  decimalFormat.format(Float.valueOf(StringUtil.parseStringJson(qingjiaJson, "studentScore")));
					String studentUsualScore = decimalFormat.format(Float.valueOf(StringUtil.parseStringJson(qingjiaJson, "studentUsualScore")));
					String studentPaperScore = decimalFormat.format(Float.valueOf(StringUtil.parseStringJson(qingjiaJson, "studentPaperScore")));
					
					ExamScoreModel esm = new ExamScoreModel();
					esm.setCheckStatus(checkStatus);
					esm.setCourseName(courseName);
					esm.setEndDate(endDate);
					esm.setExamId(examId);
					esm.setExamName(examName);
					esm.setPaperRank(paperRank);
					esm.setStartDate(startDate);
					esm.setStudentPaperScore(studentPaperScore);
					esm.setStudentScore(studentScore);
					esm.setStudentUsualScore(studentUsualScore);
					esm.setUserid(common.userId);
					esm.setUsualRank(usualRank);
					DBManagerHelper.getInstance().insertExamScoreTable(esm);
				}
			}
			if(handler!=null){
				handler.sendEmptyMessage(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解析答疑讨论信息
	 * @param result
	 * @param handler
	 */
	public void parseDayitaolunList(String result,Handler handler,String interactionId) {
		// Discussion entries for one interaction. A non-empty list replaces the entries stored
		// under the interactionId argument, and an empty one keeps them. Message 3 is sent either
		// way.
		try { 
			JSONObject jsonObj = JSONObject.parseObject(result);
			JSONArray resultArray = JSONObject.parseArray(jsonObj.getString("responseList"));
			int len = resultArray.size();
			Log.i(TAG, "答疑讨论数组长度: " + len);
			if(len>0){
				DBManagerHelper.getInstance().deleteDayitaolunByInteractionId(interactionId);
				for(int i1=0;i1<len;i1++){
					JSONObject taolunJson = resultArray.getJSONObject(i1);
					// interactionContent is stored as the entry's content, and ts is stored in the
					// TS column.
					String content = StringUtil.parseStringJson(taolunJson, "interactionContent");
					String userName = StringUtil.parseStringJson(taolunJson, "userName");
					String TS = StringUtil.parseStringJson(taolunJson, "ts");
					String sendDate = StringUtil.parseStringJson(taolunJson, "sendDate");
					
					DayitaolunModel dm = new DayitaolunModel();
					dm.setContent(content);
					dm.setInteractionId(interactionId);
					dm.setTS(TS);
					dm.setUserName(userName);
					dm.setSendDate(sendDate);
					
					DBManagerHelper.getInstance().insertDayitaolunTable(dm);
				}
			}
			if(handler!=null)
				handler.sendEmptyMessage(3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
