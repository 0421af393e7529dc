/*
 * Builds a discount purchase screen. The subclass supplies a theme colour, a text colour, an app
 * icon and a list of feature items, and onCreate paints the root and status bar, then adds one
 * inflated row per item. Prices arrive later: when the billing layer reports ready,
 * onBillingInitialized puts the current product's price on the purchase button and the campaign's
 * original-price product on a struck-through label. It also wires the button to the inherited
 * purchase flow.
 */
package com.ralronia.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.SkuDetails;
import com.ralronia.R;
import com.ralronia.custom.StrikeThroughTextView;

import java.util.List;

public abstract class BaseDiscountActivity extends BaseIapActivity {

    RelativeLayout rootLayout;
    ImageView iconView;
    LinearLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first, so the billing processor is built and the campaign config is read before
        // this screen's views exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_discount);
        contentLayout = findViewById(R.id.layout_content);
        rootLayout = findViewById(R.id.layout_rootview);
        rootLayout.setBackgroundColor(getResources().getColor(getThemeColorRes()));
        applyStatusBarColor(this, getThemeColorRes());
        List<Item> items = getItems();
        // A null or empty list leaves the content area empty instead of failing.
        if (items != null && items.size() > 0) {
            for (Item item : items) {
                ItemView itemView = new ItemView(this);
                itemView.setItem(item);
                contentLayout.addView(itemView);
            }
        }
        iconView = findViewById(R.id.iv_app_icon);
        iconView.setImageResource(getAppIconRes());
    }

    @Override
    public void onBillingInitialized() {
        // The base call sets billingReady, so the purchase click wired below is honoured from here
        // on; the layout set in onCreate must already be in place for these lookups.
        super.onBillingInitialized();
        SkuDetails skuDetails = getSkuDetails(getProductId());
        Button purchaseButton = findViewById(R.id.btn_purchase);
        // Without listing details the button keeps its layout text; otherwise the price and
        // currency (for example 4.99 and USD) fill the two slots of the string resource.
        if (skuDetails != null) {
            purchaseButton.setText(String.format(getString(R.string.unlock_everything_for), skuDetails.priceValue, skuDetails.currency));
        }
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseProduct();
            }
        });

        StrikeThroughTextView oldPriceTextView = findViewById(R.id.btn_old_price);
        // The same lookup, done for the campaign's original-price product, gives the crossed-out
        // comparison price.
        skuDetails = getSkuDetails(getOldPriceProductId());
        if (skuDetails != null) {
            oldPriceTextView.setText(String.format(getString(R.string.old_price), skuDetails.priceValue, skuDetails.currency));
        }
    }

    protected void applyStatusBarColor(Activity activity, int color) {
        // Clearing translucency and asking the window to draw system bar backgrounds lets the
        // colour show; color is a resource id, resolved through ContextCompat, and
        // setStatusBarColor is called only on API 21 and later.
        Window window = activity.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(activity, color));
        }
    }

    public abstract int getThemeColorRes();

    public abstract List<Item> getItems();

    public abstract int getAppIconRes();

    public abstract int getTextColorRes();

    /**
     * Plain holder for one row: a drawable resource and its text.
     */
    public class Item {
        public int iconRes;
        public String text;
    }

    public class ItemView extends FrameLayout {

        ImageView iconView;
        TextView descriptionView;

        public ItemView(Context context) {
            super(context);
            initViews();
        }

        /**
         * The text colour comes from the outer activity's getTextColorRes, so every row shares it.
         */
        public void setItem(Item item) {
            iconView.setImageResource(item.iconRes);
            descriptionView.setText(item.text);
            descriptionView.setTextColor(getResources().getColor(getTextColorRes()));
        }

        private void initViews() {
            // Inflating with this as root places the row layout inside the FrameLayout, so the two
            // lookups search it.
            View view = inflate(getContext(), R.layout.layout_item_view, this);
            iconView = view.findViewById(R.id.iv_icon);
            descriptionView = view.findViewById(R.id.tv_description);
        }
    }
}
