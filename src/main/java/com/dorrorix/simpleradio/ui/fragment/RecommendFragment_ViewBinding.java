/*
 * Binds RecommendFragment's three view fields from its layout when ButterKnife.bind runs in
 * BaseFragment, and clears them on unbind. Unlike LocationFragment's binding, it wires no click
 * handlers.
 */
package com.dorrorix.simpleradio.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.radio.simple.free.R;

public class RecommendFragment_ViewBinding implements Unbinder {
	private RecommendFragment target;

	@UiThread
	public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
		this.target = target;

		// Each lookup throws if the id is absent or the view is not of the named type.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'recyclerView'", RecyclerView.class);
		target.tvNoNetwork = Utils.findRequiredViewAsType(source, R.id.tv_no_network, "field 'tvNoNetwork'", TextView.class);
		target.loadingProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'loadingProgressbar'", ProgressBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		RecommendFragment target = this.target;
		// Unbinding twice throws, since the first call clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulls the fields; the fragment's posted updates check isAdded rather than these fields.
		target.recyclerView = null;
		target.tvNoNetwork = null;
		target.loadingProgressbar = null;
	}
}
