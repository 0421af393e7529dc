/*
 * A station's city as Gson parses it: its name and a nested state with a country.
 */
package com.dorrorix.simpleradio.model.streema;

import com.google.gson.annotations.SerializedName;

public class City {

    @SerializedName("name")
    public String name;

    @SerializedName("state")
    public CityState state;
}
