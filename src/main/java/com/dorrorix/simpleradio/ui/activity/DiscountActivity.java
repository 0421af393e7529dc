/*
 * Supplies BaseDiscountActivity with fixed settings: an empty item list, the dark primary theme
 * color, the launcher foreground icon, white text and the remove-ad product id, while the target
 * activity class and license key are null and the version code is 0.
 */
package com.dorrorix.simpleradio.ui.activity;

import com.ralronia.activity.BaseDiscountActivity;
import com.radio.simple.free.R;

import java.util.ArrayList;
import java.util.List;

public class DiscountActivity extends BaseDiscountActivity {
    @Override
    public List<Item> getItems() {
        List<Item> items = new ArrayList<>();
        return items;
    }

    @Override
    public int getThemeColorRes() {
        return R.color.colorPrimaryDark;
    }

    @Override
    public int getAppIconRes() {
        return R.mipmap.ic_launcher_foreground;
    }

    @Override
    public int getTextColorRes() {
        return R.color.white;
    }

    @Override
    public Class getTargetActivityClass() {
        return null;
    }

    @Override
    public String getLicenseKey() {
        return null;
    }

    @Override
    public String getProductId() {
        return "com.radio.simple.remove_ad";
    }

    @Override
    public int getAppVersionCode() {
        return 0;
    }
}
