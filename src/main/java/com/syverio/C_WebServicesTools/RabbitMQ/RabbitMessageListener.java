/*
 * Consumes classroom messages from a RabbitMQ channel, drops duplicate and stale ones, and turns
 * each remaining command into local database writes, changes to shared fields on common, and
 * notifications to screens. handleDelivery holds one lock while it decodes the body as UTF-8 and
 * acknowledges it. It then handles the plain text done, checks the message UUID against stored
 * RQMessageModel rows, and applies the on/off-class timestamp rule and an optional distance rule
 * before switching on the integer CMD field. Each operateCMD method reads its own fields and
 * writes through DBManagerHelper or SPUtil. It reaches the UI through two separate EventBus
 * libraries and through system broadcasts, many of which go out only when a given activity is on
 * top. Several handlers store values on common just before broadcasting, because the intents do
 * not carry those values.
 */
package com.syverio.C_WebServicesTools.RabbitMQ;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.syverio.A_Activity.ActivityMain;
import com.syverio.A_Activity.OriginalBook.BookSingleActivity;
import com.syverio.A_Activity.T1CourseActivities.T1HomeworkDetailActivity;
import com.syverio.A_Activity.T1CourseActivities.T1HuodongDetailActivity;
import com.syverio.A_Activity.T1CourseActivities.T1ResourceDetailActivity;
import com.syverio.A_Activity.Zhengzaishangke.OnClassFragmentActivity;
import com.syverio.A_Activity.Zhengzaishangke.RTMPPlayer;
import com.syverio.A_Activity.Zhengzaishangke.ShangwangActivity;
import com.syverio.A_Activity.Zhengzaishangke.VitamioMediaPlayer;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.ParseJsonUtils;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.CourseScheduleModel;
import com.syverio.D_Models.DayitaolunModel;
import com.syverio.D_Models.FirstEvent;
import com.syverio.D_Models.HomeworkModel;
import com.syverio.D_Models.HuodongModel;
import com.syverio.D_Models.KechengbiaoModel;
import com.syverio.D_Models.MessageEvent;
import com.syverio.D_Models.QiandaoJiluModel;
import com.syverio.D_Models.RQMessageModel;
import com.syverio.D_Models.ResourceModel;
import com.syverio.E_SignSystem.activity.SignDetailActivity;
import com.syverio.E_SignSystem.activity.StudentSignRecordListActivity;
import com.syverio.E_SignSystem.dialog.StudentSignDialog;
import com.syverio.Utils.GreenDao.RQMessageModelDao;
import com.syverio.Utils.ToolUtils.DateUtil;
import com.syverio.Utils.ToolUtils.DateUtilYMDHMS;
import com.syverio.Utils.ToolUtils.FileUtil;
import com.syverio.Utils.ToolUtils.RHILogicUtil;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.Utils;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.common;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.ypy.eventbus.EventBus;

import java.io.IOException;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A DefaultConsumer subclass; the RabbitMQ client calls handleDelivery for each message delivered
 * to this consumer.
 */
public class RabbitMessageListener extends DefaultConsumer {

    public static String TAG = RabbitMessageListener.class.getSimpleName();

    /**
     * Resolved once per listener when it is constructed, so the application's DaoSession must
     * already exist by then. Holds one row per handled message UUID and is used as the duplicate
     * filter in handleDelivery.
     */
    RQMessageModelDao rqmDao = BaseApplication.getDaoSession().getRQMessageModelDao();
    /**
     * Per-instance lock: it serializes deliveries that reach this object only, not other listeners
     * or other code that changes the fields on common.
     */
    Lock lock = new ReentrantLock();

    /**
     * The channel passed here is both the consumer's own channel and the one used for basicAck. An
     * AMQP delivery tag is valid only on the channel that delivered it, so the caller should
     * consume on this same channel.
     */
    public RabbitMessageListener(Channel sendACKchannel) {
        // 需要给一个channel，通过channel发送ack消息
        super(sendACKchannel);

        // Assigned after super(...), since nothing may run before the superclass constructor; the
        // field is declared further down, which Java permits.
        sendACKChannel = sendACKchannel;

    }

    /**
     * 用于发送ack回执的通道
     */
    Channel sendACKChannel;

