/*
 * Global constants and runtime state as public static fields shared across the whole process, with
 * no methods. NetUtil.setLocalOrRemoteAddr overwrites the WebSite, nWebSite, TCP and FTP fields,
 * Utils.setAppRootPath fills appRootPath, and Utils.sendMail uses applicationContext. Nothing here
 * persists values, so they last only as long as the process.
 */
package com.syverio;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.syverio.D_Models.ChooseCourseModel;
import com.syverio.D_Models.CourseScheduleModel;
import com.syverio.D_Models.DoubleViewFrameLayoutModel;
import com.syverio.D_Models.SingleViewModel;
import com.syverio.Utils.OrignBook.htmlparser.html.node.PageNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局常量与运行状态。
 * 服务器地址在选择学校并登录后由 NetUtil.setLocalOrRemoteAddr 重新设置，下面的值只是选择学校之前的默认值。
 */
public class common {

    //=========================== 环境与配置 ===========================
    public static Context applicationContext;

    /** 平台地址，不带末尾的 "/"，例如 http://127.0.0.1:8080 */
    public static String WebSite = "http://127.0.0.1:8080";
    public static String ServicePlatform = "/ServicePlatform/";
    /** 第二套接口地址，接在 WebSite 后面，末尾带 "/" */
    public static String SecInterfaceAddress = "/ServicePlatform/restful/bs/ds/";
    /** Retrofit 的 baseUrl，末尾必须带 "/" */
    public static String nWebSite = "http://127.0.0.1:8080/";
    /**
     * Host only, with no scheme and no port; TCPPort holds the port separately.
     */
    public static String TCPWebSite = "127.0.0.1";
    public static int TCPPort = 5672;
    public static String ftpWebSite = "127.0.0.1";
    public static int FTPPort = 21;

    /** 本地文件根目录（末尾带 "/"），由 Utils.setAppRootPath() 设置 */
    public static String appRootPath;
    public static String dbName = "hxmonline.db";
    public static int sqlVersion = 1;
    public static String dbNameGreen = "hxmonline-green.db";

    //百度人脸识别
    public static String licenseID = "hxmonline-face-android";
    public static String licenseFileName = "idl-license.face-android";
    /**
     * Starts as an empty list, so it can be iterated before anything is added.
     */
    public static List<LivenessTypeEnum> livenessList = new ArrayList<LivenessTypeEnum>();
    public static String access_token;

    /**
     * Date-time pattern down to milliseconds, with three S digits.
     */
    public static String strDateFormateMillSec = "yyyy-MM-dd HH:mm:ss.SSS";

    //学校的连接设置（ChooseSchoolActivity）
    public static String localWebSiteWithOutPort;
    /**
     * These names match the SPUtil keys that NetUtil.setLocalOrRemoteAddr reads, such as
     * "localWebSiteWithOutPort" and "localWebSitePort", but that method reads SPUtil, not these
     * fields. Web ports are strings here, while the FTP and TCP ports are ints.
     */
    public static String localWebSitePort;
    public static int localFTPPort;
    public static String localTCPWebSite;
    public static int localTCPPort;
    public static String nLocalWebIp;
    public static int nLocalWebPort;
    public static String mLocalWebIp;
    public static int mLocalWebPort;

    /**
     * The same settings for the remote deployment, which setLocalOrRemoteAddr chooses for any
     * argument other than 1.
     */
    public static String remoteWebSiteWithOutPort;
    public static String remoteWebSitePort;
    public static int remoteFTPPort;
    public static String remoteTCPWebSite;
    public static int remoteTCPPort;
    public static String nRemoteWebIp;
    public static int nRemoteWebPort;
    public static String mRemoteWebIp;
    public static int mRemoteWebPort;

    public static String ftpType;
    public static String ftpUserName;
    public static String ftpUserPass;

    //手机信息
    public static int mScreenWidth;
    public static int mScreenHeight;
    public static long mDensity;
    public static String mPhoneModel;
    public static String mPhoneBrand;
    public static String mMacLocation;

    //百度定位，0表示还没有定位结果
    public static double mLatitudeMessage = 0;
    public static double mLongitudeMessage = 0;

    //版本更新
    public static int updateVersionCode;
    public static String appDownloadURL;

    //=========================== 用户与上课状态 ===========================
    public static String userId;
    public static String userAccount;
    public static String userName;
    public static String termStart;
    public static String termEnd;
    public static String termId;
    public static String courseId;
    public static String courseTimeId;

    public static CourseScheduleModel onClassKCB;
    public static CourseScheduleModel calcChuqinlvKCB;
    public static String onClassCourseName;
    public static String onClassTeacherId;
    public static String onClassTeacherName;
    public static String qktCourseName;
    public static String userMiyao;
    /**
     * Starts as an empty list, while dianzanTimeList below starts null and must be assigned before
     * anything is added to it.
     */
    public static List<String> qktMiyao = new ArrayList<String>();

    /**
     * Connection and screen-state flags all start false.
     */
    public static boolean isConnectToTeacher = false;
    public static boolean isDingshiqiCourseStart = false;
    public static boolean isConnectingQKT = false;
    public static boolean isConnectQKT = false;
    public static boolean isResume = false;
    public static boolean isTopActivity = false;
    public static boolean isOnFrontOfApp = false;
    public static boolean isOnclassFrgActivity = false;

    public static String connectingQKTTime;
    public static String pauseTime;
    public static String onOffClassTimeStamp;

    /**
     * Counters start at 0; nothing in this class resets them.
     */
    public static int jushouCount = 0;
    public static int dianzanCount = 0;
    public static List<String> dianzanTimeList;
    /** 本节课总时长（分钟） */
    public static long kechengZongShijian = 0;

    //签到
    public static int qiandaoTime;
    public static int leftTime;
    public static int listLeftTime;
    public static String signId;
    public static String signCommand;
    public static String signCourseName;
    public static String signDistrictName;
    public static String signStartTime;
    public static String signEndTime;
    public static String signType;
    public static String signLongitudeLatitude;
    public static String signQrMsg;
    public static String signCourseTimeId;
    public static String teacherName;
    public static String baomingExamId;

    /**
     * These start as "" rather than null.
     */
    public static String url = "";
    public static String zuboPath = "";

    public static ChooseCourseModel zixueChooseCourse;
    public static boolean isChooseCourseClickHomeWorkItem = false;
    public static boolean sss = false;
    public static boolean isChildViewClicked = false;
    public static boolean userClickStopSyncWanzhengban = false;
    public static boolean isInResourceDetailWhileDownloadResource = false;

    //=========================== 电子书 ===========================
    public static boolean isDanyeOpen = false;
    public static int currentPage = 0;
    public static int widthPixel;
    public static int heightPixel;
    public static float xScaled;
    public static float yScaled;
    public static int landscapeWidthPixel;
    public static int landscapeHeightPixel;
    public static float landscapeXScaled;
    public static float landscapeYScaled;
    public static LinearLayout shangbian;
    public static RelativeLayout xiabian;
    /**
     * Parsed pages keyed by string; because the map is static, entries stay for the life of the
     * process unless removed.
     */
    public static Map<String, List<PageNode>> alreadyParsePages = new HashMap<String, List<PageNode>>();
    /**
     * Both lists start empty and are shared by every reader in the process.
     */
    public static List<SingleViewModel> videoPlayerList = new ArrayList<SingleViewModel>();
    public static List<DoubleViewFrameLayoutModel> doubleFrameLayoutM = new ArrayList<DoubleViewFrameLayoutModel>();
}
