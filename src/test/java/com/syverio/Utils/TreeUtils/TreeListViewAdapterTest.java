/*
 * Drives the course screens to the knowledge-point picker and checks its tree list: it waits for
 * two chapter rows to load, expands the first chapter, ticks one section's choose control, then
 * collapses the chapter again. The label helper renders a row through the adapter to read its node
 * text.
 */
package com.syverio.Utils.TreeUtils;

import android.widget.ListView;
import android.widget.TextView;

import com.syverio.A_Activity.T1CourseActivities.CourseTestBase;
import com.syverio.A_Activity.T1CourseActivities.T1CourseMainActivity;
import com.syverio.A_Activity.T5settings.ActivityZiceXuanZSD;
import com.syverio.hxmonline.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** A tree list as the app shows one: the knowledge points of 开始自测 in the course's 自测 tab. */
public class TreeListViewAdapterTest extends CourseTestBase {

    private static String label(ListView tree, int position) {
        // Passing null instead of a reused row asks the adapter for a fresh view, so the text
        // reflects the adapter's current rows.
        return ((TextView) tree.getAdapter().getView(position, null, tree).findViewById(R.id.id_treenode_label)).getText().toString();
    }

    @Test
    public void knowledgePointsExpandCollapseAndReportTheTappedNode() throws Exception {
        T1CourseMainActivity course = openCourse(0);
        tab(course, R.id.t1courseTab4);
        click(course, R.id.ziceKaishi);
        ActivityZiceXuanZSD points = start(ActivityZiceXuanZSD.class, nextStarted());
        final ListView tree = (ListView) points.findViewById(R.id.ziceXuanZSDListView);
        waitUntil("chapters", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tree.getAdapter() != null && tree.getAdapter().getCount() == 2;
            }
        });
        assertEquals("第1章 Java语言概述", label(tree, 0));
        clickItem(tree, 0); // expands
        // Expanding the first of 2 rows shows its two sections, so 2 + 2 = 4 rows.
        assertEquals(4, tree.getAdapter().getCount());
        assertEquals("1.1 Java语言的特点", label(tree, 1));
        // Row 2 is the chapter's second section, and its choose control adds that node to the
        // static chooseNodesList checked next.
        tree.getAdapter().getView(2, null, tree).findViewById(R.id.id_treenode_Choosed).performClick();
        assertEquals("ND12", ActivityZiceXuanZSD.chooseNodesList.get(0).getId());
        clickItem(tree, 0); // collapses
        assertEquals(2, tree.getAdapter().getCount());
        // Once collapsed, row 1 is the second chapter again.
        assertEquals("第2章 面向对象基础", label(tree, 1));
    }
}
