/*
 * ActiveAndroid table of radio channels, one row per channel, with each field stored in its named
 * column. Rows can be saved or queried only after ActiveAndroid.initialize, which App.onCreate
 * calls.
 */
package com.dorrorix.simpleradio.domain.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ChannelData")
public class ChannelData extends Model {

  @Column(name = "ChannelId")
  public int channelId;

  @Column(name = "Title")
  public String title;

  @Column(name = "Location")
  public String location;

  /**
   * Stored under LogoUrl, so queries must use that column name rather than the field name.
   */
  @Column(name = "LogoUrl")
  public String artworkUrl;

  @Column(name = "StreamUrl")
  public String streamUrl;

  @Column(name = "Genre")
  public String genre;

  @Column(name = "IsFavorite")
  public boolean isFavorite;

  @Column(name = "Protocol")
  public String protocol;

  @Column(name = "IsListened")
  public boolean isListened = false;

  @Column(name = "AddedAt")
  public long addedAt;

}
