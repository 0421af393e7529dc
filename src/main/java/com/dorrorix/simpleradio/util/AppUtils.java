/*
 * Static helpers that share no state. The checks look up a system service on each call and treat a
 * missing service as false, or skip hiding the keyboard. The rest are plain conversions: a
 * RadioItem into a ChannelData row, and hours and minutes to and from milliseconds.
 */
package com.dorrorix.simpleradio.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorrorix.simpleradio.domain.db.ChannelData;
import com.dorrorix.simpleradio.model.streema.RadioItem;

import java.text.Normalizer;
import java.util.Locale;

public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // A network that is still connecting counts as not available.
        return info != null && info.isConnected();
    }

    /**
     * True when the GPS provider is switched on.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * True when a location can be had: the GPS or the network provider is switched on.
     */
    public static boolean isGpsAvailable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Drops accents and outer spaces, so "México " gives "Mexico"; null gives "".
     */
    public static String normalizeCountryName(String countryName) {
        if (countryName == null) {
            return "";
        }
        // NFD splits each accented letter into its base letter and a combining mark, and \p{M}
        // removes the marks.
        return Normalizer.normalize(countryName, Normalizer.Form.NFD).replaceAll("\\p{M}", "").trim();
    }

    /**
     * Copies field by field, so radioItem must not be null. Flags such as isFavorite and
     * isListened are left at their defaults, so the result carries station data, not stored state.
     */
    public static ChannelData toChannelData(RadioItem radioItem) {
        ChannelData data = new ChannelData();
        data.channelId = radioItem.id;
        data.title = radioItem.getTitle();
        data.location = radioItem.getLocation();
        data.genre = radioItem.getGenre();
        data.artworkUrl = radioItem.getArtworkUrl();
        data.streamUrl = radioItem.getStreamUrl();
        data.protocol = radioItem.getStreamProtocol();
        return data;
    }

    /**
     * Hours and minutes of a span as "HH:mm"; seconds are cut, so 59,999 ms gives "00:00".
     */
    public static String formatTime(long millis) {
        long minutes = millis / 60000;
        // Hours do not wrap at 24: 90,000,000 ms is 1,500 minutes, which gives "25:00".
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    public static long toMillis(int hours, int minutes) {
        // The 60L makes the sum a long before it is multiplied, so 1 h 30 m gives (60 + 30) ×
        // 60000 = 5,400,000 ms with no int overflow, and formatTime turns that back into "01:30".
        return (hours * 60L + minutes) * 60000L;
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so the view has to be attached to a window for the
            // keyboard to hide.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
