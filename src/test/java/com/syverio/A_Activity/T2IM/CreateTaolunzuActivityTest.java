/*
 * Tests creating a discussion group. Organisations are first fetched and stored, and then the
 * member tree is shown. One member is ticked, a name is typed and the group is confirmed, after
 * which RongIM's discussion list must hold a conversation with that title. The second test checks
 * the refusal toasts, first for an empty name and then for no member chosen.
 */
package com.syverio.A_Activity.T2IM;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syverio.AppTestBase;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.Utils.TreeUtils.Node;
import com.syverio.hxmonline.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CreateTaolunzuActivityTest extends AppTestBase {

    @Test
    public void discussionOfPickedMemberIsCreated() throws Exception {
        login("student1", "123456");
        // the organisations, as the library's organisation picker loads them
        LogicHttpRequest.getInstance().getOrgInfoFromServer(null);
        // The picker screen is opened only once the database returns organisations.
        waitUntil("the organisations", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DBManagerHelper.getInstance().getAllOrgs() != null;
            }
        });
        CreateTaolunzuActivity screen = start(CreateTaolunzuActivity.class, new Intent(app, CreateTaolunzuActivity.class));
        final ListView tree = (ListView) screen.findViewById(R.id.tlzListview);
        waitUntil("the organisation tree", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tree.getAdapter() != null;
            }
        });
        // The first two rows are the school and the department, so the search for the member
        // begins at row 2.
        ListAdapter rows = tree.getAdapter();
        assertEquals("示范职业技术学院", ((Node) rows.getItem(0)).getName());
        assertEquals("信息工程系", ((Node) rows.getItem(1)).getName());
        int member = 2;
        while (!"王子涵".equals(((Node) rows.getItem(member)).getName())) {
            member++;
        }
        View row = rows.getView(member, null, tree);
        // The tick box of the member's row view is clicked to choose that member.
        row.findViewById(R.id.id_treenode_Choosed).performClick();

        type(screen, R.id.taolunzuName, "课程设计小组");
        click(screen, R.id.confirmTlz);
        waitForToast("恭喜您创建成功");
        // A successful creation also finishes the screen.
        assertTrue(screen.isFinishing());
        assertEquals("课程设计小组", RongIM.getInstance()
                .getConversationList(Arrays.asList(Conversation.ConversationType.DISCUSSION)).get(0).getConversationTitle());
    }

    @Test
    public void emptyNameOrNoMemberIsRefused() throws Exception {
        login("student1", "123456");
        CreateTaolunzuActivity screen = start(CreateTaolunzuActivity.class, new Intent(app, CreateTaolunzuActivity.class));
        click(screen, R.id.confirmTlz);
        assertEquals("请填写要创建的群组名称", latestToast());
        type(screen, R.id.taolunzuName, "课程设计小组");
        click(screen, R.id.confirmTlz);
        assertEquals("请选择要添加的人", latestToast());
    }
}
