/*
 * Hosts the radio's main screen: onCreate binds the views, styles the drawer menu, attaches a
 * category pager to the tabs and makes the toolbar open the drawer, then builds a rating dialog
 * and, depending on a remote config value, an update dialog. Media callbacks inherited from
 * BaseRadioActivity feed metadata and playback state into the mini player, which becomes visible
 * once station metadata or controller metadata arrives. Toolbar and drawer items lead to the
 * purchase flow, search, sharing and Play Store intents, and onResume shows a loaded interstitial
 * when App allows it.
 */
package com.dorrorix.simpleradio.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import timber.log.Timber;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dorrorix.simpleradio.adapter.CategoryPagerAdapter;
import com.dorrorix.simpleradio.common.App;
import com.dorrorix.simpleradio.common.CustomTypefaceSpan;
import com.dorrorix.simpleradio.common.FontLoader;
import com.dorrorix.simpleradio.ui.custom.MiniPlayer;
import com.dorrorix.simpleradio.util.TypefaceLoader;
import com.radio.simple.free.R;

/**
 * Main activity with tabs, navigation drawer and mini player.
 */
public class MainActivity extends BaseRadioActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * These fields stay null until ButterKnife.bind in onCreate fills them through
     * MainActivity_ViewBinding, so nothing may touch them before that call.
     */
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_mini_player)
    MiniPlayer miniPlayer;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Bind View with ButterKnife library
        ButterKnife.bind(this);

        // Runs only after ButterKnife.bind, which needs the layout set above to find each view by
        // id; every step from here on uses bound fields.
        setupNavigationMenu();

        miniPlayer.setActivity(this);

        CategoryPagerAdapter adapter = new CategoryPagerAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // Linking the tabs to the pager creates one tab view per adapter page.
        mTablayout.setupWithViewPager(mViewPager);

        mViewPager.setOffscreenPageLimit(2);//keep two offscreen pages loaded on each side

        mToolbar.setNavigationIcon(R.drawable.ic_menu);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);//open navigation menu
            }
        });

        //font and styling
        applyToolbarFont(mToolbar);
        // Must come after setupWithViewPager, because it walks the tab views that call created;
        // before it there would be no tab text to style.
        styleTabLayout();
        //rating dialog
        showRatingDialog(5);

        // Reports this activity as the current screen through the analytics instance held by the
        // base activity.
        firebaseAnalytics.setCurrentScreen(this, "MainActivity", null);

        // getLong returns 0 when the key has neither a fetched nor a default value, so the dialog
        // appears only for a remote value above 22: 23 shows it, 22 or 0 does not.
        long code = FirebaseRemoteConfig.getInstance().getLong("newest_version_code");
        if (code > 22) {//update message
            showUpdateDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //show interstitial ad if it is loaded
        if (interstitialAd.isLoaded() && App.shouldShowInterstitial()) {
            // onResume runs on every return to the activity, so both the loaded check and
            // App.shouldShowInterstitial() are asked again each time.
            interstitialAd.show();
        }
    }

    /**
     * Shows message dialog to user and suggests to update the app
     */
    private void showUpdateDialog() {
        // Only the positive button has a handler here; the cancel button gets no callback of its
        // own.
        new MaterialDialog.Builder(this)
                .title(R.string.app_update)
                .content(R.string.app_update_desc)
                .positiveText(R.string.update_action)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The market scheme needs a store app to handle it; without one
                            // startActivity throws ActivityNotFoundException, which turns into the
                            // toast below, and NEW_TASK starts the store in its own task.
                            intent.setData(Uri.parse("market://details?id=com.radio.simple.free"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(MainActivity.this, "Couldn't find PlayStore on your device", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show();
    }

    /**
     * Shows Rating Dialog
     *
     * @param session not used; the required number of sessions is read from remote config.
     */
    private void showRatingDialog(int session) {
        // Both callers build a fresh dialog each time; the session count handed to the builder
        // comes from remote config as a long and is narrowed to int.
        final RatingDialog dialog = new RatingDialog.Builder(this)
                .negativeButtonText(getString(R.string.cancel))
                .positiveButtonText(getString(R.string.submit))
                .title(getString(R.string.rating_dialog_title))
                .titleTextColor(R.color.black)
                .positiveButtonTextColor(R.color.colorAccent)
                .session((int) FirebaseRemoteConfig.getInstance().getLong("rating_dialog_session"))
                .onThresholdCleared(new RatingDialog.Builder.RatingThresholdClearedListener() {
                    @Override
                    public void onThresholdCleared(RatingDialog dialog, float rating, boolean thanksOrNoThanks) {
                        // Opens the store listing, then logs the event and dismisses the dialog
                        // even when no store app was found and only the toast was shown.
                        try {
                            //open play store
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.radio.simple.free"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(MainActivity.this, "Couldn't find PlayStore on your device", Toast.LENGTH_SHORT).show();
                        }
                        firebaseAnalytics.logEvent("on_rating_changed", null);
                        dialog.dismiss();
                    }
                }).build();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Runs on every show: hides the dialog's icon and logs a shown event.
                dialog.getIconImageView().setVisibility(View.GONE);
                firebaseAnalytics.logEvent("rating_dialog_shown", null);
            }
        });
        // Touches outside the dialog do not close it, so the user has to pick one of its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Applies the tab font to the text views of the tab layout
     */
    public void styleTabLayout() {
        // Assumes the TabLayout's first child is the strip holding one ViewGroup per tab; only
        // TextView children of each tab get the font, and a different view structure would make
        // these casts throw ClassCastException.
        ViewGroup vg = (ViewGroup) mTablayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(TypefaceLoader.createFont(MainActivity.this, "Montserrat-Medium.ttf"));
                }
            }
        }
    }

    /**
     * Updates mini player with new station metadata and shows it.
     *
     * @param data new station metadata.
     */
    @Override
    public void onStationMetadataChanged(MediaMetadataCompat data) {
        // Station metadata always reveals the mini player, while track updates below only refresh
        // it.
        miniPlayer.onMetadataChanged(data);
        miniPlayer.setVisibility(View.VISIBLE);
    }

    /**
     * Updates mini player on metadata change.
     *
     * @param data new metadata, may be null.
     */
    @Override
    public void onTrackMetadataChanged(MediaMetadataCompat data) {
        // Null track metadata is skipped, and visibility is left as it was.
        if (data != null) {
            miniPlayer.onMetadataChanged(data);
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        Timber.i("onPlaybackStateChanged --> " + state);
        // The state goes to the mini player exactly as received, whatever its value.
        miniPlayer.onPlaybackStateChanged(state);
    }

    /**
     * Updates the mini player from the connected media controller.
     *
     * @param mediaController connected media controller.
     */
    @Override
    public void onControllerReady(MediaControllerCompat mediaController) {
        // Metadata comes from the controller passed in, but the playback state is read from the
        // controller registered on this activity; the state is forwarded even when null, while
        // null metadata leaves the mini player's visibility unchanged.
        MediaMetadataCompat metadata = mediaController.getMetadata();
        if (metadata != null) {
            miniPlayer.onMetadataChanged(metadata);
            miniPlayer.setVisibility(View.VISIBLE);
        }

        PlaybackStateCompat state = MediaControllerCompat.getMediaController(this).getPlaybackState();
        miniPlayer.onPlaybackStateChanged(state);
    }

    //1. Inflate top menu of the app
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //2. handle top menu click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Neither case consumes the click: both fall through to the superclass, whose result is
        // returned, and ids not listed go straight there.
        switch (item.getItemId()) {
            case R.id.action_remove_ad:
                //purchase product or remove ad
                purchaseProduct();
                break;
            case R.id.action_search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConnectivityChanged() {
        // Connectivity changes only refresh the mini player's subtitle.
        miniPlayer.updateSubtitle();
    }

    /**
     * Sets navigation menu font
     */
    private void setupNavigationMenu() {
        // Registers this activity for drawer clicks, then restyles each top-level item, handling
        // that item's submenu entries first.
        navigationView.setNavigationItemSelectedListener(this);
        Menu m = navigationView.getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);

            //for applying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            // Items without a submenu, or with an empty one, skip this loop and only the item
            // itself is styled.
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyMenuFont(subMenuItem);
                }
            }
            //the method we have create in activity
            applyMenuFont(mi);
        }
    }

    /**
     * Applies new font style to title of given menu item.
     *
     * @param mi Menu item whose font should be changed.
     */
    private void applyMenuFont(MenuItem mi) {
        // The font is loaded again for every item; the span covers the whole title, and
        // SPAN_INCLUSIVE_INCLUSIVE stretches it over text later inserted at either end.
        Typeface font = FontLoader.loadFont(this, "Montserrat-Regular.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Reacts to different menu item click events.
     *
     * @param item Selected menu item.
     * @return true.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returns true for every id, listed or not, which marks the item as selected; the drawer
        // is not closed here.
        switch (item.getItemId()) {
            case R.id.menu_rate:
                // The 1 plays no part; the session count still comes from remote config.
                showRatingDialog(1);
                break;
            case R.id.menu_more_apps:
                openMoreApps();
                break;
            case R.id.menu_remove_ad:
                removeAdsIfNeeded();
                break;
            case R.id.menu_share:
                shareApp();
                break;
            case R.id.menu_translate:
                openTranslate();
                break;
        }
        return true;
    }

    /**
     * Opens standard share dialog.
     */
    private void shareApp() {
        try {
            // ACTION_SEND with text/plain lets the chooser list any app that accepts shared text;
            // an exception while starting it is caught and nothing is shown.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
            String shareMessage = "I am using this app. It is cool. Try to download it at this link: https://play.google.com/store/apps/details?id=com.radio.simple.free";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {
        }
    }

    private void openTranslate() {
    }

    /**
     * Starts the purchase if ads are still shown.
     */
    private void removeAdsIfNeeded() {
        // Starts the purchase only while shouldShowAds from the base activity is true, otherwise
        // this drawer item does nothing, whereas the toolbar item calls purchaseProduct without
        // this check.
        if (shouldShowAds()) {
            purchaseProduct();
        }
    }

    /**
     * Opens the Play Store search for the publisher's apps.
     */
    private void openMoreApps() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Searches the store by publisher name; with no store app installed, the toast below
            // is shown instead.
            intent.setData(Uri.parse("market://search?q=pub:ExampleStudio"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(MainActivity.this, "Couldn't find PlayStore on your device", Toast.LENGTH_SHORT).show();
        }
    }

}
