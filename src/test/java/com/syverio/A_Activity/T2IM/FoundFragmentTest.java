/*
 * Tests the contacts tab of the chat screen. The contact list comes from the server, and a contact
 * that exists only in the local table must be missing after a refresh. Tapping a contact shows a
 * dialog titled with that contact's name. The conversations tab then lists a conversation for that
 * contact first.
 */
package com.syverio.A_Activity.T2IM;

import android.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syverio.A_Activity.ActivityMain;
import com.syverio.A_Activity.FragmentTalkTest;
import com.syverio.AppTestBase;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.TongxunluUserModel;
import com.syverio.Utils.TreeUtils.Node;
import com.syverio.hxmonline.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FoundFragmentTest extends AppTestBase {

    @Test
    public void contactsWithoutUserRefreshAndTapOpensPrivateChat() throws Exception {
        final ActivityMain main = FragmentTalkTest.mainScreen(login("student1", "123456"));
        click(main, R.id.f_main_radio1);
        // The chat tab's own buttons appear only after its content is in place, so the test waits
        // for one before clicking it.
        waitUntil("the chat tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.rb_tab1) != null;
            }
        });
        click(main, R.id.rb_tab1);
        // A one-element array lets the anonymous Callable store the list it finds. The list is
        // looked up on each poll because the view may not exist yet.
        final ListView[] contacts = new ListView[1];
        waitUntil("the contacts from the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                contacts[0] = (ListView) main.findViewById(R.id.contactListView);
                return contacts[0] != null && contacts[0].getAdapter() != null;
            }
        });
        assertEquals("[李雨桐, 王子涵, 赵建国]", names(contacts[0].getAdapter()).toString());

        // a contact who has since left the school is still in the local table; refresh fetches the list again
        TongxunluUserModel gone = new TongxunluUserModel();
        // S099 is added only to the local table, so a list rebuilt from the server must not show
        // it.
        gone.setUserId("S099");
        gone.setUserName("钱多多");
        DBManagerHelper.getInstance().insertTongxunluUserTable(gone);
        // The old adapter is kept so the wait ends only when the refresh installs a new one.
        final ListAdapter before = contacts[0].getAdapter();
        click(main, R.id.imLeftUpdate);
        waitUntil("the refreshed list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contacts[0].getAdapter() != before;
            }
        });
        assertEquals("更新成功", latestToast());
        assertEquals("[李雨桐, 王子涵, 赵建国]", names(contacts[0].getAdapter()).toString());

        clickItem(contacts[0], 0);
        AlertDialog chat = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(chat.isShowing());
        assertEquals("李雨桐", shadowOf(chat).getTitle().toString());
        chat.dismiss();
        click(main, R.id.rb_tab0);
        ListView conversations = FragmentTalkTest.conversationList(main);
        clickItem(conversations, 0);
        assertEquals("李雨桐", conversations.getAdapter().getItem(0).toString());
    }

    /**
     * Names of all adapter items in adapter order, each item cast to Node.
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Node) adapter.getItem(i)).getName());
        }
        return names;
    }
}
