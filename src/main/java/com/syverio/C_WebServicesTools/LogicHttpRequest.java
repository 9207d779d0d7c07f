package com.syverio.C_WebServicesTools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syverio.A_Activity.Zhengzaishangke.TeamPingfenActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.AttendanceCountModel;
import com.syverio.D_Models.CourseAPModel;
import com.syverio.D_Models.DianzanModel;
import com.syverio.D_Models.GuijiModel;
import com.syverio.D_Models.HupingModel;
import com.syverio.D_Models.KCBTeacherDataModel;
import com.syverio.D_Models.TeamMemberModel;
import com.syverio.D_Models.TeamModel;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.common;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 与平台服务器的业务请求。每个请求在线程池中执行，结果通过Handler通知调用者。
 *
 * <pre>
 * Every call: HTTP POST, form fields (application/x-www-form-urlencoded, UTF-8), to
 *     {common.WebSite}{common.ServicePlatform}restful/bs/ds/{method}
 * where {method} is the Java method name below. Fields whose value is null are left out.
 * "data" fields carry JSON text. Replies are JSON: {"message":"success"|"fail",
 * "responseList":[...]} or {"message":..., "responseObj":{...}}, unless "bare array" is said.
 * "fail" is a failure; for the writes only "success" is a success. All values are strings
 * unless ":int" is said. "-" = the app does not read the reply.
 *
 * method                         | form fields                                   | reply
 * -------------------------------+-----------------------------------------------+-------------------------------------------
 * getKechengbiaoFromServer       | userId                                        | responseList: the user's timetable
 *                                |                                               |  [{courseTimeId, courseId, teacherId, startTime, endTime
 *                                |                                               |  ("yyyy-MM-dd HH:mm:ss"), timeId, timeIndex, signCount,
 *                                |                                               |  course:{courseName, district:{districtName}},
 *                                |                                               |  district:{districtName}}]  (no value may be JSON null;
 *                                |                                               |  the app replaces its rows for the user)
 * getScheduleFromServerNoToast   | userId                                        | same as getKechengbiaoFromServer
 * getChooseCourseFromServer      | userId                                        | responseList: [{courseId, termId, courseName, orgId,
 *                                |                                               |  courseImgUrl (path, or absolute http URL), orgName}]
 * getCourseAPFromServer          | userId                                        | responseList: [{courseId, ssid (classroom AP BSSID, its 6
 *                                |                                               |  bytes read big-endian as one decimal number, as
 *                                |                                               |  StringUtil.bytes2Long does), rssi}]
 * getAllGonggaoFromServer        | userId, page                                  | responseList: all notices of the user [{noticeId, senderName,
 *                                |                                               |  receiverId, typeId, sendTime, noticeTitle, noticeContent,
 *                                |                                               |  isFeedback ("Y" read / "N")}]
 * noticeReaded                   | userId, noticeId                              | -  (notice becomes isFeedback "Y")
 * uploadPortraitToServer         | userId, userPhoto ("/resource/app/<file>")    | message (later logins return this userPhoto)
 * modifyPasswordToServer         | userId, password (the new one)                | message
 * getUsersFromServer             | userId                                        | responseList: [{userId, userName, userType, imToken,
 *                                |                                               |  orgIds ("a,b"), userStatus, userAccount, registDate}]
 * getUsersFromServerBackground   | userId (of the wanted user, a teacher)        | responseObj: {userId, userName}
 * getOrgInfoFromServer           | userId                                        | bare array [{orgId, parentId, orgName, orgLevel}]
 * uploadMacAddress               | data = {"userId", "deviceMac":long}           | -
 * recordUserGuiji                | data = [{userId, logTime, ipAddress, userDevice, operObject, | message
 *                                |  objectId, courseId, operAction, productName}] (trace rows)  |
 * uploadDianzanInfo              | data = [{courseId, courseTimeId, createTime, senderId}]      | message
 * uploadAttendanceShoudong       | data = {userId, reportId (courseTimeId), courseId, reportDay, | message
 *                                |  startTime, endTime, totalMinutes}                           |
 * initHomeWorkDataFromServer     | userId, page (0.., 10 a page), courseId       | message "success", responseList: one page of the user's
 *                                |  (absent = all courses), homeworkName (absent | homework [{sendId, receiverId, sdHomeworkId, sendStatus,
 *                                |  = no filter, else part of the name)          |  sendTime, details:[{detailId, questionId, questionAnswer,
 *                                |                                               |  rankPercent}], sdHomework:{courseTimeId, courseId,
 *                                |                                               |  homeworkStatus, homeworkId, hkHomework:{homeworkName,
 *                                |                                               |  questions:[QUESTION]}}}]
 *                                |                                               |  QUESTION = {questionId, typeId, answer, questionStatus,
 *                                |                                               |  typeName, questionTrunk, resolution, details:[{questionDetailId,
 *                                |                                               |  questionId, optionIndex, resourceContent}], questions:[QUESTION
 *                                |                                               |  + parentId] (typeId "5" only)}
 * initInteractionDataFromServer  | userId, courseId, page (0.., 10 a page),      | responseList: [{detailId, interactionId, detailStatus, sendTime,
 *                                |  typeId (interaction.typeId "1".."5"),        |  commentRank, interaction:{typeId, courseTimeId, questionId,
 *                                |  interactionName (part of the name);          |  courseId, interactionStatus, interactionName, interactionTrunk,
 *                                |  absent = no filter                           |  details:[{userId, fileUrl}], qtQuestion:QUESTION (optional)}}]
 * initResourceDataFromServer     | userId, courseId, page (0.., 10 a page),      | responseList: [{detailId, sdResourceId, commentRank, detailStatus,
 *                                |  resourceType ("1" 文档, "2" 图片, "3" 音频    |  receiverId, fileUrl, sendDate, downloadStatus, resource:{
 *                                |  and 视频 by mediaName), resourceName (part    |  courseTimeId, resourceId, courseId, sendStatus, resource:{
 *                                |  of the name); absent = no filter             |  resourceName, resourceDescription, resourceUrl, viewUrl, imgUrl,
 *                                |                                               |  unit, contracting, keywords, uploaderName, mediaName, usageName,
 *                                |                                               |  languageName, author, fileSize, uploadTime}}}]
 * initZiceDataFromServer         | userId, courseId                              | responseList: [{testId, testDate, testRank, courseId}]
 * downloadOnclassNodeId          | userId, courseId                              | responseList: [{nodeId, planId, orgId, nodeName, nodeOrder,
 *                                |                                               |  pageNumber (digits)}]
 * HomeworkHuizhiData             | userId, sendId                                | -  (homework becomes sendStatus "R")
 * interactionHuizhiData          | userId, detailId                              | -  (activity detail read)
 * resourceHuizhiData             | userId, detailId                              | -  (resource detail read)
 * getDayitaolunFromServer        | userId, interactionId                         | responseList: [{interactionContent, userName, ts ("S"/"T"),
 *                                |                                               |  sendDate}]
 * commitDayitaolun               | userId, interactionId, content, sendDate      | message (the post then shows in getDayitaolunFromServer)
 * saveInteraction                | userId, detailId, answer, fileUrl ("a,b";     | message (detail becomes detailStatus "D")
 *                                |  absent = none)                               |
 * commitData                     | userId, detailId, data = {detailId,           | message (resource detail becomes detailStatus "D")
 *                                |  feedbackInfo, fileUrl (optional)}            |
 * initNodeFromServer             | userId, courseId                              | responseList: [{nodeId, planId, orgId, nodeName, parentId,
 *                                |                                               |  studyObjective, studyContent, nodeLevel:int, arrangeHour:int,
 *                                |                                               |  nodeOrder:int}]
 * initJiaocaiNodeFromServer      | userId, courseId                              | as initNodeFromServer, plus pageNumber:int
 * downloadJiaocaiKuList          | userId, data = {orgId (optional), courseName  | responseList: [{planId, orgId, courseId, courseName, leaderName,
 *                                |  (optional), page:{begin:int, length:int}}    |  fontImg (absolute http URL: the detail screen shows it as
 *                                |                                               |  it is), startDate}]
 * getxueqiInfo                   | userId                                        | responseList: [{termName, termId}]
 * getkechengInfo                 | userId                                        | responseList: [{courseName, courseId}]
 * getXuexitongjiFromServer       | userId, termId, courseId, startTime, endTime  | responseList: [{courseId, courseName, trackMark,
 *                                | ("yyyy-MM-d 00:00:00"; empty = no filter)     |  trackName, trackLength}]: saveTrack records summed per
 *                                |                                               |  course and trackMark (SLBT in ms)
 * getCourseStructFromServerByOrgId | userId, orgId                               | bare array [{nodeId, planId, orgId, nodeName, nodeLevel,
 *                                |                                               |  parentId, nodeOrder}]
 * GetResourceKuByStructId        | userId, structId, page (0.., 20 a page)       | responseList: [] past the last page, else [{resourceId, mediaId,
 *                                |                                               |  usageId, languageId, sourceId, resourceName, resourceDescription,
 *                                |                                               |  resourceContent, resourceUrl, uploadTime, uploader, approver,
 *                                |                                               |  mainApprover, browsing, downloads, qoutes, rank, resourceRange,
 *                                |                                               |  author, unit, contracting, convertStatus ("0".."3", as the
 *                                |                                               |  filter screen), isDownload, fileSize (bytes, digits only),
 *                                |                                               |  resourceStatus, viewUrl, auditTime, mainAuditTime, keywords,
 *                                |                                               |  imgUrl, commentNumber, orgId, resourceType, uploaderName,
 *                                |                                               |  mediaName, usageName, customTypes, languageName, sourceName,
 *                                |                                               |  senderName, userid, courseName}]
 * stuSaveSignToServer            | userId, signId, signCommand, signQrMsg,       | -
 *                                |  signLongitudeLatitude                        |
 * getTeamsByCoueseId             | userId, courseId, courseTimeId                | responseList: [{teamId, teamName, members:[{userId, userName,
 *                                |                                               |  teamId, roleType ("L" leader)}]}]
 * getHupingRank                  | userId, courseId, courseTimeId                | responseList: ratings this user gave in this lesson
 *                                |                                               |  [{rankId, courseTimeId, rankDate, rankPoint, receiverId}]
 * commitRank                     | userId, receiverId, rankPoint, courseId,      | message
 *                                |  courseTimeId                                 |
 * saveTeacherRateToServer        | userId, data = {studentId, courseId, courseTimeId, teachingAttitude, | message
 *                                |  teachingMethod, professionalSkill, classroomManage, teachingEffect, |
 *                                |  createTime, CMD}                                                   |
 * getMyExamStudentInfo           | userId, examId                                | responseObj: {headImg (path), examName, userName, userCode,
 *                                |                                               |  orgName, roomIndex, roomName, roomNum, examination:{startDate,
 *                                |                                               |  examTime, examDescription (HTML)}}
 * getMyExamBaomingList           | userId                                        | responseList: [{examId, courseName, examName, startDate,
 *                                |                                               |  endDate ("yyyy-MM-dd HH:mm"), roomName, signStudentCount,
 *                                |                                               |  isApplied ("N"/"Y")}]
 * getZhunkaozhengList            | userId                                        | responseList: the exams the user signed up for, rows as above
 * getExamChengjiList             | userId                                        | responseList: [{examId, courseName, examName, startDate, endDate,
 *                                |                                               |  checkStatus ("Y" published), paperRank, usualRank, studentScore,
 *                                |                                               |  studentUsualScore, studentPaperScore (numbers as text)}]
 * uploadBaomingToSever           | userId, examId                                | message "success", "conflict" (time clash) or "fail"
 * saveQingjiaToServer            | userId, data = [{leaverId, courseTimeId,      | message "success", "repeat" (already asked) or "fail"
 *                                |  leaveStart, leaveEnd, leaveReason, typeId}]  |
 * getQingjiaFromServer           | userId                                        | responseList: [{leaveId, leaverId, typeId, courseTimeId,
 *                                |                                               |  leaveStart, leaveEnd, createTime, leaveStatus ("T"/"B"/"W"),
 *                                |                                               |  leaveReason, auditInfo, userName, typeName, courseId, courseName}]
 * </pre>
 */
