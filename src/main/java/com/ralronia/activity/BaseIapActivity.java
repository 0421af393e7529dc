/*
 * Base activity that links a Google Play billing processor to a promo campaign read from remote
 * config. onCreate builds the processor from the subclass's license key and checks the stored
 * purchase of the subclass's product. It then compares the campaign version with the last one
 * seen. Purchase results and campaign changes are written to preferences (ads flag, promo
 * visibility, share count) and sent as local broadcasts, so attached CampaignPromoView instances
 * hide or show at once. The processor calls back into onBillingInitialized, onProductPurchased and
 * onBillingError, and it must be given activity results and released in onDestroy.
 */
package com.ralronia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseState;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralronia.R;
import com.ralronia.app.CampaignApplication;
import com.ralronia.app.PreferenceHelper;
import com.ralronia.custom.CampaignPromoView;
import com.ralronia.model.CampaignConfig;

import pub.devrel.easypermissions.EasyPermissions;
import timber.log.Timber;

/**
 * T is the discount screen opened when a type 1 campaign action is tapped; implementing
 * PromoCallback lets this activity serve as a promo view's callback.
 */
public abstract class BaseIapActivity<T extends BaseDiscountActivity> extends AppCompatActivity implements BillingProcessor.IBillingHandler, CampaignPromoView.PromoCallback {

    private final String TAG = "IAPBaseActivity";
    private BillingProcessor billingProcessor;
    protected FirebaseAnalytics firebaseAnalytics;
    private CampaignConfig campaignConfig;
    /**
     * Set only by onBillingInitialized; until then purchaseProduct does nothing.
     */
    protected boolean billingReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billingProcessor = new BillingProcessor(this, getLicenseKey(), this);
        // Needs billingProcessor, so it has to stay after the constructor. Its hide and show
        // broadcasts go out before any subclass layout exists, so only the stored promo flag
        // carries the result to promo views built later.
        checkPurchaseStatus();
        if(!BillingProcessor.isIabServiceAvailable(this)) {
            Log.e(TAG, "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }
        //init Firebase Analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //check campaign info based on remote configs
        fetchCampaignInfo();
    }

    private void fetchCampaignInfo() {
        Timber.i("fetching campaign info");
        campaignConfig = new CampaignConfig();
        // A null result means no campaign JSON, and the method stops with nothing saved.
        campaignConfig = CampaignApplication.fetchCampaignConfig();
        if(campaignConfig == null)
            return;
        //check if campaign is changed based on campaign version code
        if (PreferenceHelper.get("LAST_CAMPAIGN_VERSION", -1) != campaignConfig.campaignVersion && getAppVersionCode() >= campaignConfig.appVersionCode) {
            Timber.i("saving config");
            PreferenceHelper.put("LAST_CAMPAIGN_VERSION", campaignConfig.campaignVersion);
            onNewCampaignVersion();
        }
    }

    private void onNewCampaignVersion() {
        //turn on promo view
        showPromoView();
        PreferenceHelper.put("firebase_share_times", 0);
    }

    private void hidePromoView() {
        // The broadcast reaches only promo views that are attached now; views built later read the
        // preference in their initView.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("ACTION_CLOSE_PROMO_VIEW"));
        PreferenceHelper.put("SHOW_PROMO_VIEW", false);
    }

    private void showPromoView() {
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("ACTION_SHOW_PROMO_VIEW"));
        PreferenceHelper.put("SHOW_PROMO_VIEW", true);
    }

    /**
     * Calls made before billing is ready are dropped silently.
     */
    public void purchaseProduct() {
        if (billingReady)
            billingProcessor.purchase(this, getProductId());
    }

    public boolean shouldShowAds() {
        PreferenceHelper.get("show_ads_pref_key", false);
        return false;
    }

    protected void checkPurchaseStatus() {
        // Null when the processor holds no purchase of this product; that case is only logged.
        TransactionDetails transactionDetails = billingProcessor.getPurchaseTransactionDetails(getProductId());
        if (transactionDetails != null) {
            PurchaseState purchaseStatus = transactionDetails.purchaseInfo.purchaseData.purchaseState;
            //Check purchase status
            switch (purchaseStatus) {
                // Purchased turns ads off and hides the promo. Canceled shows the promo. Refunded
                // also turns ads back on. An expired subscription is only logged.
                case PurchasedSuccessfully:
                    Log.e(TAG, "PurchasedSuccessfully");
                    PreferenceHelper.put("show_ads_pref_key", false);
                    hidePromoView();
                    break;
                case Canceled:
                    Log.e(TAG, "Canceled");
                    showPromoView();
                    break;
                case Refunded:
                    Log.e(TAG, "Refunded");
                    PreferenceHelper.put("show_ads_pref_key", true);
                    showPromoView();
                    break;
                case SubscriptionExpired:
                    Log.e(TAG, "SubscriptionExpired");
                    break;
                default:
                    break;
            }
        } else {
            Log.e(TAG, "TransactionDetails is null!");
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.e(TAG, "onProductPurchased: " + productId);
        // Same outcome as a successful stored purchase in checkPurchaseStatus, plus a toast.
        PreferenceHelper.put("show_ads_pref_key", false);
        //show a toast
        showToast(getString(R.string.purchase_successfully_notification));
        hidePromoView();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e(TAG, "onPurchaseHistoryRestored");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.e(TAG, "onBillingError: " + Integer.toString(errorCode) + "==>" + error);
        // Any billing error turns the ads flag on.
        PreferenceHelper.put("show_ads_pref_key", true);
    }

    @Override
    public void onBillingInitialized() {
        billingReady = true;
        Log.e(TAG, "onBillingInitialized");
    }

    protected void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor takes the result of its own purchase flow and returns true; all other
        // results go to the normal handling.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that EasyPermissions callbacks on this activity fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the processor that was built in onCreate.
        if (billingProcessor != null)
            billingProcessor.release();
    }

    protected SkuDetails getSkuDetails(String productId) {
        // Null when Play has no listing for the id; callers then leave their text unchanged.
        SkuDetails productDetails = billingProcessor.getPurchaseListingDetails(productId);
        if (productDetails != null) {
            return productDetails;
        }
        return null;
    }

    public abstract String getLicenseKey();

    public abstract String getProductId();

    public abstract int getAppVersionCode();

    public abstract Class<T> getTargetActivityClass();

    protected String getOldPriceProductId() {
        // The campaign's original-price product, which BaseDiscountActivity looks up for the
        // struck-through price.
        return campaignConfig.originalPriceProductId;
    }

    @Override
    public void onCampaignAction(int campaignType) {
        Timber.i("Campaign Type:" + campaignType);
        // Only type 1 with a non-empty original-price id opens the screen given by
        // getTargetActivityClass; other types are only logged here.
        if (campaignType == 1 && !campaignConfig.originalPriceProductId.isEmpty()) {
            startActivity(new Intent(this, getTargetActivityClass()));
        }
    }
}
