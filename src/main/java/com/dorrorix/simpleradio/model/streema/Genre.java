/*
 * One station genre tag; Gson fills only its name.
 */
package com.dorrorix.simpleradio.model.streema;

import com.google.gson.annotations.SerializedName;

public class Genre {

    @SerializedName("name")
    public String name;
}