public class LogicHttpRequest {
	public static final String TAG = LogicHttpRequest.class.toString();
	private static final String PATH = "restful/bs/ds/";
	private static LogicHttpRequest logicHttpRequest = null;

	private LogicHttpRequest() {

	}

	public static synchronized LogicHttpRequest getInstance() {
		if (logicHttpRequest == null) {
			logicHttpRequest = new LogicHttpRequest();
		}
		return logicHttpRequest;
	}

	/* ================================ 工具方法 ================================ */

	private void execute(Runnable runnable) {
		BaseApplication.getFixedThreadPool().execute(runnable);
	}

	/** POST到 restful/bs/ds/方法名，keyValues依次为字段名、值 */
	private String post(String method, String... keyValues) {
		HashMap<String, String> params = new HashMap<String, String>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		String url = common.WebSite + common.ServicePlatform + PATH + method;
		Log.i(TAG, "url is :" + url);
		return HttpRequestHelper.getInstance().postRequest(url, params);
	}

	/** 没有拿到服务器返回（连接失败或http状态码非200） */
	private boolean noReply(String result) {
		return result == null || HttpRequestHelper.HTTP_REQUEST_FAILED.equals(result);
	}

	/** 返回的message，不是json时返回null */
	private String message(String result) {
		try {
			JSONObject jsonObj = JSONObject.parseObject(result);
			return jsonObj == null ? null : jsonObj.getString("message");
		} catch (Exception e) {
			return null;
		}
	}

