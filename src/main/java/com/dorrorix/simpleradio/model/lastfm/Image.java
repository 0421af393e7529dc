/*
 * Holds one image entry, mapping the JSON "#text" key onto a URL string.
 */
package com.dorrorix.simpleradio.model.lastfm;

import com.google.gson.annotations.SerializedName;

public class Image {
    @SerializedName("#text")
    public String url;
}
