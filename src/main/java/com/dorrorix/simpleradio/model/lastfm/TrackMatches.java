/*
 * Wraps the "track" array of the search reply as a list of track items.
 */
package com.dorrorix.simpleradio.model.lastfm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackMatches {
    @SerializedName("track")
    public List<TrackItem> trackItems;
}
