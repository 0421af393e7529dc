package com.dorrorix.simpleradio.domain.api.spotify.model;

/**
 * Answer of SpotifyService.search. No caller reads a field of it.
 */
public class SpotifySearchResponse {
}
