// Stand-in for OneSignal (push): startInit(..) builds the setup and init() keeps the notification
// handlers. There is no push server here; notificationReceived/notificationOpened stand for the SDK
// delivering a push (a test plays the server's part by calling them) and hand it to the kept handlers.
package com.onesignal;

import android.content.Context;

public final class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static final class Builder {
        private NotificationReceivedHandler receivedHandler;
        private NotificationOpenedHandler openedHandler;

        private Builder() {
        }

        /**
         * Ignored; in OneSignal this chooses how a push that arrives while the app is open is
         * shown.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        /**
         * Ignored; OneSignal unsubscribes the device when the user turns notifications off.
         */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        /**
         * Only keeps the handlers; OneSignal's init also registers the device for push.
         */
        public void init() {
            notificationReceivedHandler = receivedHandler;
            notificationOpenedHandler = openedHandler;
        }
    }

    private static NotificationReceivedHandler notificationReceivedHandler;
    private static NotificationOpenedHandler notificationOpenedHandler;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void notificationReceived(OSNotification notification) {
        if (notificationReceivedHandler != null) {
            notificationReceivedHandler.notificationReceived(notification);
        }
    }

    public static void notificationOpened(OSNotificationOpenResult result) {
        if (notificationOpenedHandler != null) {
            notificationOpenedHandler.notificationOpened(result);
        }
    }
}
