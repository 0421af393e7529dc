/*
 * Turns system location-provider change broadcasts into an app-local broadcast that says whether
 * GPS is available, so in-process components can react without registering for the system action.
 */
package com.dorrorix.simpleradio.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;

import com.dorrorix.simpleradio.util.AppUtils;

import logging.core.Logger;

public class GpsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                Logger.log("GPS");
                // The manager is fetched only as a presence check; availability itself comes from
                // AppUtils.isGpsAvailable.
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if(manager != null){
                    boolean isGpsAvailable = AppUtils.isGpsAvailable(context);
                    // Receivers must register with LocalBroadcastManager for this action string
                    // and read the boolean extra isGpsAvailable.
                    Intent info = new Intent("com.dorrorix.simpleradio.GpsAvailable");
                    info.putExtra("isGpsAvailable", isGpsAvailable);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(info);
                }
            } else {
                // Any other action is only logged.
                Logger.log("GPS asd");
            }
        }
    }

}
