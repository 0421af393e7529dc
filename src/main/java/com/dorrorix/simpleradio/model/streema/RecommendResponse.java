/*
 * One result block that holds stations under "objects" or "hits"; a list stays null when its key
 * is absent from the JSON.
 */
package com.dorrorix.simpleradio.model.streema;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendResponse {
    @SerializedName("objects")
    public List<RadioItem> radioItems;

    @SerializedName("hits")
    public List<RadioItem> searchItems;
}
