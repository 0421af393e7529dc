/*
 * User profile kept as one JSON string under the preference key "user" and rebuilt with Gson.
 * getUserFromPref returns a blank User when nothing is stored. isInFreePremiumAccPeriod turns the
 * redeem time and points into a premium check. Gson reads and writes by field name, and @Keep
 * stops shrinking tools from renaming these fields, so stored JSON stays readable.
 */
package com.dorrorix.simpleradio.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dorrorix.simpleradio.util.PrefsHelper;

@Keep
public class User {
  private String referralCode;
  private String userId;
  private long createdAt;
  /**
   * Epoch milliseconds, since it is subtracted from System.currentTimeMillis.
   */
  private long redeemedAt;
  /**
   * Counts days of free premium; it is compared with whole days since redeemedAt.
   */
  private int redeemedPoints;
  private boolean isFirstTimeShared;
  private String shortDynamicLink;
  private String previewDynamicLink;
  private String deepLink;
  private String friendReferralCode;
  private String deviceModel;
  /**
   * Zero means no premium at all, whatever redeemedPoints holds.
   */
  private int totalReemdedPoints;

  public static User getUserFromPref() {
    String currentUser = PrefsHelper.getString("user", "");
    if (TextUtils.isEmpty(currentUser)) {
      // A new User has zero totals, so it is never premium.
      return new User();
    } else {
      // Malformed JSON makes Gson throw JsonSyntaxException.
      return new Gson().fromJson(currentUser, User.class);
    }
  }

  public boolean isInFreePremiumAccPeriod() {
    if (totalReemdedPoints == 0) {
      return false;
    }
    // 86,400,000 ms per day fits in an int, and the division drops the partial day. Example:
    // redeemed 3.5 days ago with 3 points gives 3, and 3 <= 3 is true. Premium ends once 4 full
    // days pass.
    int diffInDays =
            (int) ((System.currentTimeMillis() - redeemedAt) / (1000 * 60 * 60 * 24));
    return diffInDays <= redeemedPoints;
  }

  public String getReferralCode() {
    return referralCode;
  }

  public void setReferralCode(String referralCode) {
    this.referralCode = referralCode;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public long getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(long createdAt) {
    this.createdAt = createdAt;
  }

  public long getRedeemedAt() {
    return redeemedAt;
  }

  public void setRedeemedAt(long redeemedAt) {
    this.redeemedAt = redeemedAt;
  }

  public int getRedeemedPoints() {
    return redeemedPoints;
  }

  public void setRedeemedPoints(int redeemedPoints) {
    this.redeemedPoints = redeemedPoints;
  }

  public boolean isFirstTimeShared() {
    return isFirstTimeShared;
  }

  public void setFirstTimeShared(boolean firstTimeShared) {
    isFirstTimeShared = firstTimeShared;
  }

  public String getShortDynamicLink() {
    return shortDynamicLink;
  }

  public void setShortDynamicLink(String shortDynamicLink) {
    this.shortDynamicLink = shortDynamicLink;
  }

  public String getPreviewDynamicLink() {
    return previewDynamicLink;
  }

  public void setPreviewDynamicLink(String previewDynamicLink) {
    this.previewDynamicLink = previewDynamicLink;
  }

  public String getDeepLink() {
    return deepLink;
  }

  public void setDeepLink(String deepLink) {
    this.deepLink = deepLink;
  }

  public String getFriendReferralCode() {
    return friendReferralCode;
  }

  public void setFriendReferralCode(String friendReferralCode) {
    this.friendReferralCode = friendReferralCode;
  }

  public String getDeviceModel() {
    return deviceModel;
  }

  public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
  }

  public int getTotalReemdedPoints() {
    return totalReemdedPoints;
  }

  public void setTotalReemdedPoints(int totalReemdedPoints) {
    this.totalReemdedPoints = totalReemdedPoints;
  }

  @Override
  public String toString() {
    // Produces JSON in the form getUserFromPref parses.
    return new Gson().toJson(this);
  }
}
