/*
 * Station record parsed by Gson from a station list, with helpers that turn its nested city,
 * stream, genre and logo data into display strings and a playable URL. The helpers only read
 * fields, and each returns "" or partial text when nested parts are missing.
 */
package com.dorrorix.simpleradio.model.streema;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RadioItem {
    @SerializedName("id")
    public int id;

    @SerializedName("band")
    public String band;

    @SerializedName("dial")
    public String dial;

    @SerializedName("name")
    public String name;

    @SerializedName("city")
    public City city;

    @SerializedName("streams")
    public List<Stream> streams;

    @SerializedName("genres")
    public List<Genre> genres;

    @SerializedName("logo")
    public Logo logo;

    /**
     * Only the first stream is used. An empty or missing list yields "" instead of a URL.
     */
    public String getStreamUrl() {
        if (streams != null && streams.size() > 0) {
            return streams.get(0).url;
        }
        return "";
    }

    /**
     * Same rule as getStreamUrl: the protocol of the first stream, or "" when there is none.
     */
    public String getStreamProtocol() {
        if (streams != null && streams.size() > 0) {
            return streams.get(0).protocol;
        }
        return "";
    }

    /**
     * Plain string concatenation, so a null band or dial prints as "null"; band "FM", dial "101.1"
     * and name "Jazz" give "FM 101.1 • Jazz".
     */
    public String getTitle() {
        return band + " " + dial + " • " + name;
    }

    /**
     * Builds "name, state, country" and stops at the first missing level, so a city with no state
     * gives just its name and a missing city gives "".
     */
    public String getLocation() {
        String location = "";
        if (city != null) {
            location += city.name;
            if (city.state != null) {
                location += ", " + city.state.shortName;
                if (city.state.country != null) {
                    location += ", " + city.state.country.name;
                }
            }
        }
        return location;
    }

    /**
     * Null only when logo is present but its 150x150 entry is absent; a missing logo gives "".
     */
    public String getArtworkUrl() {
        return logo != null ? logo.image150x150 : "";
    }

    /**
     * Joins at most the first two genre names with a space; [Rock, Pop, Jazz] gives "Rock Pop",
     * and an empty or null list gives "".
     */
    public String getGenre() {
        String genre = "";
        if (genres != null && genres.size() > 0) {
            genre += genres.get(0).name;
            if (genres.size() > 1 && genres.get(1) != null) {
                genre += " " + genres.get(1).name;
            }
        }
        return genre;
    }
}
