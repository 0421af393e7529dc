package com.dorrorix.simpleradio.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.radio.simple.free.R;

public class LocationFragment_ViewBinding implements Unbinder {
	private LocationFragment target;

	private View grantPermissionView;

	private View settingsLocationView;

	@UiThread
	public LocationFragment_ViewBinding(final LocationFragment target, View source) {
		this.target = target;

		target.recyclerView = b_2.a(source, R.id.rv_search_result, "field 'recyclerView'", RecyclerView.class);
		target.loadingProgressBar = b_2.a(source, R.id.progressbar, "field 'loadingProgressBar'", ProgressBar.class);
		target.tvNoNetwork = b_2.a(source, R.id.tv_no_network, "field 'tvNoNetwork'", TextView.class);
		target.layoutNoPermission = b_2.a(source, R.id.layout_no_permission, "field 'layoutNoPermission'", LinearLayout.class);
		target.layoutLocationSettings = b_2.a(source, R.id.layout_location_setting, "field 'layoutLocationSettings'", LinearLayout.class);
		grantPermissionView = b_2.a(source, R.id.btn_grant_permission, "method 'grantLocationPermission'");
		grantPermissionView.setOnClickListener(new butterknife.a.a_2() {
			@Override
			public void a(View clickedView) {
				target.grantLocationPermission();
			}
		});
		settingsLocationView = b_2.a(source, R.id.btn_settings_location, "method 'openLocationSetting'");
		settingsLocationView.setOnClickListener(new butterknife.a.a_2() {
			@Override
			public void a(View clickedView) {
				target.openLocationSetting();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		LocationFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.loadingProgressBar = null;
		target.tvNoNetwork = null;
		target.layoutNoPermission = null;
		target.layoutLocationSettings = null;

		grantPermissionView.setOnClickListener(null);
		grantPermissionView = null;
		settingsLocationView.setOnClickListener(null);
		settingsLocationView = null;
	}
}
