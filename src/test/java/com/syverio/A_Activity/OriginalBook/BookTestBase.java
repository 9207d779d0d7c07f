package com.syverio.A_Activity.OriginalBook;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syverio.A_Activity.ActivityChooseCourse;
import com.syverio.A_Activity.T1CourseActivities.T1CourseMainActivity;
import com.syverio.AppTestBase;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.OnclassNodeModel;
import com.syverio.Utils.OrignBook.htmlparser.html.parser.HtmlParser;
import com.syverio.Utils.ToolUtils.FileUtil;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;

import net.lingala.zip4j.core.ZipFile;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

/**
 * The reader's tests start from the textbook tab of student1's second course (数据库原理: 1.1 数据模型 pages 1-3,
 * 1.2 关系数据库 pages 4-6, 1.3 关系的完整性 page 7 with a chart, a carousel, audio and video) with its package in place.
 */
public abstract class BookTestBase extends AppTestBase {

    protected ActivityController<T1CourseMainActivity> course;
    protected ActivityController<BookSingleActivity> reader;

    /** Logs in as student1, picks 数据库原理 and shows its textbook tab after the course package is put in place. */
    protected T1CourseMainActivity textbookTab(boolean full) throws Exception {
        login("student1", "123456");
        ActivityChooseCourse choose = start(ActivityChooseCourse.class, new Intent(app, ActivityChooseCourse.class));
        clickItem((AdapterView<?>) choose.findViewById(R.id.choosecourseList), 1);
        Intent tab = nextStarted();
        putCoursePackage(full);
        course = Robolectric.buildActivity(T1CourseMainActivity.class, tab).setup();
        return course.get();
    }

    /** 单页打开 on the textbook tab; returns the reader once its pages are counted. */
    protected BookSingleActivity openBook() throws Exception {
        T1CourseMainActivity tab = textbookTab(false);
        click(tab, R.id.danyeOpen);
        Intent open = nextStarted();
        course.pause();
        reader = Robolectric.buildActivity(BookSingleActivity.class, open).setup();
        final BookSingleActivity book = reader.get();
        waitUntil("the pages", () -> "1/7".equals(text(book, R.id.flipYeshu)));
        return book;
    }

    /**
     * What 轻课程下载 (and 完整版下载 when full) on the textbook tab do, with the app's own pieces: the node list
     * from the server into the database, each plan's html.zip and editorImage.zip (and resource.zip) unpacked
     * under appRootPath, every page file parsed by HtmlParser and its page count stored, the flag set.
     */
    private void putCoursePackage(boolean full) throws Exception {
        final int[] reply = {0};
        LogicHttpRequest.getInstance().downloadOnclassNodeId(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                reply[0] = msg.what;
            }
        }, common.courseId, app);
        waitUntil("the node list", () -> reply[0] == 100003);
        for (OnclassNodeModel plan : DBManagerHelper.getInstance().getDistinctPlanIdFromOnclassNode(common.userId, common.courseId)) {
            String dir = common.appRootPath + "AndroidServer/" + common.userId + "/" + common.courseId + "/" + plan.getPlanId() + "/";
            for (String part : full ? new String[]{"html", "editorImage", "resource"} : new String[]{"html", "editorImage"}) {
                File zip = new File(dir + part + ".zip");
                FileUtil.createDirs(dir + part + "/");
                try (InputStream in = new URL(common.WebSite + "/resource/mobile/" + plan.getPlanId() + "/" + part + ".zip").openStream()) {
                    Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                new ZipFile(zip).extractAll(dir + part + "/");
            }
            for (File page : new File(dir + "html/").listFiles()) {
                String nodeId = page.getName().split("\\.")[0];
                OnclassNodeModel pages = new OnclassNodeModel();
                pages.setNodeId(nodeId);
                pages.setPageNumber("" + HtmlParser.getInstance().getTargetHtmlPages(
                        FileUtil.ReadTXTFile(page.getAbsolutePath()).replace("///", "//"), nodeId, plan.getPlanId()));
                DBManagerHelper.getInstance().updateOnclassNode(pages);
            }
        }
        SPUtil.recordBooleanValue("xiazaiQKCIsSuccess" + common.courseId + common.userId, true);
        if (full) {
            SPUtil.recordBooleanValue("tongbuZiyuanIsSuccess" + common.courseId + common.userId, true);
        }
    }

    /** Back out of the reader to the textbook tab. */
    protected void leaveBook() {
        reader.get().onBackPressed();
        reader.pause();
        course.resume();
        reader.stop().destroy();
    }

    /** Types a page number into the jump box and taps 跳转. */
    protected static void jump(Activity book, String page) {
        type(book, R.id.flipTiaozhuanPage, page);
        click(book, R.id.flipTiaozhuan);
    }

    /** Taps the positive button of the dialog on top. */
    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks the list's first row and taps 删除 of the contextual action bar that this starts, then confirms. */
    protected static void deleteFirstRow(ListView list) throws Exception {
        list.setItemChecked(0, true);
        Field mode = AbsListView.class.getDeclaredField("mChoiceActionMode");
        mode.setAccessible(true);
        ((ActionMode) mode.get(list)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        confirm();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The page view the flip view shows now (BookSingleView or BookDoubleView). */
    protected static ViewGroup shownPage(Activity activity) {
        ViewGroup flip = (ViewGroup) activity.findViewById(R.id.flipView);
        return (ViewGroup) ((ViewGroup) flip.getChildAt(0)).getChildAt(0);
    }

    /** The first view of the given type in the tree. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The server's records of what the app sent (GET /teacher/records). */
    protected static com.alibaba.fastjson.JSONObject serverRecords() throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/teacher/records").openStream()) {
            return com.alibaba.fastjson.JSONObject.parseObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }
}
