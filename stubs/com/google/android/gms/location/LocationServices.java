// Stand-in for Play services' LocationServices (fused location): the last location is the newest last
// known fix of Android's LocationManager over its enabled providers, or null when it has none.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;

public final class LocationServices {

    /** Stand-in for FusedLocationProviderApi. */
    public interface FusedLocationProviderApi {
        Location getLastLocation(GoogleApiClient client);
    }

    /** Stand-in for FusedLocationProviderClient. */
    public static final class FusedLocationProviderClient {
        private final Context context;

        FusedLocationProviderClient(Context context) {
            this.context = context;
        }

        /** A completed task with the last location (null when there is none), failed without permission. */
        public Task<Location> getLastLocation() {
            try {
                return new Task<>(lastKnownLocation(context), null);
            } catch (SecurityException e) {
                return new Task<>(null, e);
            }
        }
    }

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            // This works whether or not the client is connected; the real API throws
            // IllegalStateException when the client is not connected.
            return lastKnownLocation(client.getContext());
        }
    };

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity.getApplicationContext());
    }

    private static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
