/*
 * Binds the ad dialog's native ad view and countdown label, and routes debounced clicks on the
 * close button to onBtnCloseClicked. The close view is kept so unbind() can detach its listener
 * after nulling the target's fields.
 */
package com.dorrorix.simpleradio.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.radio.simple.free.R;

public class FullscreenAdDialogFragment_ViewBinding implements Unbinder {
  private FullscreenAdDialogFragment target;

  private View closeView;

  public FullscreenAdDialogFragment_ViewBinding(final FullscreenAdDialogFragment target,
      View source) {
    this.target = target;

    // Throws if the id is missing or has the wrong type, so a layout mismatch fails as soon as the
    // dialog is bound.
    target.unifiedNativeAdView = Utils.findRequiredViewAsType(source, R.id.unified_adview, "field 'unifiedNativeAdView'", UnifiedNativeAdView.class);
    target.tvAutoClose = Utils.findRequiredViewAsType(source, R.id.tv_auto_close, "field 'tvAutoClose'", TextView.class);
    View closeButtonView = Utils.findRequiredView(source, R.id.btnClose, "method 'onBtnCloseClicked'");
    closeView = closeButtonView;
    closeButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FullscreenAdDialogFragment target = this.target;
    // A second unbind() call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unifiedNativeAdView = null;
    target.tvAutoClose = null;

    // Detaches the listener that captures target, so the view no longer refers to the fragment.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
