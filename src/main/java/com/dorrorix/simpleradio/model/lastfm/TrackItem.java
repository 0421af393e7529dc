/*
 * One matched track, of which only the "image" array is parsed.
 */
package com.dorrorix.simpleradio.model.lastfm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackItem{
    @SerializedName("image")
    public List<Image> images;
}
