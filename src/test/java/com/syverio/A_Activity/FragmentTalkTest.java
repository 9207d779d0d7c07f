/*
 * Tests the chat tab of ActivityMain. A system property makes a message from S002 wait on the
 * messaging service. After student1 logs in, the message must show up in the receive listener's
 * log tag and as the only row of the conversation list. The two public static helpers wait on
 * views that are built later: mainScreen until the tabs exist, and conversationList until the chat
 * fragment's list exists.
 */
package com.syverio.A_Activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syverio.AppTestBase;
import com.syverio.B_ReceiverAndListener.RongMessageReceiveListener;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.hxmonline.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FragmentTalkTest extends AppTestBase {

    @Test
    public void messageWaitingOnImReachesListenerAndConversationList() throws Exception {
        // Read as sender and text split at the colon. It is cleared in finally, so other tests get
        // no message.
        System.setProperty("stub.im.message", "S002:明天上课带课本");
        try {
            ActivityMain main = mainScreen(login("student1", "123456"));
            // After login the stored IM token equals the user id S001.
            assertEquals("S001", SPUtil.getStringValue("imToken"));
            waitUntil("the message at the receive listener", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // A log entry under the listener's class name is taken as proof that the
                    // listener received the message.
                    return !ShadowLog.getLogsForTag(RongMessageReceiveListener.class.getSimpleName()).isEmpty();
                }
            });
            // The conversation list is built only once the chat tab has been tapped.
            click(main, R.id.f_main_radio1);
            final ListView conversations = conversationList(main);
            waitUntil("the conversation row", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return conversations.getAdapter() != null && conversations.getAdapter().getCount() == 1;
                }
            });
            // The row's text must end with the message, whatever precedes it.
            assertTrue(conversations.getAdapter().getItem(0).toString().endsWith("明天上课带课本"));
        } finally {
            System.clearProperty("stub.im.message");
        }
    }

    /** The main screen opened by the login, once it has built its tabs. */
    public static ActivityMain mainScreen(Intent intent) throws Exception {
        // Starts the activity from the login's intent. Fragments are added after creation, so the
        // test polls until the fragment manager holds any.
        final ActivityMain main = start(ActivityMain.class, intent);
        waitUntil("the tabs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !main.getSupportFragmentManager().getFragments().isEmpty();
            }
        });
        return main;
    }

    /** The list of the conversation fragment shown in the chat tab. */
    public static ListView conversationList(final ActivityMain main) throws Exception {
        final ListView[] list = new ListView[1];
        waitUntil("the conversation list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Looks for a ListView as the first child of the frame's first child, and keeps
                // polling while the frame or its content is missing.
                ViewGroup frame = (ViewGroup) main.findViewById(R.id.fl_main);
                View root = frame == null ? null : frame.getChildAt(0);
                if (root instanceof ViewGroup && ((ViewGroup) root).getChildAt(0) instanceof ListView) {
                    list[0] = (ListView) ((ViewGroup) root).getChildAt(0);
                }
                return list[0] != null;
            }
        });
        return list[0];
    }
}
