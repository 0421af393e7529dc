/*
 * Station logo URLs in three square sizes, keyed in JSON by pixel size; getArtworkUrl returns only
 * the 150x150 one.
 */
package com.dorrorix.simpleradio.model.streema;

import com.google.gson.annotations.SerializedName;

public class Logo {
    @SerializedName("48x48")
    public String image48x48;

    @SerializedName("75x75")
    public String image75x75;

    @SerializedName("150x150")
    public String image150x150;
}