	private boolean isSuccess(String result) {
		return !noReply(result) && "success".equals(message(result));
	}

	private void send(Handler handler, int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	/* ================================ 首页、课程表、公告 ================================ */

	/**
	 * 获取课程表：0 失败，1 成功（由ParseJsonUtils发送）
	 */
	public void getKechengbiaoFromServer(final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("getKechengbiaoFromServer", "userId", common.userId);
				String message = noReply(result) ? null : message(result);
				if (message == null || "fail".equals(message)) {
					send(handler, 0);
					return;
				}
				// 返回的是完整课程表，先清掉本地的再存
				DBManagerHelper.getInstance().deleteKechengbiaoData(common.userId);
				ParseJsonUtils.getInstance().parseScheduleJsonList(result, handler);
			}
		});
	}

	public void getScheduleFromServerNoToast() {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("getScheduleFromServerNoToast", "userId", common.userId);
				if (noReply(result)) {
					return;
				}
				ParseJsonUtils.getInstance().parseScheduleJsonListNoToast(result);
			}
		});
	}

	/**
	 * 获取选课：0 网络不通畅，1 fail，2 成功，3 为空
	 */
	public void getChooseCourseFromServer(final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("getChooseCourseFromServer", "userId", common.userId);
				if (noReply(result)) {
					send(handler, 0);
					return;
				}
				ParseJsonUtils.getInstance().parseChooseCourseList(result, handler);
			}
		});
	}

	/**
	 * 获取课程对应的教室AP，存入CourseAPTable
	 */
	public void getCourseAPFromServer() {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("getCourseAPFromServer", "userId", common.userId);
				if (noReply(result) || "fail".equals(message(result))) {
					return;
				}
				try {
					JSONArray apArray = JSONObject.parseObject(result).getJSONArray("responseList");
					if (apArray == null) {
						return;
					}
					for (int i = 0; i < apArray.size(); i++) {
						JSONObject apObj = apArray.getJSONObject(i);
						CourseAPModel cap = new CourseAPModel();
						cap.setCourseId(apObj.getString("courseId"));
						cap.setSsid(apObj.getString("ssid"));
						cap.setRssi(apObj.getString("rssi"));
						DBManagerHelper.getInstance().insertCourseAPTable(cap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取公告：0 网络不通畅，1 fail，2 成功
	 */
	public void getAllGonggaoFromServer(final Handler handler, final int page) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("getAllGonggaoFromServer", "userId", common.userId, "page", page + "");
				if (noReply(result)) {
					send(handler, 0);
					return;
				}
				ParseJsonUtils.getInstance().parseAllGonggaoJsonList(result, handler);
			}
		});
	}

	/**
	 * 公告已读。handler：没有调用者传入，不使用
	 */
	public void noticeReaded(final String noticeId, Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				post("noticeReaded", "userId", common.userId, "noticeId", noticeId);
			}
		});
	}

	/* ================================ 设置、通讯录 ================================ */

	/**
	 * 更新头像地址：2 成功，-2 失败
	 */
	public void uploadPortraitToServer(final String remotePath, final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("uploadPortraitToServer", "userId", common.userId, "userPhoto", remotePath);
				send(handler, isSuccess(result) ? 2 : -2);
			}
		});
	}

	/**
	 * 修改密码：0 网络不通畅，1 成功，2 失败
	 */
	public void modifyPasswordToServer(final Handler handler, Context context, final String newPassword) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("modifyPasswordToServer", "userId", common.userId, "password", newPassword);
				if (noReply(result)) {
					send(handler, 0);
				} else if (isSuccess(result)) {
					// 需要重新登录，不再自动登录
					SPUtil.recordStringValue("userPassword", null);
					send(handler, 1);
				} else {
					send(handler, 2);
				}
			}
		});
	}

	/**
	 * 获取通讯录：1 成功，2 失败
	 */
	public void getUsersFromServer(final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("getUsersFromServer", "userId", common.userId);
				if (noReply(result)) {
					send(handler, 2);
					return;
				}
				ParseJsonUtils.getInstance().parseAllUsersJsonList(result, handler);
			}
		});
	}

	/**
	 * 获取一个教师的资料存入greenDao：2 成功，-2 失败
	 */
	public void getUsersFromServerBackground(final String userId, final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("getUsersFromServerBackground", "userId", userId);
				if (!noReply(result) && !"fail".equals(message(result))) {
					try {
						JSONObject userObj = JSONObject.parseObject(result).getJSONObject("responseObj");
						if (userObj != null) {
							KCBTeacherDataModel teacher = new KCBTeacherDataModel();
							teacher.setUserId(userObj.getString("userId"));
							teacher.setUserName(userObj.getString("userName"));
							BaseApplication.getDaoSession().getKCBTeacherDataModelDao().insertOrReplace(teacher);
							send(handler, 2);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				send(handler, -2);
			}
		});
	}

	/**
	 * 获取组织机构：1 成功，2 失败
	 */
	public void getOrgInfoFromServer(final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("getOrgInfoFromServer", "userId", common.userId);
				if (noReply(result)) {
					send(handler, 2);
					return;
				}
				ParseJsonUtils.getInstance().parseOrgInfoJsonList(result, handler);
			}
		});
	}

	/* ================================ 记录上传 ================================ */

	public void uploadMacAddress(final String json) {
		execute(new Runnable() {
			@Override
			public void run() {
				post("uploadMacAddress", "data", json);
			}
		});
	}

	/**
	 * 记录用户轨迹到本地GuijiTable，本地条数达到uploadCount时上传，上传成功后删除本地记录
	 */
	public void recordUserGuiji(final String operAction, final String operObject, final int uploadCount) {
		final String userId = common.userId;
		// 登录前还没有用户
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		execute(new Runnable() {
			@Override
			public void run() {
				GuijiModel gm = new GuijiModel();
				gm.setUserId(userId);
				gm.setLogTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				gm.setIpAddress("");
				gm.setUserDevice(common.mPhoneBrand + " " + common.mPhoneModel);
				gm.setOperObject(operObject);
				gm.setObjectId("");
				gm.setCourseId(common.courseId);
				gm.setOperAction(operAction);
				gm.setProductName("ms");
				DBManagerHelper.getInstance().insertGuijiTable(gm);

				List<GuijiModel> guijiList = DBManagerHelper.getInstance().getGuijiByUserId(userId);
				if (guijiList == null || guijiList.size() < uploadCount) {
					return;
				}
				JSONArray guijiArr = new JSONArray();
				for (GuijiModel guiji : guijiList) {
					JSONObject obj = new JSONObject();
					obj.put("userId", guiji.getUserId());
					obj.put("logTime", guiji.getLogTime());
					obj.put("ipAddress", guiji.getIpAddress());
					obj.put("userDevice", guiji.getUserDevice());
					obj.put("operObject", guiji.getOperObject());
					obj.put("objectId", guiji.getObjectId());
					obj.put("courseId", guiji.getCourseId());
					obj.put("operAction", guiji.getOperAction());
					obj.put("productName", guiji.getProductName());
					guijiArr.add(obj);
				}
				if (isSuccess(post("recordUserGuiji", "data", guijiArr.toJSONString()))) {
					DBManagerHelper.getInstance().deleteGuijiByUserId(userId);
				}
			}
		});
	}

	/**
	 * 上传本地的点赞记录，成功后删除
	 */
	public void uploadDianzanInfo() {
		final String userId = common.userId;
		execute(new Runnable() {
			@Override
			public void run() {
				List<DianzanModel> dmList = DBManagerHelper.getInstance().getAllDianzan(userId);
				if (dmList == null) {
					return;
				}
				JSONArray dzArr = new JSONArray();
				for (DianzanModel dm : dmList) {
					JSONObject obj = new JSONObject();
					obj.put("courseId", dm.getCourseId());
					obj.put("courseTimeId", dm.getCourseTimeId());
					obj.put("createTime", dm.getCreateTime());
					obj.put("senderId", dm.getSenderId());
					dzArr.add(obj);
				}
				if (isSuccess(post("uploadDianzanInfo", "data", dzArr.toJSONString()))) {
					DBManagerHelper.getInstance().deleteAllDianzanData(userId);
				}
			}
		});
	}

	/**
	 * 手动上报出勤：1 成功，0 失败，2 网络不通畅
	 */
	public void uploadAttendanceShoudong(final Handler handler, Context context, final AttendanceCountModel acm) {
		execute(new Runnable() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				obj.put("userId", acm.getUser_id());
				obj.put("reportId", acm.getReport_id());
				obj.put("courseId", acm.getCourse_id());
				obj.put("reportDay", acm.getReport_day());
				obj.put("startTime", acm.getStart_time());
				obj.put("endTime", acm.getEnd_time());
				obj.put("totalMinutes", acm.getTotal_minutes());
				String result = post("uploadAttendanceShoudong", "data", obj.toJSONString());
				if (noReply(result)) {
					send(handler, 2);
				} else {
					send(handler, isSuccess(result) ? 1 : 0);
				}
			}
		});
	}

	/* ================================ 课程：作业、活动、资源、自测 ================================ */

	/**
	 * 作业列表：210002 成功，210003 失败
	 */
	public void initHomeWorkDataFromServer(final Handler handler, final int page, final String courseId,
			final String homeworkName) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("initHomeWorkDataFromServer", "userId", common.userId, "page", page + "",
						"courseId", courseId, "homeworkName", homeworkName);
				if (noReply(result)) {
					send(handler, 210003);
					return;
				}
				ParseJsonUtils.getInstance().parseHomeworkJsonList(result, handler, page, courseId);
			}
		});
	}

	/**
	 * 活动列表：210003 成功，210004 失败
	 */
	public void initInteractionDataFromServer(final Handler handler, final int page, final String typeId,
			final String interactionName) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("initInteractionDataFromServer", "userId", common.userId, "courseId",
						common.courseId, "page", page + "", "typeId", typeId, "interactionName", interactionName);
				if (noReply(result)) {
					send(handler, 210004);
					return;
				}
				ParseJsonUtils.getInstance().parseHuodongJsonList(result, handler, page);
			}
		});
	}

	/**
	 * 资源列表：210001 成功，210002 失败
	 */
	public void initResourceDataFromServer(final Handler handler, final int page, final String resourceType,
			final String resourceName) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("initResourceDataFromServer", "userId", common.userId, "courseId",
						common.courseId, "page", page + "", "resourceType", resourceType, "resourceName", resourceName);
				if (noReply(result)) {
					send(handler, 210002);
					return;
				}
				ParseJsonUtils.getInstance().parseResourcesJsonList(result, handler, page);
			}
		});
	}

	/**
	 * 自测记录：210004 成功，210005 失败
	 */
	public void initZiceDataFromServer(final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("initZiceDataFromServer", "userId", common.userId, "courseId", common.courseId);
				if (noReply(result)) {
					send(handler, 210005);
					return;
				}
				ParseJsonUtils.getInstance().parseZiceJsonList(result, handler);
			}
		});
	}

	/**
	 * 课堂教材节点：100001 网络不通畅，其余由ParseJsonUtils发送
	 */
	public void downloadOnclassNodeId(final Handler handler, final String courseId, final Context context) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("downloadOnclassNodeId", "userId", common.userId, "courseId", courseId);
				if (noReply(result)) {
					send(handler, 100001);
					return;
				}
				ParseJsonUtils.getInstance().parseOnclassNodeIdJsonList(result, handler, courseId, context);
			}
		});
	}

	/** 作业回执（已查看） */
	public void HomeworkHuizhiData(final String sendId) {
		execute(new Runnable() {
			@Override
			public void run() {
				post("HomeworkHuizhiData", "userId", common.userId, "sendId", sendId);
			}
		});
	}

	/** 活动回执（已查看） */
	public void interactionHuizhiData(final String detailId) {
		execute(new Runnable() {
			@Override
			public void run() {
				post("interactionHuizhiData", "userId", common.userId, "detailId", detailId);
			}
		});
	}

	/** 资源回执（已查看） */
	public void resourceHuizhiData(final String detailId) {
		execute(new Runnable() {
			@Override
			public void run() {
				post("resourceHuizhiData", "userId", common.userId, "detailId", detailId);
			}
		});
	}

	/**
	 * 答疑讨论列表：0 网络访问失败，1 http非200，2 返回fail，3 成功
	 */
	public void getDayitaolunFromServer(final String interactionId, final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("getDayitaolunFromServer", "userId", common.userId, "interactionId", interactionId);
				if (result == null) {
					send(handler, 0);
				} else if (HttpRequestHelper.HTTP_REQUEST_FAILED.equals(result)) {
					send(handler, 1);
				} else if ("fail".equals(message(result))) {
					send(handler, 2);
				} else {
					ParseJsonUtils.getInstance().parseDayitaolunList(result, handler, interactionId);
				}
			}
		});
	}

	/**
	 * 提交答疑讨论：1103 成功，1104 失败，1105 网络不通畅
	 */
	public void commitDayitaolun(final String interactionId, final String content, final String sendDate,
			final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("commitDayitaolun", "userId", common.userId, "interactionId", interactionId,
						"content", content, "sendDate", sendDate);
				sendCommitResult(result, handler);
			}
		});
	}

	/**
	 * 提交活动答案：1103 成功，1104 失败，1105 网络不通畅
	 */
	public void saveInteraction(final String detailId, final String answer, final String fileUrl,
			final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("saveInteraction", "userId", common.userId, "detailId", detailId, "answer",
						answer, "fileUrl", fileUrl);
				sendCommitResult(result, handler);
			}
		});
	}

	private void sendCommitResult(String result, Handler handler) {
		if (result == null) {
			send(handler, 1105);
		} else {
			send(handler, isSuccess(result) ? 1103 : 1104);
		}
	}

	/**
	 * 提交资源反馈：503 成功，603 失败，10001 连接服务器失败
	 */
	public void commitData(final String dataJson, final Handler handler, final String detailId) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("commitData", "userId", common.userId, "detailId", detailId, "data", dataJson);
				if (result == null) {
					send(handler, 10001);
				} else {
					send(handler, isSuccess(result) ? 503 : 603);
				}
			}
		});
	}

	/* ================================ 自测知识点、教材库、资源库、学习统计 ================================ */

	/**
	 * 知识点：1212 网络不通畅，其余由ParseJsonUtils发送
	 */
	public void initNodeFromServer(final String courseId, final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("initNodeFromServer", "userId", common.userId, "courseId", courseId);
				if (noReply(result)) {
					send(handler, 1212);
					return;
				}
				ParseJsonUtils.getInstance().parseNodeJsonList(result, handler);
			}
		});
	}

	/**
	 * 教材目录：2 成功，1 失败
	 */
	public void initJiaocaiNodeFromServer(final String courseId, final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("initJiaocaiNodeFromServer", "userId", common.userId, "courseId", courseId);
				if (noReply(result)) {
					send(handler, 1);
					return;
				}
				ParseJsonUtils.getInstance().parseJiaocaiNodeJsonList(result, handler, courseId);
			}
		});
	}

	/**
	 * 教材库列表：14 网络不通畅，13 http非200，其余由ParseJsonUtils发送
	 */
	public void downloadJiaocaiKuList(final Handler handler, final org.json.JSONObject obj) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("downloadJiaocaiKuList", "userId", common.userId, "data", obj.toString());
				if (result == null) {
					send(handler, 14);
				} else if (HttpRequestHelper.HTTP_REQUEST_FAILED.equals(result)) {
					send(handler, 13);
				} else {
					ParseJsonUtils.getInstance().parseJiaocaikuJsonList(result, handler);
				}
			}
		});
	}

	/** 学期列表：2，Bundle "strResult" 为返回的json */
	public void getxueqiInfo(final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				sendStrResult(post("getxueqiInfo", "userId", common.userId), handler);
			}
		});
	}

	/** 课程列表：2，Bundle "strResult" 为返回的json */
	public void getkechengInfo(final Handler handler, final String userId) {
		execute(new Runnable() {
			@Override
			public void run() {
				sendStrResult(post("getkechengInfo", "userId", userId), handler);
			}
		});
	}

	/** 学习统计：2，Bundle "strResult" 为返回的json；1 没有返回 */
	public void getXuexitongjiFromServer(final Handler handler, final String termId, final String courseId,
			final String startTime, final String endTime) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("getXuexitongjiFromServer", "userId", common.userId, "termId", termId,
						"courseId", courseId, "startTime", startTime, "endTime", endTime);
				if (noReply(result)) {
					send(handler, 1);
				} else {
					sendStrResult(result, handler);
				}
			}
		});
	}

	private void sendStrResult(String result, Handler handler) {
		if (noReply(result) || handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(2);
		Bundle bundle = new Bundle();
		bundle.putString("strResult", result);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * 资源库课程结构：111 有，112 为空，100001 网络不通畅
	 */
	public void getCourseStructFromServerByOrgId(final String orgId, final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("getCourseStructFromServerByOrgId", "userId", common.userId, "orgId", orgId);
				if (noReply(result)) {
					send(handler, 100001);
					return;
				}
				ParseJsonUtils.getInstance().parseCourseStructJsonList(result, handler);
			}
		});
	}

	/**
	 * 资源库一页：121 还有下一页，122 结束，123 fail，100001 网络不通畅
	 */
	public void GetResourceKuByStructId(final Handler handler, final String structId, final int page) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("GetResourceKuByStructId", "userId", common.userId, "structId", structId,
						"page", page + "");
				if (noReply(result)) {
					send(handler, 100001);
					return;
				}
				ParseJsonUtils.getInstance().parseResourceKuJsonList(result, handler);
			}
		});
	}

	/* ================================ 课堂：签到、互评、评价 ================================ */

	/**
	 * 签到。handler：没有调用者传入，不使用
	 */
	public void stuSaveSignToServer(Handler handler, final String signId, final String signCommand,
			final String signQrMsg, final String signLongitudeLatitude) {
		execute(new Runnable() {
			@Override
			public void run() {
				post("stuSaveSignToServer", "userId", common.userId, "signId", signId, "signCommand", signCommand,
						"signQrMsg", signQrMsg, "signLongitudeLatitude", signLongitudeLatitude);
			}
		});
	}

	/**
	 * 本课程的小组：1（obj为List&lt;TeamModel&gt;），-22 不是小组成员，-11 失败
	 */
	public void getTeamsByCoueseId(final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("getTeamsByCoueseId", "userId", common.userId, "courseId", common.courseId,
						"courseTimeId", common.courseTimeId);
				if (noReply(result) || "fail".equals(message(result))) {
					send(handler, -11);
					return;
				}
				List<TeamModel> tmList = new ArrayList<TeamModel>();
				boolean isMember = false;
				try {
					JSONArray teamArr = JSONObject.parseObject(result).getJSONArray("responseList");
					for (int i = 0; teamArr != null && i < teamArr.size(); i++) {
						JSONObject teamObj = teamArr.getJSONObject(i);
						TeamModel tm = new TeamModel();
						tm.setTeamId(teamObj.getString("teamId"));
						tm.setTeamName(teamObj.getString("teamName"));
						List<TeamMemberModel> tmmList = new ArrayList<TeamMemberModel>();
						JSONArray memberArr = teamObj.getJSONArray("members");
						for (int j = 0; memberArr != null && j < memberArr.size(); j++) {
							JSONObject memberObj = memberArr.getJSONObject(j);
							TeamMemberModel tmm = new TeamMemberModel();
							tmm.setUserId(memberObj.getString("userId"));
							tmm.setUserName(memberObj.getString("userName"));
							tmm.setTeamId(memberObj.getString("teamId"));
							tmm.setRoleType(memberObj.getString("roleType"));
							tmmList.add(tmm);
							if (tmm.getUserId() != null && tmm.getUserId().equals(common.userId)) {
								isMember = true;
							}
						}
						tm.setTmmList(tmmList);
						tmList.add(tm);
					}
				} catch (Exception e) {
					e.printStackTrace();
					send(handler, -11);
					return;
				}
				if (!isMember) {
					send(handler, -22);
					return;
				}
				if (handler != null) {
					Message msg = handler.obtainMessage(1);
					msg.obj = tmList;
					handler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * 本节课已评价的同学，存入TeamPingfenActivity.beRankedUser：11 成功，-11 失败
	 */
	public void getHupingRank(final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("getHupingRank", "userId", common.userId, "courseId", common.courseId,
						"courseTimeId", common.courseTimeId);
				if (noReply(result) || "fail".equals(message(result))) {
					send(handler, -11);
					return;
				}
				try {
					JSONArray rankArr = JSONObject.parseObject(result).getJSONArray("responseList");
					TeamPingfenActivity.beRankedUser.clear();
					for (int i = 0; rankArr != null && i < rankArr.size(); i++) {
						JSONObject rankObj = rankArr.getJSONObject(i);
						HupingModel hm = new HupingModel(rankObj.getString("courseTimeId"),
								rankObj.getString("rankDate"), rankObj.getString("rankId"),
								rankObj.getString("rankPoint"), rankObj.getString("receiverId"));
						TeamPingfenActivity.beRankedUser.put(hm.getReceiverId(), hm);
					}
				} catch (Exception e) {
					e.printStackTrace();
					send(handler, -11);
					return;
				}
				send(handler, 11);
			}
		});
	}

	/**
	 * 互评打分：101 成功，-11 失败
	 */
	public void commitRank(final String receiverId, final int point, final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("commitRank", "userId", common.userId, "receiverId", receiverId, "rankPoint",
						point + "", "courseId", common.courseId, "courseTimeId", common.courseTimeId);
				send(handler, isSuccess(result) ? 101 : -11);
			}
		});
	}

	/**
	 * 评价教师：1 成功，0 失败
	 */
	public void saveTeacherRateToServer(final String dataJson, final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("saveTeacherRateToServer", "userId", common.userId, "data", dataJson);
				send(handler, isSuccess(result) ? 1 : 0);
			}
		});
	}

	/* ================================ 考试、请假 ================================ */

	/**
	 * 考生信息：0 网络不通畅，1 获取出错，2 成功（Bundle "responseObj"）
	 */
	public void getMyExamStudentInfo(final Handler handler, final String examId) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("getMyExamStudentInfo", "userId", common.userId, "examId", examId);
				if (noReply(result)) {
					send(handler, 0);
					return;
				}
				String responseObj = null;
				try {
					JSONObject jsonObj = JSONObject.parseObject(result);
					if (!"fail".equals(jsonObj.getString("message"))) {
						responseObj = jsonObj.getString("responseObj");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (responseObj == null) {
					send(handler, 1);
				} else if (handler != null) {
					Message msg = handler.obtainMessage(2);
					Bundle bundle = new Bundle();
					bundle.putString("responseObj", responseObj);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		});
	}

	/** 报名列表：0 网络不通畅，1 fail，2 成功 */
	public void getMyExamBaomingList(final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("getMyExamBaomingList", "userId", common.userId);
				if (checkExamReply(result, handler)) {
					ParseJsonUtils.getInstance().parseBaomingList(result, handler);
				}
			}
		});
	}

	/** 准考证列表：0 网络不通畅，1 fail，2 成功 */
	public void getZhunkaozhengList(final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("getZhunkaozhengList", "userId", common.userId);
				if (checkExamReply(result, handler)) {
					ParseJsonUtils.getInstance().parseZhunkaozhengList(result, handler);
				}
			}
		});
	}

	/** 成绩列表：0 网络不通畅，1 fail，2 成功 */
	public void getExamChengjiList(final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("getExamChengjiList", "userId", common.userId);
				if (checkExamReply(result, handler)) {
					ParseJsonUtils.getInstance().parseKaoshiChengjiList(result, handler);
				}
			}
		});
	}

	private boolean checkExamReply(String result, Handler handler) {
		if (noReply(result)) {
			send(handler, 0);
			return false;
		}
		if ("fail".equals(message(result))) {
			send(handler, 1);
			return false;
		}
		return true;
	}

	/**
	 * 考试报名：7 成功，6 考试冲突，5 网络不通畅
	 */
	public void uploadBaomingToSever(final Handler handler, final String examId) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("uploadBaomingToSever", "userId", common.userId, "examId", examId);
				if (noReply(result)) {
					send(handler, 5);
				} else if (isSuccess(result)) {
					common.baomingExamId = examId;
					send(handler, 7);
				} else {
					send(handler, 6);
				}
			}
		});
	}

	/**
	 * 请假：10000 成功，10001 网络未连接，10002 http请求失败，10003 fail，10004 重复请假
	 */
	public void saveQingjiaToServer(final Handler handler, final String jsonArray) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("saveQingjiaToServer", "userId", common.userId, "data", jsonArray);
				if (result == null) {
					send(handler, 10001);
				} else if (HttpRequestHelper.HTTP_REQUEST_FAILED.equals(result)) {
					send(handler, 10002);
				} else if (isSuccess(result)) {
					send(handler, 10000);
				} else if ("repeat".equals(message(result))) {
					send(handler, 10004);
				} else {
					send(handler, 10003);
				}
			}
		});
	}

	/**
	 * 请假记录：100000 成功，100001 超时，100002 失败
	 */
	public void getQingjiaFromServer(final Handler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				String result = post("getQingjiaFromServer", "userId", common.userId);
				if (result == null) {
					send(handler, 100001);
				} else if (noReply(result) || "fail".equals(message(result))) {
					send(handler, 100002);
				} else {
					ParseJsonUtils.getInstance().parseQingjiaList(result, handler);
				}
			}
		});
	}
}
