/*
 * Packs channel fields into a MediaMetadataCompat under the standard media ID, display title,
 * subtitle, URI, genre and album-art keys, so media-session code builds metadata in one place.
 * Null arguments go straight to putString.
 */
package com.dorrorix.simpleradio.util;

import android.support.v4.media.MediaMetadataCompat;

public class MediaMetadataBuilder {

    /**
     * Parameter order differs from key order: genre comes before mediaUri.
     */
    public static MediaMetadataCompat buildMediaMetadata(String mediaId, String displayTitle, String displaySubtitle, String genre, String mediaUri, String albumArtUri) {
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, displayTitle)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, displaySubtitle)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, mediaUri)
                .putString(MediaMetadataCompat.METADATA_KEY_GENRE, genre)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, albumArtUri)
                .build();
    }
}
