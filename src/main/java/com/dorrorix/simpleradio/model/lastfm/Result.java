/*
 * Middle layer of the track search reply, holding the parsed "trackmatches" object.
 */
package com.dorrorix.simpleradio.model.lastfm;

import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("trackmatches")
    public TrackMatches trackMatches;
}
