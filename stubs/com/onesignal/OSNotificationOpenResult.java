// Stand-in for OneSignal's OSNotificationOpenResult: a push notification the user opened.
package com.onesignal;

public class OSNotificationOpenResult {
}
