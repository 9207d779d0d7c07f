/*
 * Opens the class book in double-page mode at page 3 and checks that the web view loads the local
 * doublePage.html. Its "demo" JavaScript interface must return class nodes including ND21, and the
 * view must move to the teacher's page through an az_nextPage call. TongbuJiaocai broadcasts then
 * move the page to 5 and close the book.
 */
package com.syverio.A_Activity.Zhengzaishangke;

import android.content.Intent;
import android.webkit.WebView;

import com.syverio.ClassLinkTestBase;
import com.syverio.hxmonline.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebviewActivityTest extends ClassLinkTestBase {

    @Test
    public void classBookPageShowsTheClassNodesAndFollowsThePage() throws Exception {
        OnClassFragmentActivity onClass = inClass();
        Intent intent = new Intent(onClass, WebviewActivity.class).putExtra("danOrShuang", "2").putExtra("pageNum", "3");
        final WebviewActivity book = start(WebviewActivity.class, intent);
        final ShadowWebView web = shadowOf((WebView) book.findViewById(R.id.webview));
        assertEquals("http://localhost:12558/web/doublePage.html", web.getLastLoadedUrl());

        Object js = web.getJavascriptInterface("demo");
        // The interface method is looked up by reflection on the object's runtime class, and its
        // String result holds the nodes as JSON.
        String nodes = (String) js.getClass().getMethod("clickDoubleAndroid").invoke(js);
        assertTrue(nodes, nodes.contains("\"nodeId\":\"ND21\""));
        waitUntil("the page of the teacher", () -> {
            // Each poll advances the main looper by 500 ms of virtual time, so delayed page loads
            // can run before the URL check.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "javascript:az_nextPage(3)".equals(web.getLastLoadedUrl());
        });

        onClass.sendBroadcast(new Intent("com.syverio.hxmonline.TongbuJiaocai").putExtra("gotoJiaocaiPage", "true").putExtra("pageNum", "5"));
        waitUntil("page 5", () -> "javascript:az_nextPage(5)".equals(web.getLastLoadedUrl()));
        onClass.sendBroadcast(new Intent("com.syverio.hxmonline.TongbuJiaocai").putExtra("closeJiaocai", "true"));
        waitUntil("the book to close", book::isFinishing);
    }
}
