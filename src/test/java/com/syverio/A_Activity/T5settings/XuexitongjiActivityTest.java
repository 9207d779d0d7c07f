/*
 * The first test checks the per-course reading times in the statistics list, then narrows them
 * with the filter screen. The filter sets a term, a course and a start date two days back through
 * the date dialog, and its search reloads the still-open statistics screen and its condition text.
 * The second test swaps Robolectric's WebView shadow for PostingWebView so the questionnaire's
 * POST is captured instead of sent. It replays that request against the test server to check the
 * page, then follows its abcd link, which must close the activity.
 */
package com.syverio.A_Activity.T5settings;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syverio.AppTestBase;
import com.syverio.common;
import com.syverio.hxmonline.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Calendar;

import static com.syverio.A_Activity.T5settings.ActivityZiceTest.rowText;
import static com.syverio.A_Activity.T5settings.ActivityZiceTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Study statistics with its filter, and the questionnaire page. */
public class XuexitongjiActivityTest extends AppTestBase {

    @Test
    public void studyFiguresFollowTheFilter() throws Exception {
        login("student1", "123456");
        XuexitongjiActivity stats = start(XuexitongjiActivity.class, new Intent(app, XuexitongjiActivity.class));
        ListView list = (ListView) stats.findViewById(R.id.xxtjList);
        // The list has three rows; the test checks rows 1 and 2, and after filtering the list
        // drops to two rows.
        waitForRows(list, 3);
        assertEquals("Java程序设计\n教材-看书时间：70分钟", rowText(list.getAdapter(), 1).trim());
        assertEquals("数据库原理\n教材-看书时间：15分钟", rowText(list.getAdapter(), 2).trim());

        click(stats, R.id.xxtjShaixuan);
        XuexitongjiShaixuanActivity filter = start(XuexitongjiShaixuanActivity.class, nextStarted());
        Spinner term = (Spinner) filter.findViewById(R.id.spinnerMeiti1);
        Spinner course = (Spinner) filter.findViewById(R.id.spinnerYingyong1);
        // The spinners must be filled before a selection can be set.
        waitForRows(term, 3);
        waitForRows(course, 3);
        term.setSelection(2); // this term
        course.setSelection(1); // Java程序设计
        click(filter, R.id.xuanzeStart);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
        // The date is computed from today so the test does not depend on when it runs;
        // Calendar.MONTH is zero-based, like the picker's month.
        picker.updateDate(twoDaysAgo.get(Calendar.YEAR), twoDaysAgo.get(Calendar.MONTH), twoDaysAgo.get(Calendar.DAY_OF_MONTH));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the dialog's positive button take effect before the search.
        shadowOf(Looper.getMainLooper()).idle();
        click(filter, R.id.searchBtn);

        waitForRows(list, 2);
        // With the filter applied, the Java course shows 20 minutes instead of the unfiltered 70.
        assertEquals("Java程序设计\n教材-看书时间：20分钟", rowText(list.getAdapter(), 1).trim());
        String shown = ((TextView) stats.findViewById(R.id.xxtjTiaojian)).getText().toString();
        // Only the part before the start date is compared, since the date changes from day to day.
        assertTrue(shown, shown.startsWith("学期：" + term.getSelectedItem() + "  课程：Java程序设计\n开始："));
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void questionnairePostsTheUserAndClosesOnAbcd() throws Exception {
        login("student1", "123456");
        DiaochaWenjuanActivity survey = start(DiaochaWenjuanActivity.class, new Intent(app, DiaochaWenjuanActivity.class));
        assertEquals(common.WebSite + common.ServicePlatform + "qn/qnRelease/getQNPhoneList.action", PostingWebView.url);
        // The body is form-encoded; only the userId and the start of userName are checked.
        assertTrue(PostingWebView.data.startsWith("userId=S001&userName="));
        String page = post(PostingWebView.url, PostingWebView.data);
        assertTrue(page, page.contains("张晓明，以下问卷待您填写") && page.contains("课堂教学满意度调查"));
        assertTrue(page.contains("href=\"/qn/qnRelease/abcd.action\""));
        WebView web = (WebView) survey.findViewById(R.id.webview);
        // Calling the client directly with the abcd URL under WebSite stands for a tap on the
        // page's link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, common.WebSite + "qn/qnRelease/abcd.action");
        assertTrue(survey.isFinishing());
    }

    /** The framework's WebView as Robolectric gives it, keeping what postUrl sends. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * These static fields hold the last postUrl call and are never reset between tests.
         */
        static String url, data;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            PostingWebView.url = url;
            // new String uses the platform's default charset.
            PostingWebView.data = new String(postData);
        }
    }

    private static String post(String url, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // With output enabled, writing the body makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        java.util.Scanner s = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
