/*
 * Retrofit interface for the search endpoint. The leading slash in "/v1/search" resolves the path
 * from the host root and ignores any path in the base URL. Query, type and limit go in as URL
 * parameters, and the auth value goes in as a header.
 */
package com.dorrorix.simpleradio.domain.api.spotify;

import com.dorrorix.simpleradio.domain.api.spotify.model.SpotifySearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SpotifyService {

    @GET("/v1/search")
    Call<SpotifySearchResponse> search(@Query("q") String query,
                                       @Query("type") String type,
                                       @Query("limit") int limit,
                                       @Header("Authorization") String authHeader);
}
