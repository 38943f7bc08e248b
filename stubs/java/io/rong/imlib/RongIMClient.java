// Stands in for RongCloud IMLib's RongIMClient (connect callback, error codes, receive listener): a plain stand-in.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public abstract static class ConnectCallback {
        public ConnectCallback() {
        }

        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        UNKNOWN, RC_NET_UNAVAILABLE, RC_CONN_REFUSED, RC_CONN_OVERFREQUENCY
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
