/*
 * Reports whether the device runs API level 21 (Lollipop) or newer.
 */
package com.dorrorix.simpleradio.util;

import android.os.Build;

public class VersionChecks {


    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
