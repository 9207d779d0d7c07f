/*
 * Rates a team member from the in-class screen. Tapping a member's row shows the rating panel, and
 * the fourth radio child picks the score. Submitting sends a cmd 43 message to that member, which
 * the server also keeps as a rating record. The row then shows the score, and a second tap on the
 * same member is refused with a toast.
 */
package com.syverio.A_Activity.Zhengzaishangke;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syverio.ClassLinkTestBase;
import com.syverio.hxmonline.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TeamPingfenActivityTest extends ClassLinkTestBase {

    @Test
    public void ratesATeamMemberOnceAndTheServerPassesItOn() throws Exception {
        OnClassFragmentActivity onClass = inClass();
        click(onClass, R.id.onclassIndexHuping);
        TeamPingfenActivity team = start(TeamPingfenActivity.class, started(TeamPingfenActivity.class));
        final ListView list = (ListView) team.findViewById(R.id.team_pingfen_stuListView);
        tapMember(list, "李雨桐");
        assertEquals(View.VISIBLE, team.findViewById(R.id.team_pingfen_LL).getVisibility());
        ((ViewGroup) team.findViewById(R.id.team_pingfen_rb)).getChildAt(3).performClick();
        click(team, R.id.team_pingfen_btn);

        JSONObject sent = waitForClassMessage("43");
        assertEquals("S002" + SUFFIX, sent.getJSONArray("targetIds").getString(0));
        assertEquals(8, sent.getIntValue("point"));
        waitUntil("the rating in the list", () -> rowText(list, "李雨桐").endsWith("已评价：8分"));
        JSONObject rank = records("ratings").getJSONObject(0);
        assertEquals("8", rank.getString("rankPoint"));

        tapMember(list, "李雨桐");
        assertEquals("每堂课只能评价对方一次", latestToast());
    }

    /**
     * Waits until the member's row exists, then clicks the first row whose label starts with the
     * name; if no row matches, it returns without clicking.
     */
    private static void tapMember(final ListView list, final String name) throws Exception {
        waitUntil("member " + name, () -> !rowText(list, name).isEmpty());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.id_treenode_label)).getText().toString().startsWith(name)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
    }

    /** Label and rating of the member's row, "" while it is not shown. */
    private static String rowText(ListView list, String name) {
        // The null-adapter check lets waits call this before the list has an adapter, getting ""
        // back.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String label = ((TextView) row.findViewById(R.id.id_treenode_label)).getText().toString();
            if (label.startsWith(name)) {
                // The rank text goes last, after a space, so a rated member's result ends with
                // "已评价：8分", which the test checks with endsWith.
                return label + " " + ((TextView) row.findViewById(R.id.id_treenode_rank)).getText();
            }
        }
        return "";
    }
}
