package com.syverio.C_WebServicesTools;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 签到、浏览时长接口（Retrofit），base url 为 common.nWebSite。
 *
 * <pre>
 * Every call: HTTP POST {common.nWebSite}{path}, body = JSON text (Content-Type text/plain),
 * reply = JSON text.
 *
 * method                      | path                                     | body                                   | reply
 * getSignRange                | restful/bs/sign/getSignRange             | {}                                     | {"code":200, "data":{"dataValue":"<metres>"}}
 * studentSign                 | restful/bs/sign/studentSign              | {signId, signStatus:"9"}               | {"code":200|other, "message"}
 * getSignDetailInfoByCourseId | restful/bs/sign/getSignDetailInfoByCourseId | {userId, courseId, courseTimeId}    | {"code":200, "data":{courseName, signPercent, teacherName,
 *                             |                                          |                                        |  courseDistrict, maxSignCount:int, courseTime, courseCode, courseId,
 *                             |                                          |                                        |  courseTimeId, latedCount, launchCount, leaveCount, leaveEarlyCount,
 *                             |                                          |                                        |  signedCount, totalCount, truancyCount, unSignedCount, userId,
 *                             |                                          |                                        |  detailsList:[{signId, signStatus, enableSignTimeStart,
 *                             |                                          |                                        |  enableSignTimeEnd, currentSignTime, signTime, courseId, courseTimeId,
 *                             |                                          |                                        |  createTime, msgId, orgId, termId, userId, counts}]}}
 * getStudentSignInfoByDate    | restful/bs/sign/getStudentSignInfoByDate | {userId, dateTime:"yyyy-MM-dd"}        | {"code":200, "message", "data":{signedCount:int, totalCount:int,
 *                             |                                          |                                        |  signPercent, latedCount, msgList:[{courseId, courseCode, courseName,
 *                             |                                          |                                        |  courseTime ("yyyy-MM-dd HH:mm-yyyy-MM-dd HH:mm"), courseTimeId,
 *                             |                                          |                                        |  courseDistrict, teacherName, maxSignCount:int, launchCount:int,
 *                             |                                          |                                        |  signId, signInfo (both "" unless a sign-in is open: its signId and
 *                             |                                          |                                        |  "signType|command or QR text|deadline yyyy-MM-dd HH:mm:ss|lng,lat"),
 *                             |                                          |                                        |  detailsList:[{signStatus}]}]}}
 * sendViewTime                | restful/bs/view/sendViewTime             | {resourceId, studentId, startTime,     | not read
 *                             |                                          |  endTime, viewType ("R" resource, "B" book)} |
 * </pre>
 * The field lists are what the callers (E_SignSystem, T1ResourceDetailActivity,
 * BookSingleActivity) send and read.
 */
public interface MStudentInterface {

    @POST("restful/bs/sign/getSignRange")
    Call<String> getSignRange(@Body RequestBody body);

    @POST("restful/bs/sign/studentSign")
    Call<String> studentSign(@Body RequestBody body);

    @POST("restful/bs/sign/getSignDetailInfoByCourseId")
    Call<String> getSignDetailInfoByCourseId(@Body RequestBody body);

    @POST("restful/bs/sign/getStudentSignInfoByDate")
    Call<String> getStudentSignInfoByDate(@Body RequestBody body);

    @POST("restful/bs/view/sendViewTime")
    Call<String> sendViewTime(@Body RequestBody body);
}
