/*
 * Defines the app's local SQLite schema and brings older database files up to it. Android's
 * SQLiteOpenHelper calls onCreate when the file is first created and onUpgrade when the version
 * given to the constructor is higher than the one stored in the file. The framework runs both
 * callbacks inside a single transaction. onCreate issues one CREATE TABLE IF NOT EXISTS per table,
 * with an autoincrement integer key and every other column typed TEXT. onUpgrade first creates,
 * with IF NOT EXISTS, the tables that came later. Then, for each column added later, it probes the
 * table through checkColumnExist and calls createColumn only when the column is absent. Every step
 * tests before it changes anything, so running onUpgrade again over an already upgraded file
 * leaves the schema as it is.
 */
package com.syverio.D_DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class sqLiteOpenHelper extends SQLiteOpenHelper {
	private int mVerCode=0;
	private Context mContext;
	/**
	 * The version argument decides which callback runs. On first open the framework compares it
	 * with the version stored in the file: a new file gets onCreate, and a higher number gets
	 * onUpgrade. The superclass rejects a version below 1. The database is not opened in this
	 * constructor but on the first getWritableDatabase or getReadableDatabase call.
	 */
	public sqLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	/**
	 * This runs only on a file with no schema yet, so it must list the full current column set of
	 * every table. A column introduced later has to appear both here and as a
	 * checkColumnExist/createColumn pair in onUpgrade; otherwise fresh installs and upgraded
	 * installs end up with different tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets each statement run against a file that already holds the table
		// without raising an error. An existing table keeps whatever columns it had, since nothing
		// in this method alters it.
		String sql = "Create table IF NOT EXISTS User(Id INTEGER PRIMARY KEY AUTOINCREMENT,UserName TEXT,PassWord TEXT,UserId TEXT)";
		db.execSQL(sql);
		
		sql = "Create table IF NOT EXISTS CrashTable(Id INTEGER PRIMARY KEY AUTOINCREMENT,loginfo TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS CoursesTable(Id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT, courseId TEXT,termId TEXT,courseName TEXT,orgId TEXT,districtId TEXT,parentId " +
				"TEXT,districtName TEXT, districtLevel TEXT)";
		db.execSQL(sql);

		// signCount and teacherId are already part of this definition, so on a fresh install the
		// ScheduleTable checks at the end of onUpgrade find both columns present.
		sql = "Create table IF NOT EXISTS ScheduleTable(Id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT, courseTimeId TEXT, timeId TEXT, courseId TEXT, " +
				"startTime TEXT, endTime TEXT, timeIndex TEXT, courseName TEXT, districtName TEXT, dayNum TEXT, signCount TEXT, teacherId TEXT)";
		db.execSQL(sql);

		// createTime, fileUrl, rank and back1 to back3 are already in this column list. On a fresh
		// install, the ResourceTable probes in onUpgrade therefore find every one of them and add
		// nothing.
		sql = "Create table IF NOT EXISTS ResourceTable(Id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT, courseId TEXT, courseTimeId TEXT, detailId TEXT," +
				" detailStatus TEXT, receiverId TEXT, resourceDescription TEXT, resourceId TEXT, resourceName TEXT, resourceUrl TEXT, viewUrl TEXT, unit " +
				"TEXT, contracting TEXT, keywords TEXT, uploaderName TEXT, mediaName TEXT, usageName TEXT, languageName TEXT, author TEXT, fileSize TEXT," +
				" uploadTime TEXT, sdResourceId TEXT, createTime TEXT, fileUrl TEXT, rank TEXT, back1 TEXT, back2 TEXT, back3 TEXT,downloadStatus TEXT)";
		db.execSQL(sql);

		// createTime, rank and back1 to back3 are part of this definition and are also the
		// HomeworkTable columns that onUpgrade adds to older files that lack them.
		sql = "Create table IF NOT EXISTS HomeworkTable(Id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,sendId TEXT,receiverId TEXT,homeworkId TEXT," +
				"sendStatus TEXT,courseTimeId TEXT,courseId TEXT, homeworkName TEXT, sdHomeworkId TEXT, createTime TEXT, rank TEXT, back1 TEXT, back2 TEXT, back3 TEXT)";
		db.execSQL(sql);

		// createTime, rank and back1 to back3 here match the HuodongTable columns that onUpgrade
		// adds when it finds them missing.
		sql = "Create table IF NOT EXISTS HuodongTable(Id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,courseId TEXT,courseTimeId TEXT," +
				"interactionName TEXT,interactionStatus TEXT,interactionTrunk TEXT, questionId TEXT, typeId TEXT, detailId TEXT, interactionId TEXT, " +
				"detailStatus TEXT, createTime TEXT, rank TEXT, back1 TEXT, back2 TEXT, back3 TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS QuestionTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, questionId TEXT, typeId TEXT, answer TEXT, questionStatus " +
				"TEXT, typeName TEXT, questionTrunk TEXT, resolution TEXT, homeworkId TEXT, parentId TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS QOptionTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, optionIndex TEXT, questionDetailId TEXT , questionId TEXT," +
				"resourceContent TEXT)";
		db.execSQL(sql);

		// rankPercent is the one DetailsTable column that onUpgrade adds to older files.
		sql = "Create table IF NOT EXISTS DetailsTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, detailId TEXT, questionAnswer TEXT , questionId TEXT, sendId " +
				"TEXT, rankPercent TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS NodeTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, arrangeHour TEXT, nodeId TEXT, nodeLevel TEXT, nodeName TEXT, " +
				"nodeOrder TEXT, orgId TEXT, parentId TEXT, planId TEXT, studyContent TEXT ,studyObjective TEXT)";
		db.execSQL(sql);

		// courseId is the ZiceTable column that onUpgrade adds when an older file lacks it.
		sql = "Create table IF NOT EXISTS ZiceTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, testDate TEXT, testId TEXT, testRank TEXT, courseId " +
				"TEXT)";
		db.execSQL(sql);

		// sendDate, contentId, back1 and back2 are the DayitaolunTable columns that onUpgrade
		// checks for and adds to older files.
		sql = "Create table IF NOT EXISTS DayitaolunTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, interactionId TEXT, content TEXT, userName TEXT, " +
				"TS TEXT, sendDate TEXT, contentId TEXT, back1 TEXT, back2 TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS PlanTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, courseCharger TEXT , courseId TEXT ,courseName TEXT ," +
				"leaderName TEXT ,planer TEXT ,planId TEXT ,planStatus TEXT ,version TEXT)";
		db.execSQL(sql);

		sql="Create table IF NOT EXISTS PlanNodeTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT,nodeId TEXT,nodeName TEXT,orgId TEXT,planId TEXT)";
		db.execSQL(sql);

		sql="Create table IF NOT EXISTS OnclassNodeTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT,nodeId TEXT,nodeName TEXT,orgId TEXT,planId TEXT," +
				"pageNumber TEXT,nodeOrder TEXT,courseId TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS SynchronizeResourceTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, nodeId TEXT, courseId TEXT," +
				" downloadUrlContent TEXT)";
		db.execSQL(sql);

		// This table and every table after it in this method are also created by onUpgrade. A
		// database upgraded from a schema that lacked any of them therefore gains them during the
		// upgrade.
		sql="Create table IF NOT EXISTS OrgInfoTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, orgId TEXT, orgLevel TEXT, orgName TEXT, parentId TEXT)";
		db.execSQL(sql);

		sql="Create table IF NOT EXISTS TongxunluUserTable(Id INTEGER PRIMARY KEY AUTOINCREMENT,imToken TEXT, orgIds TEXT, registDate TEXT, userAccount TEXT,"+
				" userId TEXT, userName TEXT, userPassword TEXT, userStatus TEXT, userType TEXT)";
		db.execSQL(sql);

		sql="Create table IF NOT EXISTS JiaocaikuTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, planId TEXT, orgId TEXT, courseId TEXT, courseName TEXT, startDate " +
				"TEXT, finishDate TEXT, planStatus TEXT, planer TEXT, courseCharger TEXT, version TEXT, taskSource TEXT, auditOpinion TEXT, leaderName TEXT, " +
				"totalRecords TEXT, arrangeHour TEXT, totalHours TEXT, planType TEXT, createTime TEXT, schedule TEXT, fontImg TEXT, userId TEXT)";
		db.execSQL(sql);

		sql="Create table IF NOT EXISTS GuijiTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, courseId TEXT, ipAddress TEXT, logId TEXT, logTime TEXT, objectId TEXT, " +
				"operAction TEXT, operObject TEXT, productName TEXT, userDevice TEXT, userId  TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS CourseStructTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, nodeId TEXT, nodeLevel TEXT, nodeName TEXT, nodeOrder TEXT, " +
				"orgId TEXT, parentId TEXT, planId TEXT, userId TEXT)";
		db.execSQL(sql);

		// courseName is the last column here. The onUpgrade definition of this table stops at
		// userid and relies on a later column check to add courseName.
		sql="Create table IF NOT EXISTS ResourceKuTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, resourceId TEXT,  mediaId TEXT,  usageId TEXT,  " +
				"languageId TEXT,  sourceId TEXT,  resourceName TEXT,  resourceDescription TEXT,  resourceContent TEXT,  resourceUrl TEXT,  uploadTime " +
				"TEXT,  uploader TEXT,  approver TEXT,  mainApprover TEXT,  browsing TEXT,  downloads TEXT,  qoutes TEXT,  rank TEXT ,  resourceRange TEXT," +
				"  author TEXT,  unit TEXT,  contracting TEXT,  convertStatus TEXT,  isDownload TEXT,  fileSize TEXT,  resourceStatus TEXT,  viewUrl TEXT, " +
				" auditTime TEXT,  mainAuditTime TEXT,  keywords TEXT,  imgUrl TEXT,  commentNumber TEXT,  orgId TEXT,  resourceType TEXT,  uploaderName " +
				"TEXT,  mediaName TEXT,  usageName TEXT,  customTypes TEXT,  languageName TEXT,  sourceName TEXT,  senderName TEXT," +
				"  userid TEXT, courseName TEXT)";
		db.execSQL(sql);

		sql="Create table IF NOT EXISTS ChooseCourseTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, courseId TEXT, courseImgUrl TEXT , courseName TEXT, orgId TEXT, " +
				"orgName TEXT, termId TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS JiaocaiNodeTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, arrangeHour TEXT, nodeId TEXT, nodeLevel TEXT, nodeName TEXT, " +
				"nodeOrder TEXT, orgId TEXT, parentId TEXT, planId TEXT, studyContent TEXT ,studyObjective TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS NoticeTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, NoticeContent TEXT, NoticeId TEXT, NoticeTitle TEXT, ReceiverId TEXT, " +
				"senderName TEXT, SendTime TEXT, TypeId TEXT, isRead TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS QingjiaTable(Id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT, courseId TEXT, courseName TEXT, courseTimeId TEXT, " +
				"createTime TEXT, leaveEnd TEXT, leaveId TEXT, leaveReason TEXT, leaverId TEXT, leaveStart TEXT, leaveStatus TEXT, orgName TEXT, typeId TEXT, " +
				"typeName TEXT, userName TEXT)";
		db.execSQL(sql);

		// The key column of this table is qId rather than Id, and its other columns use snake_case
		// names. Queries against it cannot reuse the column names of the other tables.
		sql = "Create table IF NOT EXISTS attendanceCount(qId INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,report_id TEXT,course_id TEXT,report_day TEXT ,start_time " +
				"TEXT,end_time TEXT,total_minutes TEXT, dengji TEXT, status TEXT, uploadTime TEXT, back1 TEXT, back2 TEXT, back3 TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS CourseAPTable(Id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT, courseId TEXT,ssid TEXT,rssi TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS DianzanTable(Id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT, courseId TEXT, courseTimeId TEXT, createTime TEXT, " +
				"senderId TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS SignSystemLog(Id INTEGER PRIMARY KEY AUTOINCREMENT, Content TEXT, CreateTime TEXT, Title TEXT, Type TEXT, UserId TEXT, " +
				"UserName TEXT, back1 TEXT, back2 TEXT, back3 TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS MyExamInfoTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, CourseName TEXT, EndDate TEXT, ExamId TEXT, ExamName TEXT, RoomName " +
				"TEXT, SignStudentCount TEXT, StartDate TEXT, userid TEXT, isApplied TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS DianzizhunkaozhengTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, CourseName TEXT, EndDate TEXT, ExamId TEXT, ExamName TEXT, RoomName " +
				"TEXT, SignStudentCount TEXT, StartDate TEXT, userid TEXT, isApplied TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS ExamScoreTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, CheckStatus TEXT, CourseName TEXT, EndDate TEXT, ExamId TEXT, ExamName TEXT, " +
				"PaperRank TEXT, StartDate TEXT, StudentPaperScore TEXT, StudentScore TEXT, StudentUsualScore TEXT, UsualRank TEXT, userId TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS NodeListTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, PlandId TEXT, CourseId TEXT, Back1 TEXT, Back2 TEXT, Back3 TEXT, " +
				"NodeId TEXT, NodesPath TEXT, UserId TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS ShuqianTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, CourseId TEXT, NodeId TEXT, NodeName TEXT, CurrentPage TEXT, UserId TEXT, " +
				"Back1 TEXT, Back2 TEXT, Back3 TEXT)";
		db.execSQL(sql);

		sql="Create table IF NOT EXISTS HtmlParserUrlTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT,courseId TEXT, url TEXT, planId TEXT, back1 TEXT," +
				" back2 TEXT, back3 TEXT)";
		db.execSQL(sql);

		sql="Create table IF NOT EXISTS LogTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT,courseId TEXT, courseName TEXT, insertTime TEXT, flag TEXT, msg TEXT," +
				" msg2 TEXT, msg3 TEXT)";
		db.execSQL(sql);

		// This table has the same columns as JiaocaikuTable. The last one is spelled userid
		// instead of userId, which SQLite treats as the same name because its column names are
		// case-insensitive.
		sql="Create table IF NOT EXISTS JiaocaikuShoucangTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, planId TEXT, orgId TEXT, courseId TEXT, courseName TEXT, startDate " +
				"TEXT, finishDate TEXT, planStatus TEXT, planer TEXT, courseCharger TEXT, version TEXT, taskSource TEXT, auditOpinion TEXT, leaderName TEXT, " +
				"totalRecords TEXT, arrangeHour TEXT, totalHours TEXT, planType TEXT, createTime TEXT, schedule TEXT, fontImg TEXT, userid TEXT)";
		db.execSQL(sql);
	}
	/**
	 * oldVersion and newVersion are never read, so every version bump runs this whole sequence.
	 * That works because each statement either uses IF NOT EXISTS or is guarded by a column check,
	 * so steps already applied are skipped. For example, going from version 2 to 5 runs the same
	 * statements as going from 4 to 5. SQLiteOpenHelper records the new version only if this
	 * method returns normally. An exception from any statement rolls the transaction back, and the
	 * upgrade is tried again on the next open.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The tables are created before the column checks below. This way JiaocaikuTable and
		// ResourceKuTable exist by the time their columns are probed. A table created here already
		// has its listed columns, so the later check on such a column finds it present and skips
		// the ALTER.
		String sql ="Create table IF NOT EXISTS OrgInfoTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, orgId TEXT, orgLevel TEXT, orgName TEXT, parentId TEXT)";
		db.execSQL(sql);

		sql="Create table IF NOT EXISTS TongxunluUserTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, imToken TEXT, orgIds TEXT, registDate TEXT, userAccount TEXT," +
				" userId TEXT, userName TEXT, userPassword TEXT, userStatus TEXT, userType TEXT)";
		db.execSQL(sql);

		sql="Create table IF NOT EXISTS JiaocaikuTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, planId TEXT, orgId TEXT, courseId TEXT, courseName TEXT, " +
				"startDate TEXT, finishDate TEXT, planStatus TEXT, planer TEXT, courseCharger TEXT, version TEXT, taskSource TEXT, auditOpinion TEXT, " +
				"leaderName TEXT, totalRecords TEXT, arrangeHour TEXT, totalHours TEXT, planType TEXT, createTime TEXT, schedule TEXT, fontImg TEXT, userId TEXT)";
		db.execSQL(sql);

		sql="Create table IF NOT EXISTS GuijiTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, courseId TEXT, ipAddress TEXT, logTime TEXT, objectId TEXT, operAction TEXT," +
				" operObject TEXT, productName TEXT, userDevice TEXT, userId  TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS CourseStructTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, nodeId TEXT, nodeLevel TEXT, nodeName TEXT," +
				" nodeOrder TEXT, orgId TEXT, parentId TEXT, planId TEXT, userId TEXT)";
		db.execSQL(sql);

		// This definition ends at userid. When the table is first created on this path, the
		// courseName check further down adds that column, which leaves it with the same columns as
		// the onCreate version.
		sql="Create table IF NOT EXISTS ResourceKuTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, resourceId TEXT,  mediaId TEXT,  usageId TEXT,  " +
				"languageId TEXT,  sourceId TEXT,  resourceName TEXT,  resourceDescription TEXT,  resourceContent TEXT,  resourceUrl TEXT,  uploadTime " +
				"TEXT,  uploader TEXT,  approver TEXT,  mainApprover TEXT,  browsing TEXT,  downloads TEXT,  qoutes TEXT,  rank TEXT ,  resourceRange TEXT," +
				"  author TEXT,  unit TEXT,  contracting TEXT,  convertStatus TEXT,  isDownload TEXT,  fileSize TEXT,  resourceStatus TEXT,  viewUrl TEXT, " +
				" auditTime TEXT,  mainAuditTime TEXT,  keywords TEXT,  imgUrl TEXT,  commentNumber TEXT,  orgId TEXT,  resourceType TEXT,  uploaderName " +
				"TEXT,  mediaName TEXT,  usageName TEXT,  customTypes TEXT,  languageName TEXT,  sourceName TEXT,  senderName TEXT," +
				"  userid TEXT)";
		db.execSQL(sql);

		sql="Create table IF NOT EXISTS ChooseCourseTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, courseId TEXT, courseImgUrl TEXT , courseName TEXT, " +
				"orgId TEXT, orgName TEXT, termId TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS JiaocaiNodeTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, arrangeHour TEXT, nodeId TEXT, nodeLevel TEXT, nodeName TEXT," +
				" nodeOrder TEXT, orgId TEXT, parentId TEXT, planId TEXT, studyContent TEXT ,studyObjective TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS NoticeTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, NoticeContent TEXT, NoticeId TEXT, NoticeTitle TEXT, ReceiverId TEXT," +
				" senderName TEXT, SendTime TEXT, TypeId TEXT, isRead TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS QingjiaTable(Id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT, courseId TEXT, courseName TEXT, courseTimeId TEXT," +
				" createTime TEXT, leaveEnd TEXT, leaveId TEXT, leaveReason TEXT, leaverId TEXT, leaveStart TEXT, leaveStatus TEXT, orgName TEXT, typeId TEXT," +
				" typeName TEXT, userName TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS attendanceCount(qId INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,report_id TEXT,course_id TEXT,report_day TEXT ,start_time " +
				"TEXT,end_time TEXT,total_minutes TEXT, dengji TEXT, status TEXT, uploadTime TEXT, back1 TEXT, back2 TEXT, back3 TEXT)";
		db.execSQL(sql);
		
		sql = "Create table IF NOT EXISTS CourseAPTable(Id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT, courseId TEXT,ssid TEXT,rssi TEXT)";
		db.execSQL(sql);

		sql = "Create table IF NOT EXISTS DianzanTable(Id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT, courseId TEXT, courseTimeId TEXT, createTime TEXT, " +
				"senderId TEXT)";
		db.execSQL(sql);
		
		sql = "Create table IF NOT EXISTS SignSystemLog(Id INTEGER PRIMARY KEY AUTOINCREMENT, Content TEXT, CreateTime TEXT, Title TEXT, Type TEXT, UserId TEXT," +
				" UserName TEXT, back1 TEXT, back2 TEXT, back3 TEXT)";
		db.execSQL(sql);
		
		sql = "Create table IF NOT EXISTS MyExamInfoTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, CourseName TEXT, EndDate TEXT, ExamId TEXT, ExamName TEXT, RoomName " +
				"TEXT, SignStudentCount TEXT, StartDate TEXT, userid TEXT, isApplied TEXT)";
		db.execSQL(sql);
		sql = "Create table IF NOT EXISTS DianzizhunkaozhengTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, CourseName TEXT, EndDate TEXT, ExamId TEXT, ExamName TEXT, RoomName " +
				"TEXT, SignStudentCount TEXT, StartDate TEXT, userid TEXT, isApplied TEXT)";
		db.execSQL(sql);
		
		// This definition includes userId, as the one in onCreate does, so an ExamScoreTable first
		// created here has that column.
		sql = "Create table IF NOT EXISTS ExamScoreTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, CheckStatus TEXT, CourseName TEXT, EndDate TEXT, ExamId TEXT, ExamName TEXT, " +
				"PaperRank TEXT, StartDate TEXT, StudentPaperScore TEXT, StudentScore TEXT, StudentUsualScore TEXT, UsualRank TEXT, userId TEXT)";
		db.execSQL(sql);
		
		sql = "Create table IF NOT EXISTS NodeListTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, PlandId TEXT, CourseId TEXT, Back1 TEXT, Back2 TEXT, Back3 TEXT, " +
				"NodeId TEXT, NodesPath TEXT, UserId TEXT)";
		db.execSQL(sql);
		
		sql = "Create table IF NOT EXISTS ShuqianTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, CourseId TEXT, NodeId TEXT, NodeName TEXT, CurrentPage TEXT, UserId TEXT, " +
				"Back1 TEXT, Back2 TEXT, Back3 TEXT)";
		db.execSQL(sql);
		
		sql="Create table IF NOT EXISTS HtmlParserUrlTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT,courseId TEXT, url TEXT, planId TEXT, back1 TEXT," +
				" back2 TEXT, back3 TEXT)";
		db.execSQL(sql);
		
		sql="Create table IF NOT EXISTS LogTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT,courseId TEXT, courseName TEXT, insertTime TEXT, flag TEXT, msg TEXT," +
				" msg2 TEXT, msg3 TEXT)";
		db.execSQL(sql);
		
		sql="Create table IF NOT EXISTS JiaocaikuShoucangTable(Id INTEGER PRIMARY KEY AUTOINCREMENT, planId TEXT, orgId TEXT, courseId TEXT, courseName TEXT, " +
				"startDate TEXT, finishDate TEXT, planStatus TEXT, planer TEXT, courseCharger TEXT, version TEXT, taskSource TEXT, auditOpinion TEXT, " +
				"leaderName TEXT, totalRecords TEXT, arrangeHour TEXT, totalHours TEXT, planType TEXT, createTime TEXT, schedule TEXT, fontImg TEXT, userid TEXT)";
		db.execSQL(sql);

		// Most tables probed from here on are not created anywhere in onUpgrade: ZiceTable,
		// HuodongTable, ResourceTable, HomeworkTable, DetailsTable, DayitaolunTable and
		// ScheduleTable. They have to exist already from an earlier onCreate. Each pair adds one
		// column only when the probe does not find it, because ALTER TABLE ADD fails on a column
		// name the table already has.
		if (!checkColumnExist(db,"ZiceTable","courseId")) {
			createColumn(db,"ZiceTable","courseId");
		}
		if (!checkColumnExist(db,"HuodongTable","createTime")) {
			createColumn(db,"HuodongTable","createTime");
		}
		if (!checkColumnExist(db,"ResourceTable","createTime")) {
			createColumn(db,"ResourceTable","createTime");
		}

		if (!checkColumnExist(db,"ResourceTable","fileUrl")) {
			createColumn(db,"ResourceTable","fileUrl");
		}
		if (!checkColumnExist(db,"HomeworkTable","createTime")) {
			createColumn(db,"HomeworkTable","createTime");
		}
		if (!checkColumnExist(db,"DetailsTable","rankPercent")) {
			createColumn(db,"DetailsTable","rankPercent");
		}
		if (!checkColumnExist(db,"ResourceKuTable","courseName")) {
			createColumn(db,"ResourceKuTable","courseName");
		}
		if (!checkColumnExist(db,"ResourceTable","createTime")) {
			createColumn(db,"ResourceTable","createTime");
		}
		if (!checkColumnExist(db,"ResourceTable","rank")) {
			createColumn(db,"ResourceTable","rank");
		}
		if (!checkColumnExist(db,"ResourceTable","back1")) {
			createColumn(db,"ResourceTable","back1");
		}
		if (!checkColumnExist(db,"ResourceTable","back2")) {
			createColumn(db,"ResourceTable","back2");
		}
		if (!checkColumnExist(db,"ResourceTable","back3")) {
			createColumn(db,"ResourceTable","back3");
		}
		if (!checkColumnExist(db,"HomeworkTable","rank")) {
			createColumn(db,"HomeworkTable","rank");
		}
		if (!checkColumnExist(db,"HomeworkTable","back1")) {
			createColumn(db,"HomeworkTable","back1");
		}
		if (!checkColumnExist(db,"HomeworkTable","back2")) {
			createColumn(db,"HomeworkTable","back2");
		}
		if (!checkColumnExist(db,"HomeworkTable","back3")) {
			createColumn(db,"HomeworkTable","back3");
		}
		if (!checkColumnExist(db,"HuodongTable","rank")) {
			createColumn(db,"HuodongTable","rank");
		}
		if (!checkColumnExist(db,"HuodongTable","back1")) {
			createColumn(db,"HuodongTable","back1");
		}
		if (!checkColumnExist(db,"HuodongTable","back2")) {
			createColumn(db,"HuodongTable","back2");
		}
		if (!checkColumnExist(db,"HuodongTable","back3")) {
			createColumn(db,"HuodongTable","back3");
		}
		if (!checkColumnExist(db,"DayitaolunTable","sendDate")) {
			createColumn(db,"DayitaolunTable","sendDate");
		}
		if(!checkColumnExist(db,"DayitaolunTable","contentId")) {
			createColumn(db,"DayitaolunTable","contentId");
		}
		if (!checkColumnExist(db,"DayitaolunTable","back1")) {
			createColumn(db,"DayitaolunTable","back1");
		}
		if (!checkColumnExist(db,"DayitaolunTable","back2")) {
			createColumn(db,"DayitaolunTable","back2");
		}
		if (!checkColumnExist(db,"ScheduleTable","signCount")) {
			createColumn(db,"ScheduleTable","signCount");
		}
		// JiaocaikuTable is created above with userId, so this check adds the column only to a
		// JiaocaikuTable left behind by an older schema that lacked it.
		if (!checkColumnExist(db,"JiaocaikuTable","userId")) {
			createColumn(db,"JiaocaikuTable","userId");
		}if (!checkColumnExist(db,"ScheduleTable","teacherId")) {
			createColumn(db,"ScheduleTable","teacherId");
		}
	}
	/**
	 * 表中增加在字段
	 * @param db
	 * @param tableName
	 * @param columnName
	 */
	public void createColumn(SQLiteDatabase db, String tableName, String columnName) {
		// The statement is built as ALTER TABLE <table> ADD <column> TEXT by plain concatenation,
		// so both names go into the SQL as written. They have to be valid identifiers, like the
		// literals passed from onUpgrade. SQLite leaves the new column NULL in every existing row.
		// The statement throws SQLiteException if the table does not exist or already has that
		// column, which is why onUpgrade calls checkColumnExist first.
		String updateTableMatchingProductSql = "ALTER TABLE  "
				+ tableName
				+ "  ADD  "
				+ columnName + "  TEXT";
		db.execSQL(updateTableMatchingProductSql);
	}
	/**
	 * 检查字段是否存在
	 * @param db
	 * @param tableName
	 * @param columnName
	 * @return
	 */
	private boolean checkColumnExist(SQLiteDatabase db, String tableName
			, String columnName) {
		// The result starts as false, so any failure in the try block reports the column as
		// absent.
		boolean result =false ;
		Cursor cursor =null ;
		try{
			// LIMIT 0 fetches no rows, but the cursor still carries the table's full column list,
			// and that list is all getColumnIndex needs. getColumnIndex returns -1 for a name not
			// in the list. For example, on a ZiceTable created before courseId was added,
			// getColumnIndex("courseId") gives -1, so the method returns false and onUpgrade adds
			// the column.
			cursor = db.rawQuery( "SELECT * FROM " + tableName + " LIMIT 0", null);
			result  =cursor !=null && cursor .getColumnIndex(columnName)!=-1 ;
		}catch (Exception e){
			Log.e("TAG", "checkColumnExists1..." + e.getMessage()) ;
		}finally{
			// The finally block closes the cursor on both the success path and the exception path.
			// The null check covers a rawQuery that threw before the cursor was assigned.
			if(null !=cursor &&!cursor.isClosed()){
				cursor .close() ;
			}
		}

		return  result ;
	}

}
