/*
 * Supplies a two-page pager with a favorites fragment at position 0 and a location fragment at
 * position 1, plus page titles read from string resources through the stored Context. The pager
 * reads getCount, then calls getItem and getPageTitle with positions below it.
 * FragmentPagerAdapter keeps the fragments it has added, so getItem is reached only when a page
 * has no existing fragment.
 */
package com.dorrorix.simpleradio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorrorix.simpleradio.ui.fragment.FavoriteFragment;
import com.dorrorix.simpleradio.ui.fragment.LocationFragment;
import com.radio.simple.free.R;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public CategoryPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new FavoriteFragment();
        } else if (position == 1) {
            return new LocationFragment();
        } else {
            return new LocationFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.category_favorite);
            case 1:
                return context.getString(R.string.category_location);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
