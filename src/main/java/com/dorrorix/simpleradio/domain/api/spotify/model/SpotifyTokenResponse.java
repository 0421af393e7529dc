/*
 * Gson fills these public fields from the token JSON by the @SerializedName keys; expiresIn stays
 * 0 if that key is absent.
 */
package com.dorrorix.simpleradio.domain.api.spotify.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of SpotifyAuthenticationService.getSpotifyAccessToken.
 */
public class SpotifyTokenResponse {
    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("token_type")
    public String tokenType;

    @SerializedName("expires_in")
    public int expiresIn;
}
