/*
 * Scores three kinds of quiz answers, opens downloaded course resources, and clears local state
 * for a course or a class that has ended. Answers come as comma-separated strings. The three
 * scoring methods split both sides on commas and count matches in different ways: unordered with
 * each correct item used once, multiple choice where one wrong pick scores nothing, and ordered by
 * position. The two file openers build the local path as common.appRootPath plus "resource/" plus
 * the last file name of the URL, then pick a viewer by extension. shanchuBook and operateCMDMinus2
 * read the shared ids in common and clear database rows, SharedPreferences values, files and
 * in-memory fields keyed by them.
 */
package com.syverio.Utils.ToolUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.syverio.A_Activity.T1CourseActivities.T1ResourcePlayActivity;
import com.syverio.A_Activity.T1CourseActivities.T1ResourcePlaySWFActivity;
import com.syverio.A_Activity.Zhengzaishangke.OnClassFragmentActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.FirstEvent;
import com.syverio.Utils.GreenDao.QiandaoJiluModelDao;
import com.syverio.common;
import com.ypy.eventbus.EventBus;

import java.io.File;

public class RHILogicUtil {

	/**
	 * 计算无序填空题正确数量
	 * @param answer
	 * @param yuanAnswer
	 * @return
	 */
	public static int calcWuxuTiankongRightCount(String answer, String yuanAnswer) {
		// Each correct item is matched by the first unused equal written item. Example: answer
		// "a,b,b" against correct "b,a,c" matches b at index 1, then a at index 0, then finds no
		// c, giving 2. Correct "b,b" against answer "b" gives 1, because the single b is used up
		// by the first match.
		int rightCxount = 0;
		String[] answerArray = answer.split(",");
		String[] yuanAnswerArray = yuanAnswer.split(",");
		if (yuanAnswerArray.length > 0) {
			for (int i = 0; i < yuanAnswerArray.length; i++) {
				for (int j = 0; j < answerArray.length; j++) {
					if (answerArray[j].equals(yuanAnswerArray[i])) {
						// Both matched slots are overwritten with different marker strings, so
						// neither can be matched again by a later item.
						yuanAnswerArray[i] = "@#$%^&*()";
						answerArray[j] = ")(*&^%$#@";
						rightCxount++;
						break;
					}
				}
			}
		}
		return rightCxount;
	}

	/**
	 * 计算多选题正确数量
	 * 返回的是正确答案中有的
	 * @param answer
	 * @param yuanAnswer
	 * @return
	 */
	public static int calcDuoxuanRightCount(String answer, String yuanAnswer) {
		// Counts the chosen options found among the correct ones, but returns 0 as soon as one
		// chosen option is not there. Example: chosen "A,C" with correct "A,B,C" gives 2; chosen
		// "A,D" gives 0 at D. Chosen items are not marked off, so a repeated pick counts each time
		// it appears.
		int rightCxount = 0;
		String[] answerArray = answer.split(",");
		String[] yuanAnswerArray = yuanAnswer.split(",");
		if (yuanAnswerArray.length > 0) {
			for (int j = 0; j < answerArray.length; j++) {
				//标记答案在正确答案里面是否有相等的
				boolean isFound = false;
				for (int i = 0; i < yuanAnswerArray.length; i++) {
					if (answerArray[j].equals(yuanAnswerArray[i])) {
						isFound = true;
						rightCxount++;
						break;
					}
				}
				if(!isFound){
					return 0;
				}
			}
		}
		return rightCxount;
	}

	/**
	 * 计算有序填空题正确数量
	 */
	public static int judgeYouxuTiankongIsRight(String writeAnswer,
			String correctAnswer) {
		int rightCount = 0;
		String[] rightAnswer = correctAnswer.split(",");
		
		String[] tianxieAns = writeAnswer.split(",");
		// Only positions that both lists have are compared, so extra or missing items neither
		// score nor throw. Example: correct "x,y,z" against written "x,q" compares two positions
		// and gives 1.
		int lengthaa=Math.min(rightAnswer.length, tianxieAns.length);
		for (int i = 0; i < lengthaa; i++) {
			if (rightAnswer[i].equals(tianxieAns[i])) {
				rightCount++;
			}
		}
		return rightCount;
	}

