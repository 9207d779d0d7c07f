/*
 * Drives the resource library screen as student1. Picking an organisation through
 * XuanquJigouActivity sets the title, and choosing a chapter in the structure tree loads its
 * resources. The tab buttons switch between downloaded and all resources, and the filter screen
 * narrows the list by file name. The detail screen then downloads one file and offers to open it.
 * Every step works on the same library instance, so later counts depend on earlier steps: the
 * downloaded tab goes from 0 rows to 1.
 */
package com.syverio.A_Activity.T5settings;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.syverio.AppTestBase;
import com.syverio.hxmonline.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static com.syverio.A_Activity.T5settings.ActivityZiceTest.rowText;
import static com.syverio.A_Activity.T5settings.ActivityZiceTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The resource library: organisation, structure, resources, tabs, filter and a download. */
public class ZiyuankuActivityTest extends AppTestBase {

    @Test
    public void structureResourcesFilterAndDownload() throws Exception {
        login("student1", "123456");
        ZiyuankuActivity library = start(ZiyuankuActivity.class, new Intent(app, ZiyuankuActivity.class));
        assertEquals("请选择", library.ziyuankuTitle.getText().toString());
        click(library, R.id.ziyuankuXQZZJG);
        Intent pick = nextStarted();
        assertTrue(pick.getBooleanExtra("isZiyuanku", false));
        // The picker is started with the intent the library sent, so the isZiyuanku flag asserted
        // above reaches it.
        XuanquJigouActivity orgs = start(XuanquJigouActivity.class, pick);
        ListView tree = (ListView) orgs.findViewById(R.id.xuanquList);
        clickItem(tree, 0);
        clickItem(tree, 1); // 信息工程系
        click(orgs, R.id.wanchengTV);
        assertEquals("信息工程系", library.ziyuankuTitle.getText().toString());

        final ListView structs = library.mTree;
        // The structure tree fills after a request and sits in a menu, so the wait needs an
        // adapter, a shown list and at least one row before any rows are scanned.
        waitUntil("the structure tree in the open menu", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return structs.getAdapter() != null && structs.isShown() && structs.getAdapter().getCount() > 0;
            }
        });
        // Every row whose text contains the chapter title is clicked, because the loop does not
        // stop at the first match.
        for (int i = 0; i < structs.getAdapter().getCount(); i++) {
            if (rowText(structs.getAdapter(), i).contains("第1章 Java语言概述")) {
                clickItem(structs, i);
            }
        }
        click(library, R.id.slidingQueding);
        waitForRows(library.resourceAdapter, 3); // the chapter's own resource and its section's two
        assertEquals("JDK安装与环境配置", library.partList.get(0).getResourceName());
        assertEquals("未下载", ((TextView) library.resourceAdapter.getView(0, null, null).findViewById(R.id.zykresourceitemTV2)).getText().toString());
        // The downloaded tab shows 0 rows because nothing has been downloaded yet; the all tab
        // then brings back the chapter's 3.
        click(library, R.id.zykyxz);
        assertEquals(0, library.resourceAdapter.getCount());
        click(library, R.id.zykrm);
        assertEquals(3, library.resourceAdapter.getCount());

        click(library, R.id.ziyuankuShaixuan);
        ZiyuankuShaixuanActivity filter = start(ZiyuankuShaixuanActivity.class, nextStarted());
        type(filter, R.id.fileNameET, "编码");
        click(filter, R.id.searchBtn);
        // The name filter "编码" leaves 1 of the 3 resources.
        assertEquals(1, library.resourceAdapter.getCount());
        assertEquals("Java编码规范", library.partList.get(0).getResourceName());

        clickItem(library.resourceListView.getRefreshableView(), 1); // the list's header is row 0
        final ZiyuankuKuDetailActivity detail = start(ZiyuankuKuDetailActivity.class, nextStarted());
        assertEquals("240B", ((TextView) detail.findViewById(R.id.reskudetailSize)).getText().toString());
        click(detail, R.id.reskudetailDownBtn);
        waitUntil("the download", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "打开".equals(detail.resDetailDownBtn.getText().toString());
            }
        });
        // The second tap on the same button, now labelled 打开, starts a viewer intent whose data
        // path ends in the downloaded file.
        click(detail, R.id.reskudetailDownBtn);
        Intent open = nextStarted();
        assertTrue(open.getData().getPath().endsWith("resource/code-style.txt"));
        click(detail, R.id.rkdFinish);
        // With the detail screen closed, the downloaded tab holds the one file fetched above,
        // against 0 before.
        click(library, R.id.zykyxz);
        assertEquals(1, library.resourceAdapter.getCount());
    }
}
