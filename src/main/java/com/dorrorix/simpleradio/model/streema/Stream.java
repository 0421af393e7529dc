/*
 * One playable stream of a station as Gson parses it: container, codec, bit rate, URL, status
 * flags and protocol. RadioItem reads only the url and protocol of a station's first stream.
 */
package com.dorrorix.simpleradio.model.streema;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Stream {
    @SerializedName("id")
    public int id;

    @SerializedName("container")
    public String container;

    @SerializedName("codec")
    public String codec;

    @SerializedName("format")
    public String format;

    @SerializedName("bitrate")
    public int bitRate;

    @SerializedName("rate")
    public int rate;

    @SerializedName("isfile")
    public boolean isFile;

    @SerializedName("url")
    public String url;

    @SerializedName("works")
    public boolean isWorking;

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("testing_enabled")
    public boolean testingEnabled;

    @SerializedName("media_type")
    public String mediaType;

    @SerializedName("content_type")
    public String contentType;

    @SerializedName("protocol")
    public String protocol;

    /**
     * Builds a new Gson on each call and writes every field back out as JSON; Gson's default
     * settings leave null fields out.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
