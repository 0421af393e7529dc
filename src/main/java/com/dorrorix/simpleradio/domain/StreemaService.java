/*
 * Retrofit radio search: the query goes in parameter q beside the fixed compat parameter, and the
 * body comes back as a String.
 */
package com.dorrorix.simpleradio.domain;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StreemaService {
  @GET("/api/v1/radio/search/?compat=android-v3")
  Call<String> searchRadio(@Query("q") String query);


}
