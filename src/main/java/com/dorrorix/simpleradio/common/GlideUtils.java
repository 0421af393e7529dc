/*
 * Fetches Glide request managers as AppRequestManager; the cast throws ClassCastException unless
 * Glide was set up to create that class. The activity overload ties requests to that activity's
 * lifecycle.
 */
package com.dorrorix.simpleradio.common;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideUtils {

    public static AppRequestManager getGlideRequests(Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager getGlideRequests(FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }
}
