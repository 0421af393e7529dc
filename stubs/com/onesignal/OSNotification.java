// Stand-in for OneSignal's OSNotification: a push notification that arrived.
package com.onesignal;

public class OSNotification {
}
