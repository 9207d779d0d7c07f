/*
 * Stand-in for io.rong.imkit.RongIM (RongCloud IM kit, not served by any registry). There is no IM
 * server: conversations and their messages live in memory for the life of the process. connect()
 * takes the token itself as the user id (an empty token is reported as incorrect); a message
 * waiting for the user on the IM server comes from the setting stub.im.message
 * ("senderId:text"): it is delivered on connect to the receive listener and kept in the private
 * conversation with its sender. A chat opens
 * as a dialog over the calling activity, with the messages and a box to send a text; sent
 * messages are kept in the conversation. Callbacks run on the main thread.
 */
package io.rong.imkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static final RongIM instance = new RongIM();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Context appContext;
    private static UserInfoProvider userInfoProvider;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private static String currentUserId;

    /** Conversations by "type:targetId", in the order they were first opened. */
    private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();

    private RongIM() {
    }

    /**
     * Only the application context is kept here; the SDK's init also reads the app key from the
     * manifest and sets up its IM client.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /**
     * isCacheUserInfo is ignored in this stub, so the provider is asked again each time a name is
     * shown; the SDK caches the user info the provider returns when this flag is true.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    if (callback != null) callback.onTokenIncorrect();
                    return;
                }
                currentUserId = token;
                if (callback != null) callback.onSuccess(token);
                String waiting = System.getProperty("stub.im.message", "");
                int colon = waiting.indexOf(':');
                if (colon > 0) {
                    String sender = waiting.substring(0, colon);
                    Conversation c = instance.getConversation(Conversation.ConversationType.PRIVATE, sender, senderName(sender));
                    Message message = new Message(c.getConversationType(), sender, sender,
                            waiting.substring(colon + 1), System.currentTimeMillis());
                    c.getMessages().add(message);
                    if (receiveMessageListener != null) receiveMessageListener.onReceived(message, 0);
                }
            }
        });
    }

    public void disconnect() {
        currentUserId = null;
    }

    public void createDiscussion(final String name, final List<String> userIdList,
                                 final RongIMClient.CreateDiscussionCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(name) || userIdList == null || userIdList.isEmpty()) {
                    if (callback != null) callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
                    return;
                }
                // The id is a random UUID made on the device, and the member list is not kept; the
                // SDK creates the discussion with its members on the IM server and returns the
                // server's id.
                String discussionId = UUID.randomUUID().toString();
                getConversation(Conversation.ConversationType.DISCUSSION, discussionId, name);
                if (callback != null) callback.onSuccess(discussionId);
            }
        });
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    /** Opens the chat dialog of a conversation, creating the conversation if it is new. */
    public void startConversation(Context context, Conversation.ConversationType type,
                                  String targetId, String title) {
        final Conversation conversation = getConversation(type, targetId, title);
        if (!(context instanceof Activity)) {
            Toast.makeText(context, "无法打开会话", Toast.LENGTH_SHORT).show();
            return;
        }
        final Activity activity = (Activity) context;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(activity);
        final TextView history = new TextView(activity);
        history.setPadding(24, 12, 24, 12);
        scroll.addView(history);
        layout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        final EditText input = new EditText(activity);
        input.setHint("输入消息");
        layout.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        history.setText(formatMessages(conversation));

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(conversation.getConversationTitle())
                .setView(layout)
                .setPositiveButton("发送", null)
                .setNegativeButton("关闭", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = input.getText().toString().trim();
                        if (text.length() == 0) {
                            return;
                        }
                        conversation.getMessages().add(new Message(conversation.getConversationType(),
                                conversation.getTargetId(), currentUserId, text, System.currentTimeMillis()));
                        input.setText("");
                        history.setText(formatMessages(conversation));
                    }
                });
            }
        });
        dialog.show();
    }

    /** The conversations of the given types, in the order they were opened. */
    public List<Conversation> getConversationList(List<Conversation.ConversationType> types) {
        List<Conversation> list = new ArrayList<Conversation>();
        for (Conversation c : conversations.values()) {
            if (types.contains(c.getConversationType())) {
                if (c.getConversationTitle().equals(c.getTargetId())) {
                    c.setConversationTitle(senderName(c.getTargetId())); // the name, once the provider knows it
                }
                list.add(c);
            }
        }
        return list;
    }

    private Conversation getConversation(Conversation.ConversationType type, String targetId, String title) {
        String key = type.getName() + ":" + targetId;
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(type, targetId, TextUtils.isEmpty(title) ? targetId : title);
            conversations.put(key, conversation);
        } else if (!TextUtils.isEmpty(title)) {
            conversation.setConversationTitle(title);
        }
        return conversation;
    }

    private static String formatMessages(Conversation conversation) {
        if (conversation.getMessages().isEmpty()) {
            return "暂无消息";
        }
        StringBuilder sb = new StringBuilder();
        for (Message m : conversation.getMessages()) {
            sb.append(senderName(m.getSenderUserId())).append(": ").append(m.getContent()).append('\n');
        }
        return sb.toString();
    }

    private static String senderName(String userId) {
        if (userId == null || userId.equals(currentUserId)) {
            return "我";
        }
        if (userInfoProvider != null) {
            UserInfo info = userInfoProvider.getUserInfo(userId);
            if (info != null && !TextUtils.isEmpty(info.getName())) {
                return info.getName();
            }
        }
        return userId;
    }
}