    /**
     * <p>
     * 消息处理体（回调方法）
     * </p>
     *
     * @param consumerTag 和服务器端交互返回该消费者唯一标识
     * @param envelope    消息的包装类（queueName，msgId，是否重发标志）
     * @param properties  消息属性
     * @param body        接收到的信息体
     * @throws IOException 抛出异常
     */
    @Override
    public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body)
            throws IOException {

        // Everything below runs while the lock is held. The finally block releases it on every
        // exit, including the early returns. Only JSONException is caught; any other exception
        // leaves this method after the unlock.
        try {
            // The ack is sent right after decoding, before parsing or dispatch, one delivery tag
            // at a time. A message that later fails to parse or to be handled is therefore not
            // redelivered. A redelivery happens only when the ack itself is lost, and the UUID
            // check below absorbs it.
            lock.lock();
            // 接收消息内容，得到消息对象并进行转译
            String message = new String(body, "UTF-8");

            // 确认消息已被消费，这里采用一次确认一条消息的方式
            sendACKChannel.basicAck(envelope.getDeliveryTag(), false);

            System.out.println("handleDelivery message: " + message);

            // Compared before the JSON parse, because this plain text would make new JSONObject
            // throw; nothing after this point runs for it.
            if ("done".equals(message)) {
                // 收到block完成的消息
                // 开始发送block未完成消息
                RabbitHandler.getInstance().sendQueueMessage();
                return;
            }

            // Any other body that is not JSON throws JSONException here. The catch below only
            // prints it, and since the ack has already been sent, that message is gone.
            JSONObject jsonObject = new JSONObject(message);

            // 首先判断数据库中是否已经有这条消息，如果有则停止处理，避免ack未送达时服务器重发造成重复接收
            if (rqmDao.queryBuilder().where(RQMessageModelDao.Properties.UUID.eq(jsonObject.optString("UUID"))).unique() != null) {
                System.out.println("UUID\u91cd\u590d\uff0c\u7f51\u7edc\u592a\u6162\u786e\u8ba4ack\u6ca1\u6709\u53d1\u51fa\uff0c\u6240\u4ee5\u91cd\u590d\u63a5\u6536");
                return;
            } else {
                // The UUID row is stored before the timestamp, distance and CMD checks. A message
                // that those checks drop is still marked as seen, so a redelivered copy is ignored
                // as well. unique() returns null when no row matches.
                rqmDao.insert(new RQMessageModel(jsonObject.optString("UUID")));
            }

            // 如果是上下课需要判断处理时间戳，新的时间戳被消费过，就不处理旧时间戳
            if (2 == jsonObject.optInt("CMD", -1) || -2 == jsonObject.optInt("CMD", -1)) {
                // optString gives an empty string when timeStamp is absent, and that empty value
                // is what gets stored or compared.
                String timeStamp = jsonObject.optString("timeStamp");

                // Only CMD 2 and -2 share this ordering, and the first such message just seeds
                // common.onOffClassTimeStamp. After that, a negative compareDateMillis(stored,
                // incoming) result drops the message. A zero or positive result replaces the
                // stored stamp and continues, so an equal stamp is processed again.
                if (TextUtils.isEmpty(common.onOffClassTimeStamp)) {
                    common.onOffClassTimeStamp = timeStamp;
                } else {
                    if (DateUtil.compareDateMillis(common.onOffClassTimeStamp, timeStamp) < 0) {
                        // 旧的时间戳，停止处理
                        return;
                    } else {
                        // 新的时间戳，记录下来
                        common.onOffClassTimeStamp = timeStamp;
                    }
                }

            }

            // 判断是否需要检测位置，同时提示用户
            if (1 == jsonObject.optInt("isDistanceIn200M")) {
                // Runs only when isDistanceIn200M is exactly 1. location must split into exactly
                // two comma-separated numbers, and the check is skipped when either one is 0, for
                // example 0,116.3. Otherwise the two parts form the first point, and
                // common.mLatitudeMessage and common.mLongitudeMessage form the second.
                String location = jsonObject.optString("location");

                String[] locationStringArray = location.split(",");

                if (locationStringArray.length == 2) {
                    if (Double.parseDouble(locationStringArray[0]) != 0 && Double.parseDouble(locationStringArray[1]) != 0) {
                        double distance = Utils.getDistance(
                                Double.parseDouble(locationStringArray[0]), Double.parseDouble(locationStringArray[1]),
                                common.mLatitudeMessage, common.mLongitudeMessage);

                        // A result above 200 posts distanceToLong to ActivityMain and stops, so
                        // the command is never dispatched even though its UUID is already stored.
                        // A result of exactly 200 passes.
                        if (distance > 200) {
                            // 距离大于200，提示用户
                            EventBus.getDefault().post(new FirstEvent("distanceToLong", ActivityMain.class.getSimpleName()));
                            return;
                        }
                    }
                }
            }

            // Applies to every command except 2 and -2 while no teacher connection is flagged. The
            // sender's teacherId is copied into common and a CMD 1 message is sent back. The flag
            // is not set here, so each such message repeats the registration until a CMD 2 sets
            // common.isConnectToTeacher.
            if (2 != jsonObject.optInt("CMD", -1) && -2 != jsonObject.optInt("CMD", -1) && !common.isConnectToTeacher) {
                // 不是上课或者下课消息，且当前没有连接任何老师，则向服务器注册此设备在连接该教师

                common.onClassTeacherId = jsonObject.optString("teacherId");
                try {
                    JSONObject tempJO = new JSONObject();
                    // CMD is written as the string 1, not as a number.
                    tempJO.put("CMD", "1");
                    RabbitHandler.getInstance().sendMessage(tempJO);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            // A missing or non-numeric CMD becomes -1, which matches no case and falls to default.
            // A numeric string such as "2" is coerced to 2 by optInt.
            int CMD = jsonObject.optInt("CMD", -1);

            switch (CMD) {
                case 2:
                    operateCMD2(jsonObject);
                    break;
                case -2:
                    RHILogicUtil.operateCMDMinus2();
                    break;
                case 17:
                    operateCMD17(jsonObject);
                    break;
                case 28:
                    operateCMD28(jsonObject);
                    break;
                case 35:
                    operateCMD35(jsonObject);
                    break;
                case 27:
                    // Only posts an event carrying a fixed text under the key CMD27; no shared
                    // state changes here.
                    EventBus.getDefault().post(new FirstEvent("\u767b\u5f55\u8d26\u53f7\u91cd\u590d\uff0c\u6b64\u8bbe\u5907\u4e0d\u8fde\u63a5\u6559\u5e08\uff0c\u5df2\u65ad\u5f00", "CMD27"));
                    break;
                case 22:
                    operateCMD22(jsonObject);
                    break;
                // 29 and 39 are handled the same way.
                case 29:
                case 39:
                    operateCMD39(jsonObject);
                    break;
                case 18:
                    operateCMD18(jsonObject);
                    break;
                case 5:
                    operateCMD5(jsonObject);
                    break;
                case 20:
                    operateCMD20(jsonObject);
                    break;
                case 12:
                    operateCMD12(jsonObject);
                    break;
                case 10:
                    operateCMD10(jsonObject);
                    break;
                case 23:
                    operateCMD23(jsonObject);
                    break;
                case 13:
                    operateCMD13(jsonObject);
                    break;
                case 21:
                    operateCMD21(jsonObject);
                    break;
                case 14:
                    operateCMD14(jsonObject);
                    break;
                case 25:
                    operateCMD25(jsonObject);
                    break;
                case 26:
                    operateCMD26(jsonObject);
                    break;
                case 31:
                    operateCMD31(jsonObject);
                    break;
                case 33:
                    operateCMD33(jsonObject);
                    break;
                case 34:
                    operateCMD34(jsonObject);
                    break;
                case 37:
                    operateCMD37(jsonObject);
                    break;
                case 38:
                    operateCMD38(jsonObject);
                    break;
                case 24:
                    operateCMD24(jsonObject);
                    break;
                case 40:
                    operateCMD40(jsonObject);
                    break;
                case 32:
                    // CMD 32 and 43 are handled inline as broadcasts on OnClassFragmentActivity's
                    // action; 43 forwards userName and point as strings.
                    common.applicationContext.sendBroadcast(new Intent().setAction(OnClassFragmentActivity.class.getName()).putExtra("hideQiandaoDialog", "true"));
                    break;
                case 43:
                    common.applicationContext.sendBroadcast(new Intent().setAction(OnClassFragmentActivity.class.getName()).putExtra("showBeRankedByOther", "true").putExtra("userName", jsonObject.optString("userName")).putExtra("point", jsonObject.optString("point")));
                    break;
                case 44:
                    operateCMD44(jsonObject);
                    break;
                case 55:
                    // CMD 55 goes to operateCMD123. That method posts closeSign, stopLeftTimer and
                    // refresh on the greenrobot EventBus, not on the com.ypy bus used elsewhere in
                    // this class. Subscribers registered on one bus do not receive events posted
                    // on the other.
                    operateCMD123(jsonObject);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            // Also catches the JSONException that operateCMD14 declares. Handlers that catch their
            // own JSONException never reach here.
            e.printStackTrace();
        } finally {
            lock.unlock();
        }

    }

    /**
     * CMD55，关闭签到
     *
     * @param json
     */
    private void operateCMD123(JSONObject json) {
        // 关闭签到框
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("closeSign", StudentSignDialog.class.getSimpleName()));
        // 关闭签到详情计时
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("stopLeftTimer", SignDetailActivity.class.getSimpleName()));
        // 刷新签到记录列表
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("refresh", StudentSignRecordListActivity.class.getSimpleName()));
    }

    /**
     * CMD44，签到
     *
     * @param json
     */
    private void operateCMD44(JSONObject json) {
        // Reset first, so a message that names only other users leaves common.signId null. Each
        // signIds entry has the form userId|signId, and the last entry whose userId equals
        // common.userId wins. With ["u1|s9","u2|s4"] and userId u2, the result is s4.
        common.signId = null;
        try {
            // getJSONArray throws when signIds is missing or is not an array. The catch then skips
            // every sign field update below, but the onSign and refresh events are still posted
            // after it.
            JSONArray uuidObj = json.getJSONArray("signIds");
            for (int i = 0; i < uuidObj.length(); i++) {
                String string = (String) uuidObj.get(i);
                // 格式：userId|signId
                String[] stringArray = string.split("\\|");
                String userId = stringArray[0];
                if (userId.equals(common.userId)) {
                    common.signId = stringArray[1];
                }
            }

            // Every field uses optString, so absent keys become empty strings instead of keeping
            // earlier values.
            common.signCourseName = json.optString("signCourseName");
            common.signDistrictName = json.optString("signDistrictName");
            common.signStartTime = json.optString("signStartTime");
            common.signEndTime = json.optString("signEndTime");
            common.signCommand = json.optString("signCommand");
            common.signType = json.optString("signType");
            common.teacherName = json.optString("teacherName");
            common.signLongitudeLatitude = json.optString("signLongitudeLatitude");
            common.signCourseTimeId = json.optString("signCourseTimeId");
            common.signQrMsg = json.optString("signQrMsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 通知主界面签到
        EventBus.getDefault().post(new FirstEvent("onSign", ActivityMain.class.getSimpleName()));
        // 刷新签到列表
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("refresh", StudentSignRecordListActivity.class.getSimpleName()));
    }

    /**
     * 上课
     *
     * @param json
     */
    private void operateCMD2(JSONObject json) {

        // A second CMD 2 while connected changes nothing. The timestamp rule in handleDelivery may
        // already have let it through, so this flag is what prevents a repeated class start.
        if (common.isConnectToTeacher) {
            // 如果当前已经有老师连接了，则忽略重复的上课消息
            System.out.println("\u63a5\u6536\u5230\u91cd\u590dcmd2");
        } else {
            // 首先马上设置为true，避免重复消息接收
            common.isConnectToTeacher = true;
            // Every class start resets jushouCount, which CMD 23 also resets, and clears
            // isConnectingQKT.
            common.jushouCount = 0;
            common.isConnectingQKT = false;
            common.onClassTeacherId = json.optString("teacherId");
            common.onClassTeacherName = json.optString("teacherName");
            common.courseTimeId = json.optString("courseTimeId");
            common.courseId = json.optString("courseId");

            // teacherId is also persisted through SPUtil; the other fields here live only on
            // common.
            SPUtil.recordStringValue("onClassTeacherId", json.optString("teacherId"));

            // The branch depends only on whether isFree is present, whatever its value. Only the
            // exact string True then sets isConnectQKT, resets the dianzanCountfree counter, and
            // posts one of two hide events chosen by common.isDingshiqiCourseStart.
            if (json.has("isFree")) {
                /* 轻课堂 */
                common.userMiyao = null;
                common.onClassCourseName = "\u8f7b\u8bfe\u5802";
                common.qktCourseName = json.optString("courseName");
                // Fixed placeholder start and end times are used, since no schedule lookup is done
                // on this path.
                common.onClassKCB = new CourseScheduleModel(json.optString("courseId"), "\u8f7b\u8bfe\u5802", json.optString("courseTimeId"), "0000-00-00 00:00:00", "0000-00-00 00:00:00");

                if ("True".equals(json.optString("isFree"))) {
                    common.isConnectQKT = true;
                    SPUtil.recordIntValue("dianzanCountfree", 0);
                    if (common.isDingshiqiCourseStart) {
                        EventBus.getDefault().post(new FirstEvent(common.qktCourseName, "hideOnclassActivityQKTInfo"));
                    } else {
                        EventBus.getDefault().post(new FirstEvent(common.qktCourseName, "hideLianjieQKTInfo"));
                    }
                }

                // RHILogicUtil.shanchuBook runs for every message that has isFree, whether or not
                // its value is True.
                RHILogicUtil.shanchuBook();
            } else {
                // 非轻课堂
                common.onClassKCB = new CourseScheduleModel(common.courseId, json.optString("courseName"), common.courseTimeId);

                common.onClassCourseName = json.optString("courseName");

                // Looked up by courseTimeId and the current user. When a row is found, its course
                // id, name and times replace the values from the message, so common.courseId can
                // differ from the message's courseId.
                KechengbiaoModel kcb = DBManagerHelper.getInstance().getOneScheduleByCourseTimeId(json.optString("courseTimeId"), common.userId);

                // 本地有课程表时使用其中的课程信息和开始结束时间
                if (kcb != null) {
                    common.courseId = kcb.getCourseId();
                    common.onClassKCB = new CourseScheduleModel(kcb.getCourseId(), kcb.getCourseName(), kcb.getCourseTimeId(), kcb.getStartTime(), kcb.getEndTime());
                    common.onClassCourseName = kcb.getCourseName();
                }
            }

            // The Nodes file is keyed by common.courseId after that override; for example,
            // courseId c1 gives the key c1_onClass.
            if (!TextUtils.isEmpty(json.optString("Nodes"))) {
                FileUtil.recordInfoToJiaocaiHtml(common.courseId + "_onClass", json.optString("Nodes"));
            }

            // Both events are posted after all common fields are set, so subscribers read the
            // final values.
            EventBus.getDefault().post(new FirstEvent("onClass", ActivityMain.class.getSimpleName()));
            EventBus.getDefault().post(new FirstEvent(null, "connectToTcp"));

        }

    }

    /**
     * 签到
     *
     * @param json
     */
    private void operateCMD5(JSONObject json) {

        // An empty or missing signIds produces a local id made of selfCreate- and a random UUID.
        // Otherwise signIds is itself JSON text mapping user ids to sign ids. A user with no entry
        // gets an empty string, and a parse failure leaves signId null.
        common.signId = null;
        if (TextUtils.isEmpty(json.optString("signIds"))) {
            common.signId = "selfCreate-" + UUID.randomUUID().toString();
        } else {
            try {
                JSONObject uuidObj = new JSONObject(json.optString("signIds"));
                common.signId = uuidObj.optString(common.userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 保存签到记录
        BaseApplication.getDaoSession().getQiandaoJiluModelDao().insertOrReplace(new QiandaoJiluModel(common.signId, json.optString("ID"), common.userId, json.optString("courseTimeId"), DateUtilYMDHMS.format(new Date()), json.optString("signTime"), json.optString("sdPlanId")));

        // The record above is saved before this broadcast, stamped with the current local time
        // formatted by DateUtilYMDHMS; insertOrReplace overwrites an existing row with the same
        // key instead of failing. qiandaoID carries the message's ID, not common.signId.
        common.applicationContext.sendBroadcast(new Intent().setAction(OnClassFragmentActivity.class.getName()).putExtra("qiandao", "true").putExtra("qiandaoID", json.optString("ID")));
        // 刷新未签到人数
        EventBus.getDefault().post(new FirstEvent(null, "refreshWeiQiandaoCount"));

    }

    /**
     * 作业
     *
     * @param json
     */
    private void operateCMD10(JSONObject json) {

        // 收到cmd10命令，解析作业json
        String sendIdHomeworkId = ParseJsonUtils.getInstance().parseHomeworkFromTCPJsonList(json.optString("homeworkstr"));

        // The parser's return value is passed unchanged under the extra key sendId+homeworkId; its
        // format is decided by that parser.
        common.applicationContext.sendBroadcast(new Intent().setAction(OnClassFragmentActivity.class.getName()).putExtra("sendId+homeworkId", sendIdHomeworkId).putExtra("homework", "true"));

    }

    /**
     * 作业提交状态
     *
     * @param json
     */
    private void operateCMD12(JSONObject json) {

        // 作业发送成功时，更新作业状态为D
        String sendId = json.optString("sendId");
        // Any result other than success, including a missing one, is ignored. A homework already
        // in O or C keeps that status; any other status moves to D.
        String result = json.optString("result");

        if ("success".equals(result)) {

            HomeworkModel homework = DBManagerHelper.getInstance().getHomeworkBysendId(sendId);

            // 状态O,C不再更新
            if (homework != null && !"O".equals(homework.getSendStatus()) && !"C".equals(homework.getSendStatus())) {
                DBManagerHelper.getInstance().updateHomeworkStatus(homework.getSendId(), "D");
            }
        }

    }

    /**
     * 活动
     *
     * @param json
     */
    private void operateCMD13(JSONObject json) {
        // The parser's return value is forwarded as detailId; the empty log tag means this line is
        // not filtered under TAG.
        String detailId = ParseJsonUtils.getInstance().parseHuodongFromTCPJsonList(json.optString("interactionstr"));
        Log.i("", "TCPHanlder detailId: " + detailId);
        common.applicationContext.sendBroadcast(new Intent().setAction(OnClassFragmentActivity.class.getName()).putExtra("detailId", detailId).putExtra("huodong", "true"));
    }

    /**
     * 资源
     *
     * @param json
     */
    private void operateCMD14(JSONObject json) throws JSONException {
        // 解析结果格式：detailId,sdResourceId
        String detailSDResourceId = ParseJsonUtils.getInstance().parseResourcesFromTCPJsonList(json.optString("resourcestr"));
        // The parser result is split on commas: index 0 is the detail id for the broadcast and
        // index 1 is the resource id echoed back. For d7,r3 the broadcast carries d7 and the reply
        // is CMD 39, Type R, Id r3. A JSONException from put is not caught here and reaches
        // handleDelivery's catch.
        Log.i("", "TcpClientHandler detailId:" + detailSDResourceId.split(",")[0]);
        common.applicationContext.sendBroadcast(new Intent().setAction(OnClassFragmentActivity.class.getName()).putExtra("detailId", detailSDResourceId.split(",")[0]).putExtra("resource", "true"));

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("CMD", "39");
        jsonObj.put("Type", "R");
        jsonObj.put("Id", detailSDResourceId.split(",")[1]);
        RabbitHandler.getInstance().sendMessage(jsonObj);
    }

    /**
     * 活动提交状态
     *
     * @param json
     */
    private void operateCMD17(JSONObject json) {

        // 活动发送成功时，更新活动状态为D
        String result = json.optString("result");

        if ("success".equals(result)) {
            // Looked up by detailId. As in operateCMD12, O and C are kept and only other statuses
            // move to D.
            HuodongModel hm = DBManagerHelper.getInstance().getHuodongByDetailId(json.optString("detailId"));

            // 状态O,C不再更新
            if (hm != null && !"O".equals(hm.getDetailStatus()) && !"C".equals(hm.getDetailStatus())) {
                DBManagerHelper.getInstance().updateHuodongStatus(json.optString("detailId"), "D");
            }
        }

    }

    /**
     * 活动关闭
     *
     * @param json
     */
    private void operateCMD18(JSONObject json) {

        String interactionId = json.optString("interactionId");

        // A partial model carrying only interactionId and status O is handed to the update helper.
        HuodongModel hdm = new HuodongModel();
        hdm.setInteractionId(interactionId);
        hdm.setDetailStatus("O");
        DBManagerHelper.getInstance().updateHuodongStatusByInteractionId(hdm);

        // class.toString() yields the word class, a space and the full class name, and that form
        // is what ViewUtil receives in every on-top check in this class. The close broadcast is
        // sent only when that page is on top.
        if (ViewUtil.isTargetActivityFrontOfApp(T1HuodongDetailActivity.class.toString())) {
            Log.i(TAG, "\u7528\u6237\u6b63\u5728\u770b\u6d3b\u52a8\u9875\u9762\uff0c\u5411\u6d3b\u52a8\u9875\u9762\u53d1\u9001\u6d88\u606f");
            Intent hehe = new Intent();
            hehe.setAction("com.syverio.hxmonline.huodongBroadCast");
            hehe.putExtra("closeCurrentActivity", "true");
            hehe.putExtra("closeHMInteractionId", interactionId);
            common.applicationContext.sendBroadcast(hehe);
        }

    }

    /**
     * 答疑讨论
     *
     * @param json
     */
    private void operateCMD20(JSONObject json) {

        // sendDate is used only in the duplicate lookup and is not set on the new model, which
        // stores content, interactionId, TS and userName.
        String content = json.optString("content");
        String userName = json.optString("userName");
        String TS = json.optString("TS");
        String sendDate = json.optString("sendDate");

        DayitaolunModel dm = new DayitaolunModel();
        dm.setContent(content);
        dm.setInteractionId(json.optString("interactionId"));

        dm.setTS(TS);
        dm.setUserName(userName);

        // An existing row with the same user, content and send date skips the insert, but the
        // refresh broadcast below is still sent when the page is on top.
        DayitaolunModel dayi = DBManagerHelper.getInstance().getDayiByContent(userName, content, sendDate);
        if (dayi == null) {
            DBManagerHelper.getInstance().insertDayitaolunTable(dm);
        }

        if (ViewUtil.isTargetActivityFrontOfApp(T1HuodongDetailActivity.class.toString())) {
            Log.i(TAG, "\u7528\u6237\u6b63\u5728\u770b\u6d3b\u52a8\u9875\u9762\uff0c\u5411\u6d3b\u52a8\u9875\u9762\u53d1\u9001\u6d88\u606f");
            Intent hehe = new Intent();
            hehe.setAction("com.syverio.hxmonline.huodongBroadCast");
            hehe.putExtra("refreshNews", "true");
            common.applicationContext.sendBroadcast(hehe);
        }

    }

    /**
     * 评价
     *
     * @param json
     */
    private void operateCMD21(JSONObject json) {
        // strF is forwarded under the content extra.
        common.applicationContext.sendBroadcast(new Intent().setAction(OnClassFragmentActivity.class.getName()).putExtra("content", json.optString("strF")).putExtra("pingjia", "true"));
    }

    /**
     * 同步教材
     *
     * @param json
     */
    private void operateCMD22(JSONObject json) {
        // 根据同步下载内容字段是否为true来判断教材是否下载完毕
        boolean isCanOpenBook;

        // Either of two per-course, per-user flags allows opening the book. The keys join the
        // prefix, courseId and userId with no separator; for example, courseId c1 and userId u1
        // give tongbuZiyuanIsSuccessc1u1.
        if (SPUtil.getBooleanValue("tongbuZiyuanIsSuccess" + common.courseId + common.userId)) {
            isCanOpenBook = true;
        } else if (SPUtil.getBooleanValue("xiazaiQKCIsSuccess" + common.courseId + common.userId)) {
            isCanOpenBook = true;
        } else {
            isCanOpenBook = false;
        }

        if (isCanOpenBook) {
            // When the book page is on top it turns to pageNum itself; otherwise
            // OnClassFragmentActivity is asked to open the book at that page.
            if (ViewUtil.isTargetActivityFrontOfApp(BookSingleActivity.class.toString())) {
                Intent jiaocai = new Intent();
                jiaocai.setAction("com.syverio.hxmonline.TongbuJiaocai");
                jiaocai.putExtra("gotoJiaocaiPage", "true");
                jiaocai.putExtra("pageNum", json.optString("pageNum"));
                common.applicationContext.sendBroadcast(jiaocai);
            } else {
                common.applicationContext.sendBroadcast(new Intent().setAction(OnClassFragmentActivity.class.getName()).putExtra("pageNum", json.optString("pageNum")).putExtra("gotoJiaocai", "true"));
            }
        } else {
            // Neither flag is set, so only a not-downloaded notice is broadcast.
            common.applicationContext.sendBroadcast(new Intent().setAction(OnClassFragmentActivity.class.getName()).putExtra("tishiWeixiazai", "true"));
        }

    }

    /**
     * 落手
     *
     * @param json
     */
    private void operateCMD23(JSONObject json) {
        // Reset before the broadcast, so the counter is already zero when the screen reacts.
        common.jushouCount = 0;

        common.applicationContext.sendBroadcast(new Intent().setAction(OnClassFragmentActivity.class.getName()).putExtra("putHandsDown", "true"));
    }

    /**
     * 活动状态置为O
     */
    private void operateCMD24(JSONObject json) {
        // Sets O without reading the stored status first, unlike operateCMD17.
        DBManagerHelper.getInstance().updateHuodongStatus(json.optString("detailId"), "O");
    }

    /**
     * 上网
     *
     * @param json
     */
    private void operateCMD25(JSONObject json) {
        // The url is kept on common before either broadcast, because neither intent carries it.
        // The shangwang extra is a boolean true while the other extras in this class are strings,
        // so its receiver must read it as a boolean.
        common.url = json.optString("url");

        if (ViewUtil.isTargetActivityFrontOfApp(ShangwangActivity.class.toString())) {
            Intent qiandao = new Intent();
            qiandao.setAction("com.syverio.hxmonline.shangwangReceiver");
            qiandao.putExtra("changeUrl", "true");
            common.applicationContext.sendBroadcast(qiandao);
        } else {
            common.applicationContext.sendBroadcast(new Intent().setAction(OnClassFragmentActivity.class.getName()).putExtra("shangwang", true));
        }

    }

    /**
     * 禁止上网
     *
     * @param json
     */
    private void operateCMD26(JSONObject json) {
        // When the browsing page is not on top, nothing is sent.
        if (ViewUtil.isTargetActivityFrontOfApp(ShangwangActivity.class.toString())) {
            Intent closeShangwang = new Intent();
            closeShangwang.setAction("com.syverio.hxmonline.shangwangReceiver");
            closeShangwang.putExtra("closeShangwang", "true");
            common.applicationContext.sendBroadcast(closeShangwang);
        }
    }

    /**
     * 直播流
     *
     * @param json
     */
    private void operateCMD28(JSONObject json) {
        Log.i("", "address is " + json.optString("Address"));

        // Address is kept in common.zuboPath, because the zubo broadcast does not carry it.
        common.zuboPath = json.optString("Address");

        common.applicationContext.sendBroadcast(new Intent().setAction(OnClassFragmentActivity.class.getName()).putExtra("zubo", "true"));
    }

    /**
     * 关闭直播流
     *
     * @param json
     */
    private void operateCMD39(JSONObject json) {
        // The Vitamio player is checked first. If neither player page is on top, the message has
        // no effect.
        if (ViewUtil.isTargetActivityFrontOfApp(VitamioMediaPlayer.class.toString())) {
            Intent vitamioIntent = new Intent();
            vitamioIntent.setAction("com.syverio.hxmonline.VitamioMediaPlayer");
            vitamioIntent.putExtra("closeZubo", "true");
            common.applicationContext.sendBroadcast(vitamioIntent);
        } else if (ViewUtil.isTargetActivityFrontOfApp(RTMPPlayer.class.toString())) {
            Intent vitamioIntent = new Intent();
            vitamioIntent.setAction("com.syverio.hxmonline.RTMPPlayer");
            vitamioIntent.putExtra("closeZubo", "true");
            common.applicationContext.sendBroadcast(vitamioIntent);
        }
    }

    /**
     * 关闭内容
     */
    private void operateCMD31(JSONObject json) {

        // 收到关闭，按类型（I活动、H作业、R资源）更新状态并通知正在显示的页面
        if ("I".equals(json.optString("Type"))) {
            HuodongModel hm31 = new HuodongModel();
            hm31.setInteractionId(json.optString("Id"));
            hm31.setDetailStatus("O");
            DBManagerHelper.getInstance().updateHuodongStatusByInteractionId(hm31);

            // 发送activity关闭广播
            HuodongModel tempHM = DBManagerHelper.getInstance().getHuodongByInteractionId(json.optString("Id"));
            if (tempHM != null) {
                EventBus.getDefault().post(new FirstEvent(null, "huodongClose"));

                if (ViewUtil.isTargetActivityFrontOfApp(T1HuodongDetailActivity.class.toString())) {
                    Log.i(TAG, "\u7528\u6237\u6b63\u5728\u770b\u6d3b\u52a8\u9875\u9762\uff0c\u5411\u6d3b\u52a8\u9875\u9762\u53d1\u9001\u6d88\u606f");
                    Intent hehe = new Intent();
                    hehe.setAction("com.syverio.hxmonline.huodongBroadCast");
                    hehe.putExtra("closeCurrentActivity", "true");
                    hehe.putExtra("closeHMInteractionId", tempHM.getInteractionId());
                    common.applicationContext.sendBroadcast(hehe);
                }
            }

        } else if ("H".equals(json.optString("Type"))) {
            // Types H and R mark status O by server id, then post an event carrying that id only
            // when the matching detail page is on top.
            HomeworkModel hm31 = new HomeworkModel();
            hm31.setSdHomeworkId(json.optString("Id"));
            hm31.setSendStatus("O");
            DBManagerHelper.getInstance().updateHomeworkStatusBySdHomeworkId(hm31);
            // 本地通知，作业被关闭了！
            if (ViewUtil.isTargetActivityFrontOfApp(T1HomeworkDetailActivity.class.toString())) {
                Log.i(TAG, "\u7528\u6237\u6b63\u5728\u770b\u4f5c\u4e1a\uff0c\u5411\u4f5c\u4e1a\u9875\u9762\u53d1\u9001\u6d88\u606f");
                EventBus.getDefault().post(new FirstEvent(json.optString("Id"), "homeworkClosed"));

            }

        } else if ("R".equals(json.optString("Type"))) {
            ResourceModel rm = new ResourceModel();
            rm.setSdResourceId(json.optString("Id"));
            rm.setDetailStatus("O");
            DBManagerHelper.getInstance().updateResourceStatusBySdResourceId(rm);

            if (ViewUtil.isTargetActivityFrontOfApp(T1ResourceDetailActivity.class.toString())) {
                Log.i(TAG, "\u7528\u6237\u6b63\u5728\u770b\u8d44\u6e90\uff0c\u5411\u8d44\u6e90\u9875\u9762\u53d1\u9001\u6d88\u606f");
                EventBus.getDefault().post(new FirstEvent(json.optString("Id"), "resourceClosed"));

            }

        }

    }

    /**
     * 删除内容
     */
    private void operateCMD33(JSONObject json) {

        // 收到删除，按类型（I活动、H作业、R资源）删除本地数据并通知正在显示的页面
        if ("I".equals(json.optString("Type"))) {
            // Activity deletion is scoped to common.userId, while homework and resource deletion
            // use only the server id. Each posts a deleted event carrying the id only when its
            // detail page is on top.
            DBManagerHelper.getInstance().deleteHuodongDataByInteractionId(common.userId, json.optString("Id"));

            if (ViewUtil.isTargetActivityFrontOfApp(T1HuodongDetailActivity.class.toString())) {
                Log.i(TAG, "\u7528\u6237\u6b63\u5728\u770b\u6d3b\u52a8\u9875\u9762\uff0c\u5411\u6d3b\u52a8\u9875\u9762\u53d1\u9001\u6d88\u606f");
                EventBus.getDefault().post(new FirstEvent(json.optString("Id"), "huodongDeleted"));

            }

        } else if ("H".equals(json.optString("Type"))) {
            DBManagerHelper.getInstance().deleteOneHomeworkBySdHomeworkId(json.optString("Id"));

            if (ViewUtil.isTargetActivityFrontOfApp(T1HomeworkDetailActivity.class.toString())) {
                Log.i(TAG, "\u7528\u6237\u6b63\u5728\u770b\u4f5c\u4e1a\uff0c\u5411\u4f5c\u4e1a\u9875\u9762\u53d1\u9001\u6d88\u606f");
                EventBus.getDefault().post(new FirstEvent(json.optString("Id"), "homeworkDeleted"));

            }

        } else if ("R".equals(json.optString("Type"))) {
            DBManagerHelper.getInstance().deleteOneResourceBySdResourceid(json.optString("Id"));

            if (ViewUtil.isTargetActivityFrontOfApp(T1ResourceDetailActivity.class.toString())) {
                Log.i(TAG, "\u7528\u6237\u6b63\u5728\u770b\u8d44\u6e90\uff0c\u5411\u8d44\u6e90\u9875\u9762\u53d1\u9001\u6d88\u606f");
                EventBus.getDefault().post(new FirstEvent(json.optString("Id"), "resourceDeleted"));

            }

        }

    }

    /**
     * 点名
     */
    private void operateCMD34(JSONObject json) {
        // A flag-only broadcast; nothing is read from the message or stored.
        common.applicationContext.sendBroadcast(new Intent().setAction(OnClassFragmentActivity.class.getName()).putExtra("xuanzhongni", "true"));
    }

    /**
     * 关闭教材
     */
    private void operateCMD35(JSONObject json) {
        // Reaches only the book page; if it is not on top, nothing happens.
        if (ViewUtil.isTargetActivityFrontOfApp(BookSingleActivity.class.toString())) {
            Intent jiaocai = new Intent();
            jiaocai.setAction("com.syverio.hxmonline.TongbuJiaocai");
            jiaocai.putExtra("closeJiaocai", "true");
            common.applicationContext.sendBroadcast(jiaocai);
        }
    }

    /**
     * 成绩评定
     */
    private void operateCMD37(JSONObject json) {
        // 按类型更新分数和状态
        if ("I".equals(json.optString("Type"))) {
            // Score is stored as a string in rank. An activity already in O stays O, and any other
            // or missing row gets C. Homework and resources always become C here, even when
            // already O, whereas operateCMD12 and operateCMD17 never overwrite O or C.
            HuodongModel hdm37 = new HuodongModel();
            hdm37.setInteractionId(json.optString("Id"));
            hdm37.setRank(json.optString("Score"));

            HuodongModel stored37 = DBManagerHelper.getInstance().getHuodongByInteractionId(json.optString("Id"));
            if (stored37 != null && "O".equals(stored37.getDetailStatus())) {
                hdm37.setDetailStatus("O");
            } else {
                hdm37.setDetailStatus("C");
            }

            DBManagerHelper.getInstance().updateHuodongRankByInteractionId(hdm37);
        } else if ("H".equals(json.optString("Type"))) {
            HomeworkModel hm37 = new HomeworkModel();
            hm37.setSdHomeworkId(json.optString("Id"));
            hm37.setRank(json.optString("Score"));
            hm37.setSendStatus("C");

            DBManagerHelper.getInstance().updateHomeworkRankBySdHomeworkId(hm37);
        } else if ("R".equals(json.optString("Type"))) {
            ResourceModel rm37 = new ResourceModel();
            rm37.setSdResourceId(json.optString("Id"));
            rm37.setRank(json.optString("Score"));
            rm37.setDetailStatus("C");

            DBManagerHelper.getInstance().updateResourceRankBySDResourceId(rm37);

        }

    }

    /**
     * 直播流
     */
    private void operateCMD38(JSONObject json) {
        // Same effect as operateCMD28, without logging the address.
        common.zuboPath = json.optString("Address");
        common.applicationContext.sendBroadcast(new Intent().setAction(OnClassFragmentActivity.class.getName()).putExtra("zubo", "true"));
    }

    /**
     * 抢答开始
     */
    private void operateCMD40(JSONObject json) {
        // A flag-only broadcast; nothing is read from the message or stored.
        common.applicationContext.sendBroadcast(new Intent().setAction(OnClassFragmentActivity.class.getName()).putExtra("qiangdaBegin", "true"));
    }


}
