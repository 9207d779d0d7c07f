/*
 * Stand-in for io.rong.imlib.RongIMClient (RongCloud IM SDK, not served by any registry): the
 * callback types that RongIM's calls take.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public enum ErrorCode {
        PARAMETER_ERROR
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class CreateDiscussionCallback {
        public abstract void onSuccess(String discussionId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /**
         * @param message the received message
         * @param left    how many received messages are still to come in this batch
         * @return true when the message has been handled
         */
        boolean onReceived(Message message, int left);
    }
}
