/*
 * Records listening history and favorites for radio channels in the ActiveAndroid database, keyed
 * by ChannelId. Both methods upsert: an existing row is updated in place, otherwise a new row is
 * built by copying the passed channel's fields, so callers may pass a ChannelData that was never
 * saved.
 */
package com.dorrorix.simpleradio.util;

import com.activeandroid.query.Select;
import com.dorrorix.simpleradio.domain.db.ChannelData;

public class ChannelStore {

    public static void markRecent(ChannelData channelData) {
        // One query checks existence and a second fetches the row. The stored row is changed, not
        // the argument, so its other fields keep their stored values.
        if (new Select().from(ChannelData.class).where("ChannelId = ?", channelData.channelId).exists()) {
            ChannelData data = new Select().from(ChannelData.class).where("ChannelId = ?", channelData.channelId).executeSingle();
            data.isListened = true;
            // addedAt is overwritten with the current time on every call, not only on first
            // insert.
            data.addedAt = System.currentTimeMillis();
            data.save();
        } else {
            // New rows copy the channel fields but leave isFavorite at its default.
            ChannelData data = new ChannelData();
            data.channelId = channelData.channelId;
            data.title = channelData.title;
            data.genre = channelData.genre;
            data.location = channelData.location;
            data.addedAt = System.currentTimeMillis();
            data.artworkUrl = channelData.artworkUrl;
            data.streamUrl = channelData.streamUrl;
            data.protocol = channelData.protocol;
            data.isListened = true;
            data.save();
        }
    }
    public static void toggleFavorite(ChannelData channel) {
        if (channel == null) {
            return;
        }
        if (new Select().from(ChannelData.class).where("ChannelId = ?", channel.channelId).exists()) {
            ChannelData data = new Select().from(ChannelData.class).where("ChannelId = ?", channel.channelId).executeSingle();
            // Flips the stored flag, so two calls restore the original value.
            data.isFavorite = !data.isFavorite;
            data.addedAt = System.currentTimeMillis();
            data.save();
        } else {
            ChannelData data = new ChannelData();
            data.channelId = channel.channelId;
            data.title = channel.title;
            data.genre = channel.genre;
            data.location = channel.location;
            data.addedAt = System.currentTimeMillis();
            data.artworkUrl = channel.artworkUrl;
            data.streamUrl = channel.streamUrl;
            data.protocol = channel.protocol;
            // A channel with no row yet becomes a favorite on the first toggle; isListened stays
            // at its default.
            data.isFavorite = true;
            data.save();
        }
    }
}
