/*
 * Search reply whose "results" array holds blocks with RecommendResponse's shape.
 */
package com.dorrorix.simpleradio.model.streema;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {
    @SerializedName("results")
    public List<RecommendResponse> responses;
}
