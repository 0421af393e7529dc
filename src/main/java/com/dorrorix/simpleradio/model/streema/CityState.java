/*
 * A city's state with short and full names and a country; getLocation reads only shortName and
 * country.
 */
package com.dorrorix.simpleradio.model.streema;

import com.google.gson.annotations.SerializedName;

public class CityState {

    @SerializedName("short_name")
    public String shortName;

    @SerializedName("full_name")
    public String fullName;

    @SerializedName("country")
    public Country country;
}
