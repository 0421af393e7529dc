/*
 * Top level of a track search reply; Gson fills result from its "results" object.
 */
package com.dorrorix.simpleradio.model.lastfm;

import com.google.gson.annotations.SerializedName;

public class LastFmResponse {

    @SerializedName("results")
    public Result result;
}
