/*
 * Tests the Weike and Muke tabs. tabUrl taps a tab, finds the fragment of the given class once it
 * has a view, and reads the last address its WebView loaded. Each address must sit under the
 * server set in the app.server property. Its path, fetched straight from the server, must contain
 * known course text.
 */
package com.syverio.A_Activity;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.syverio.AppTestBase;
import com.syverio.hxmonline.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Weike and Muke tabs of the main screen load their pages from the server. */
public class FragmentWeikeTest extends AppTestBase {

    @Test
    public void weikeAndMukeTabsLoadServerPages() throws Exception {
        ActivityMain main = mainScreen("student1").get();
        String weike = tabUrl(main, R.id.f_main_radio2, FragmentWeike.class);
        assertEquals(System.getProperty("app.server") + "/ServicePlatform/rs/micro/homeSanXiaList.action", weike);
        // The path is cut at /Service so the same page can be fetched through serverGet, which
        // takes a path.
        assertTrue(serverGet(weike.substring(weike.indexOf("/Service"))).contains("JDK安装与环境配置"));
        String muke = tabUrl(main, R.id.f_main_radio3, FragmentMuke.class);
        assertEquals(System.getProperty("app.server") + "/ServicePlatform/rs/mooc/homeSanXiaList.action", muke);
        assertTrue(serverGet(muke.substring(muke.indexOf("/Service"))).contains("Java程序设计 — 赵建国"));
    }

    /** Taps the tab and gives the address its WebView loaded. */
    private String tabUrl(final ActivityMain main, int tab, final Class<?> cls) throws Exception {
        click(main, tab);
        final String[] url = new String[1];
        // Scans every attached fragment of the class. If more than one has a view, the last one
        // seen sets the address.
        waitUntil("the page of " + cls.getSimpleName(), () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) {
                    url[0] = shadowOf((WebView) f.getView().findViewById(R.id.webview)).getLastLoadedUrl();
                }
            }
            return url[0] != null;
        });
        return url[0];
    }
}
