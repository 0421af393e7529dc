/*
 * A state's country; only its name is parsed from JSON.
 */
package com.dorrorix.simpleradio.model.streema;

import com.google.gson.annotations.SerializedName;

public class Country {
    @SerializedName("name")
    public String name;
}
