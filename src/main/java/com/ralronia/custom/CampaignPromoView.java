/*
 * Banner that shows the current remote campaign's message and action button, or hides itself.
 * initView runs from every constructor. It reads the campaign once and applies the hiding rules
 * (notification-only campaigns, a passed final day, the stored promo flag, an unknown type) before
 * wiring the buttons. Later show and close broadcasts from BaseIapActivity change visibility while
 * the view is attached. Tapping the action button logs an analytics event and passes the campaign
 * type to the host's callback.
 */
package com.ralronia.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralronia.R;
import com.ralronia.app.CampaignApplication;
import com.ralronia.app.PreferenceHelper;
import com.ralronia.model.CampaignConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class CampaignPromoView extends FrameLayout {

    private TextView messageView;
    /**
     * Set by the host; when it is null, action taps only log the event.
     */
    private PromoCallback callback;
    private ImageView closeIcon;
    private Button actionButton;
    private View rootView;

    private FirebaseAnalytics analytics;
    /**
     * Because inflate was given this as root, rootView is this view, so these receivers change the
     * whole banner's visibility. A show broadcast makes it visible whichever check in initView hid
     * it.
     */
    private BroadcastReceiver hideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            rootView.setVisibility(View.GONE);
        }
    };

    private BroadcastReceiver showReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            rootView.setVisibility(View.VISIBLE);
        }
    };

    public CampaignPromoView(Context context) {
        super(context);
        initView();
    }

    public CampaignPromoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CampaignPromoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach, as a list reattaches its rows; without a campaign nothing was
        // inflated and nothing listens.
        if (rootView == null) return;
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(hideReceiver, new IntentFilter("ACTION_CLOSE_PROMO_VIEW"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(showReceiver, new IntentFilter("ACTION_SHOW_PROMO_VIEW"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on each detach balances the registration on attach, so a detached view
        // holds no receiver and gets no broadcasts.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(hideReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(showReceiver);
    }

    // Without a campaign nothing is inflated, and the hidden view has no message or close icon to set.
    public void setContent(String content) {
        if (messageView != null) messageView.setText(content);
    }

    public void setCallback(PromoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    private void initView() {
        final CampaignConfig campaignConfig = CampaignApplication.fetchCampaignConfig();
        if (campaignConfig == null) {
            setVisibility(GONE);
            return;
        }
        Timber.i("show" + campaignConfig.onlyShowPromoWhenReceiveNotification);
        // Stays hidden until the flag for this exact campaign version exists. Unlike the null
        // case, setup continues, so a later show broadcast finds a filled-in view.
        if (campaignConfig.onlyShowPromoWhenReceiveNotification && !PreferenceHelper.get("received_notification" + campaignConfig.campaignVersion, false)) {
            setVisibility(GONE);
        }
        if (campaignConfig.campaignFinalDay != null && !campaignConfig.campaignFinalDay.equalsIgnoreCase("")) {
            // The final day is parsed as day-month-year at 00:00, so any moment during that day is
            // already after it and the banner hides from the start of the final day. An
            // unparseable date only prints the trace and leaves visibility as it is.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            try {
                Date finalDate = dateFormat.parse(campaignConfig.campaignFinalDay);
                Date today = new Date();
                if (today.after(finalDate)) {
                    setVisibility(GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Defaults to true, so the banner stays unless a purchase or a hide has written false.
        if (!PreferenceHelper.get("SHOW_PROMO_VIEW", true)) {
            setVisibility(GONE);
        }
        // Inflation happens even when a check above hid the view, so the content is ready if a
        // broadcast shows it later.
        rootView = inflate(getContext(), R.layout.campaign_promo_view, this);
        messageView = rootView.findViewById(R.id.tv_message);
        closeIcon = rootView.findViewById(R.id.iv_close);
        actionButton = rootView.findViewById(R.id.btn_action);
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(View.GONE);
            }
        });
        // Copied to a final local so that the click listener captures the value read now.
        final int campaignType = campaignConfig.campaignType;
        Timber.i("campaignType: " + campaignType);
        analytics = FirebaseAnalytics.getInstance(getContext());
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //log event
                Bundle params = new Bundle();
                params.putInt("button_action_clicked", campaignType);
                // The event is logged before the callback, so every tap is counted even when no
                // callback is set.
                analytics.logEvent("campaign_type", params);

                if (callback != null)
                    callback.onCampaignAction(campaignType);
            }
        });
        if (campaignType == 1) {
            int discount = campaignConfig.discount;
            // A discount of 30 becomes the argument "30% ", with its trailing space, followed by
            // the raw final-day string.
            setContent(String.format(getContext().getString(R.string.discount_message), discount + "% ", campaignConfig.campaignFinalDay));
            actionButton.setText(R.string.get_discount);
        } else if (campaignType == 2) {
            setContent(getContext().getString(R.string.share_firebase_message));
            actionButton.setText(R.string.get_promo_code);
        } else if (campaignType == 3) {
            actionButton.setText(R.string.share_to_facebook);
            setContent(getContext().getString(R.string.share_facebook_message));
        } else {
            // Any type outside 1 to 3, including 0 from a missing key, hides the banner.
            setVisibility(GONE);
        }
    }

    public void setCloseIconColor(int colorRes) {
        if (closeIcon != null) closeIcon.setColorFilter(getResources().getColor(colorRes));
    }

    public interface PromoCallback {
        void onCampaignAction(int campaignType);
    }
}