	/**
	 * 普通打开文件
	 * @param resourceUrl
	 */
	public static void openNewDownloadFile(String resourceUrl,String resourceId,Context context){
		// The type is the text after the last dot of the URL's last file name, compared without
		// case. A name with no dot yields the whole name, which matches no branch and goes to the
		// in-app player.
		String[] strs = StringUtil.getLastFileName(resourceUrl).split("\\.");
		String leixing = strs[strs.length-1];
		try {
			// pdf, Word, Excel and PowerPoint files go through an implicit VIEW intent to whatever
			// installed app handles the MIME type. NEW_TASK lets a non-Activity context start it.
			if ("pdf".equalsIgnoreCase(leixing)) {//pdf
				Intent intent= new Intent("android.intent.action.VIEW");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				Uri uri = Uri.fromFile(new File(common.appRootPath+ "resource/"+StringUtil.getLastFileName(resourceUrl)));
				intent.setDataAndType(uri, "application/pdf");		

				context.startActivity(intent);  
			}else if ("doc".equalsIgnoreCase(leixing)||"docx".equalsIgnoreCase(leixing)||"txt".equalsIgnoreCase(leixing)) {//word
				Intent intent= new Intent("android.intent.action.VIEW");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				Uri uri = Uri.fromFile(new File(common.appRootPath+ "resource/"+StringUtil.getLastFileName(resourceUrl)));
				intent.setDataAndType(uri, "application/msword");

				context.startActivity(intent);// 跳转
			}else if ("xls".equalsIgnoreCase(leixing)||"xlsx".equalsIgnoreCase(leixing)) {//excel
				Intent intent= new Intent("android.intent.action.VIEW");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				Uri uri = Uri.fromFile(new File(common.appRootPath+ "resource/"+StringUtil.getLastFileName(resourceUrl)));
				intent.setDataAndType(uri, "application/vnd.ms-excel");

				context.startActivity(intent);// 跳转
			}else if ("ppt".equalsIgnoreCase(leixing)||"pptx".equalsIgnoreCase(leixing)) {//ppt
				Intent intent= new Intent("android.intent.action.VIEW");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				Uri uri = Uri.fromFile(new File(common.appRootPath+ "resource/"+StringUtil.getLastFileName(resourceUrl)));
				intent.setDataAndType(uri, "application/vnd.ms-powerpoint");

				context.startActivity(intent);// 跳转
			}else if ("swf".equalsIgnoreCase(leixing)) {//swf
				// The SWF branch and the fallback branch pass the path relative to the app root,
				// plus resourceId, to an in-app activity. SINGLE_TOP reuses that activity if it is
				// already on top; setFlags replaces any earlier flags.
				Intent intent = new Intent(context, T1ResourcePlaySWFActivity.class);
				intent.putExtra("viewUrl", "resource/"+StringUtil.getLastFileName(resourceUrl));
				intent.putExtra("resourceId", resourceId);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
			}else if("gif".equalsIgnoreCase(leixing)){//gif走这
				File file = new File(common.appRootPath
						+ "resource/"+StringUtil.getLastFileName(resourceUrl));
				// The image viewer starts only when the path is an existing regular file;
				// otherwise nothing happens and no message is shown.
				if (file != null && file.isFile()) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "image/*");//所有的图片格式都启动 image/* 这个协议
					context.startActivity(intent);
				}
			}else {//其他类型
				Intent intent = new Intent(context, T1ResourcePlayActivity.class);
				intent.putExtra("viewUrl", "resource/"+StringUtil.getLastFileName(resourceUrl));
				intent.putExtra("resourceId", resourceId);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			// Any failure, such as no installed app for the MIME type, ends here with a long toast
			// on the application context.
			Toast.makeText(common.applicationContext, "打开失败, 请安装wps office", Toast.LENGTH_LONG)
			.show();
		}
	}

	/**
	 * 普通打开文件
	 * @param resourceUrl
	 */
	public static void openDownloadFile(String resourceUrl,Context context){
		// Uses the same extension routing and paths as openNewDownloadFile, except that the SWF
		// and fallback intents carry no resourceId extra.
		String[] strs = StringUtil.getLastFileName(resourceUrl).split("\\.");
		String leixing = strs[strs.length-1];
		try {
			if ("pdf".equalsIgnoreCase(leixing)) {//pdf
				Intent intent= new Intent("android.intent.action.VIEW");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				Uri uri = Uri.fromFile(new File(common.appRootPath+ "resource/"+StringUtil.getLastFileName(resourceUrl)));
				intent.setDataAndType(uri, "application/pdf");		

				context.startActivity(intent);  
			}else if ("doc".equalsIgnoreCase(leixing)||"docx".equalsIgnoreCase(leixing)||"txt".equalsIgnoreCase(leixing)) {//word
				Intent intent= new Intent("android.intent.action.VIEW");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				Uri uri = Uri.fromFile(new File(common.appRootPath+ "resource/"+StringUtil.getLastFileName(resourceUrl)));
				intent.setDataAndType(uri, "application/msword");

				context.startActivity(intent);// 跳转
			}else if ("xls".equalsIgnoreCase(leixing)||"xlsx".equalsIgnoreCase(leixing)) {//excel
				Intent intent= new Intent("android.intent.action.VIEW");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				Uri uri = Uri.fromFile(new File(common.appRootPath+ "resource/"+StringUtil.getLastFileName(resourceUrl)));
				intent.setDataAndType(uri, "application/vnd.ms-excel");

				context.startActivity(intent);// 跳转
			}else if ("ppt".equalsIgnoreCase(leixing)||"pptx".equalsIgnoreCase(leixing)) {//ppt
				Intent intent= new Intent("android.intent.action.VIEW");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				Uri uri = Uri.fromFile(new File(common.appRootPath+ "resource/"+StringUtil.getLastFileName(resourceUrl)));
				intent.setDataAndType(uri, "application/vnd.ms-powerpoint");

				context.startActivity(intent);// 跳转
			}else if ("swf".equalsIgnoreCase(leixing)) {//swf
				Intent intent = new Intent(context, T1ResourcePlaySWFActivity.class);
				intent.putExtra("viewUrl", "resource/"+StringUtil.getLastFileName(resourceUrl));
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
			}else if("gif".equalsIgnoreCase(leixing)){//gif走这
				File file = new File(common.appRootPath
						+ "resource/"+StringUtil.getLastFileName(resourceUrl));
				if (file != null && file.isFile()) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "image/*");//所有的图片格式都启动 image/* 这个协议
					context.startActivity(intent);
				}
			}else {//其他类型
				Intent intent = new Intent(context, T1ResourcePlayActivity.class);
				intent.putExtra("viewUrl", "resource/"+StringUtil.getLastFileName(resourceUrl));
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			Toast.makeText(common.applicationContext, "打开失败, 请安装wps office", Toast.LENGTH_LONG)
			.show();
		}
	}

	//删除该本书籍的书签信息,解析信息,题库信息,所有页的数据,该课程节点数据,控制页码的sp
	public static void shanchuBook(){
		//删除该本书籍的所有信息,包括阅读页数等记录
		//删除课程章节数据库
		DBManagerHelper.getInstance().deleteOnclassNodeData(common.userId, common.courseId);
		//删除该本书籍的书签数据库
		DBManagerHelper.getInstance().deleteShuqianDataBase(common.userId, common.courseId);
		//删除当前的页码sp
		SharedPreferences prefs = common.applicationContext.getSharedPreferences("yeshu", 0);
		// The page counter lives in its own "yeshu" preferences file, not in SPUtil's "user_info"
		// file, so it is reset here directly. Its key is the prefix plus courseId plus userId.
		SharedPreferences.Editor editor = prefs.edit();
		// These values are overwritten with 0 or false rather than removed, so a later containsKey
		// on the same keys still returns true.
		editor.putInt("liulanyeshu" + common.courseId + common.userId, 0);
		editor.commit();
		//删除该本书籍的总页数sp
		SPUtil.recordIntValue("zongyeshu" + common.courseId + common.userId, 0);
		//删除该本书是否下载完成的sp
		SPUtil.recordBooleanValue("xiazaiQKCIsSuccess"+common.courseId + common.userId, false);
		//删除该本书是否已经同步成功的标记
		SPUtil.recordBooleanValue("tongbuZiyuanIsSuccess"+common.courseId + common.userId, false);
		//删除该本书的本地缓存
		String planIdPath = common.appRootPath + "AndroidServer/"
				+ common.userId + "/" + common.courseId + "/";
		// Deletes the per-user, per-course cache folder
		// appRootPath/AndroidServer/userId/courseId/.
		File delFile = new File(planIdPath);
		FileUtil.deleteFileDirs(delFile);
		//删除解析过的url
		DBManagerHelper.getInstance().deleteHtmlParserUrlData(common.userId, common.courseId);
		//删除解析的题库,资源
		DBManagerHelper.getInstance().deleteNodeListData(common.userId, common.courseId);
		//清空已解析页
		common.alreadyParsePages.clear();
	}


	//操作命令cmd=-2的情况 退出移动课堂 ,老师停课
	public static void operateCMDMinus2() {
		// Clears the connection flags, teacher id and counters both in memory and in preferences,
		// so the next class starts from a reset state.
		common.isConnectToTeacher = false;
		// Passing null to SharedPreferences putString removes the key, so a later
		// SPUtil.getStringValue for it returns null.
		SPUtil.recordStringValue("onClassTeacherId", null);
		common.onClassTeacherId = null;
		//重置举手次数,举手用
		common.jushouCount = 0;
		common.isConnectQKT = false;
		//老师停课后讲密钥集合清理,下一次可以进行重新匹配
		common.qktMiyao.clear();
		common.qktCourseName = null;
		//如果不是定时器开始的课程,那么就要终止移动课堂的逻辑处理
		if(!common.isDingshiqiCourseStart){
			// common.courseTimeId is not reset here, so the sign-in deletion below still targets
			// this class's records. The two events that follow go to EventBus subscribers, which
			// drop the TCP link and close the class screen.
			common.onClassKCB = null;
		}
		//删除本次课的签到记录
		BaseApplication.getDaoSession().getQiandaoJiluModelDao().deleteInTx(
				BaseApplication.getDaoSession().getQiandaoJiluModelDao().queryBuilder().where(QiandaoJiluModelDao.Properties.CourseTimeId.eq(common.courseTimeId)).list());
		//通知断开TCP连接
		EventBus.getDefault().post(new FirstEvent(null, "disConnectToTCP"));
		//通知关闭OnClassFragmentActivity
		EventBus.getDefault().post(new FirstEvent("stopOnClassFragmentActivity", OnClassFragmentActivity.class.getSimpleName()));
		//删除无效的资源
		DBManagerHelper.getInstance().deleteQKTResHomeHuo();
	}
}
