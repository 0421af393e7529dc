/*
 * Connects LocationFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it into the fragment's fields and wires the two buttons to their click methods; unbind
 * undoes all of it. ButterKnife.bind in BaseFragment creates this object and keeps it as the
 * Unbinder that onDestroy calls.
 */
package com.dorrorix.simpleradio.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.radio.simple.free.R;

public class LocationFragment_ViewBinding implements Unbinder {
	private LocationFragment target;

	private View grantPermissionView;

	private View settingsLocationView;

	@UiThread
	public LocationFragment_ViewBinding(final LocationFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view has another type; the
		// quoted text names the field in that error.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'recyclerView'", RecyclerView.class);
		target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'loadingProgressBar'", ProgressBar.class);
		target.tvNoNetwork = Utils.findRequiredViewAsType(source, R.id.tv_no_network, "field 'tvNoNetwork'", TextView.class);
		target.layoutNoPermission = Utils.findRequiredViewAsType(source, R.id.layout_no_permission, "field 'layoutNoPermission'", LinearLayout.class);
		target.layoutLocationSettings = Utils.findRequiredViewAsType(source, R.id.layout_location_setting, "field 'layoutLocationSettings'", LinearLayout.class);
		grantPermissionView = Utils.findRequiredView(source, R.id.btn_grant_permission, "method 'grantLocationPermission'");
		// Debounced, so rapid repeated taps call grantLocationPermission once.
		grantPermissionView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.grantLocationPermission();
			}
		});
		settingsLocationView = Utils.findRequiredView(source, R.id.btn_settings_location, "method 'openLocationSetting'");
		// Same debouncing for opening location settings.
		settingsLocationView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.openLocationSetting();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		LocationFragment target = this.target;
		// A second unbind throws, since the first one clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling these lets later callbacks see that the view is gone, as the posted update in
		// searchRadiosNearby checks loadingProgressBar.
		target.recyclerView = null;
		target.loadingProgressBar = null;
		target.tvNoNetwork = null;
		target.layoutNoPermission = null;
		target.layoutLocationSettings = null;

		// Removing the listeners stops the buttons from holding the fragment.
		grantPermissionView.setOnClickListener(null);
		grantPermissionView = null;
		settingsLocationView.setOnClickListener(null);
		settingsLocationView = null;
	}
}
