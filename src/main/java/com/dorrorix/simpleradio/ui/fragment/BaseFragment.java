/*
 * Inflates the layout a subclass names, binds its views with ButterKnife, logs the screen class to
 * Crashlytics and keeps an interstitial ad loaded. onViewCreated creates the ad with a listener
 * that reloads after every close or failed load, so one ad stays ready for subclasses. Every load
 * passes through canShowAds, which asks the host activity, so the host must be a
 * BaseRadioActivity.
 */
package com.dorrorix.simpleradio.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorrorix.simpleradio.ui.activity.BaseRadioActivity;
import com.radio.simple.free.R;

abstract public class BaseFragment extends Fragment {
	/**
	 * The resource that onCreateView inflates.
	 */
	protected abstract int getLayoutResId();
	protected InterstitialAd interstitialAd;
	private Unbinder unbinder;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(getLayoutResId(),container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);

		Crashlytics.log(this.getClass().getSimpleName());

		interstitialAd = new InterstitialAd(getActivity());
		interstitialAd.setAdUnitId(getString(R.string.fullscreen_ad_id));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				loadInterstitialAd();
			}
			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				loadInterstitialAd();
			}
		});
		loadInterstitialAd();
	}

	/**
	 * When the host says no ads, nothing is loaded and isLoaded stays false for subclasses.
	 */
	protected void loadInterstitialAd() {
		if (canShowAds()) {
			interstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}

	private void bindViews(View view) {
		unbinder = ButterKnife.bind(this, view);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the fields ButterKnife set in onViewCreated.
		unbinder.unbind();
	}

	public boolean canShowAds() {
		// The cast throws ClassCastException for any other host type; a detached fragment has a
		// null activity and gets false.
		BaseRadioActivity activity = (BaseRadioActivity) getActivity();
		boolean shouldShowAds = false;
		if (activity != null) {
			shouldShowAds = activity.shouldShowAds();
		}

		return shouldShowAds;
	}
}
