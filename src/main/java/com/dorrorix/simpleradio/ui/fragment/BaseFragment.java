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
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;
import com.dorrorix.simpleradio.ui.activity.BaseRadioActivity;
import com.radio.simple.free.R;

abstract public class BaseFragment extends Fragment {
	protected abstract int getLayoutResId();
	protected g interstitialAd;
	private Unbinder unbinder;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutResId(),container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);

		Crashlytics.log(this.getClass().getSimpleName());

		interstitialAd = new g(getActivity());
		interstitialAd.a(getString(R.string.fullscreen_ad_id));
		interstitialAd.a(new com.google.android.gms.ads.a_2() {
			@Override
			public void c() {
				super.c();
				loadInterstitialAd();
			}
			@Override
			public void a(int i) {
				super.a(i);
				loadInterstitialAd();
			}
		});
		loadInterstitialAd();
	}

	protected void loadInterstitialAd() {
		if (canShowAds()) {
			interstitialAd.a(new c_2.a_2().a());
		}
	}

	private void bindViews(View view) {
		unbinder = ButterKnife.bind(this, view);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
	}

	public boolean canShowAds() {
		BaseRadioActivity activity = (BaseRadioActivity) getActivity();
		boolean shouldShowAds = false;
		if (activity != null) {
			shouldShowAds = activity.shouldShowAds();
		}

		return shouldShowAds;
	}
}
