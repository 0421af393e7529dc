/*
 * Retrofit interface for a form-encoded POST to the relative path "token", resolved against the
 * client's base URL. It sends the grant type as a form field and the Authorization header, and
 * returns an unexecuted Call whose body is parsed into SpotifyTokenResponse.
 */
package com.dorrorix.simpleradio.domain.api.spotify;

import com.dorrorix.simpleradio.domain.api.spotify.model.SpotifyTokenResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SpotifyAuthenticationService {

    @FormUrlEncoded
    @POST("token")
    Call<SpotifyTokenResponse> getSpotifyAccessToken(@Field("grant_type") String grantType,
                                                     @Header("Authorization") String authorization);
}
