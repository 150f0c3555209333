/* Stand-in for the chat SDK's client: any non-empty token connects (user id = token); logout drops it. */
package io.rong.imlib;

public class RongIMClient {

    private static RongIMClient current;

    public interface ConnectCallback {
        void onTokenIncorrect();

        void onSuccess(String userId);

        void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
    }

    public static void connect(String token, ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onTokenIncorrect();
            return;
        }
        current = new RongIMClient();
        callback.onSuccess(token);
    }

    /** The connected client, or null before connect and after logout. */
    public static RongIMClient current() {
        return current;
    }

    public void logout() {
        if (current == this) {
            current = null;
        }
    }
}
