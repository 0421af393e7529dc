/*
 * Gson target for the campaign JSON held in Remote Config. Each field maps to the snake_case key
 * named in its annotation, and a key missing from the JSON leaves the Java default of 0, false or
 * null.
 */
package com.ralronia.model;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CampaignConfig {
    @SerializedName("campaign_type")
    public int campaignType;

    @SerializedName("discount")
    public int discount;

    @SerializedName("only_show_promo_when_receive_notification")
    public boolean onlyShowPromoWhenReceiveNotification;

    @SerializedName("campaign_version")
    public int campaignVersion;

    @SerializedName("app_version_code")
    public int appVersionCode;

    @SerializedName("campaign_final_day")
    public String campaignFinalDay;

    @SerializedName("original_price_product_id")
    public String originalPriceProductId;

    public boolean isCampaignExpired() {
        // An empty or absent final day means the campaign never expires.
        if (campaignFinalDay != null && !campaignFinalDay.equalsIgnoreCase("")) {
            // The day is parsed to 00:00, so the campaign counts as expired from the start of its
            // final day; an unparseable string counts as not expired, as in CampaignPromoView.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            try {
                Date finalDate = dateFormat.parse(campaignFinalDay);
                Date today = new Date();
                if (today.after(finalDate)) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
