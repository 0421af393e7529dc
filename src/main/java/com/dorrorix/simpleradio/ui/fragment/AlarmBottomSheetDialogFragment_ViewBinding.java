/*
 * Binds the sleep-timer sheet's four view fields and sends clicks on the start, stop and cancel
 * buttons to onBtnDone, onBtnStop and onBtnCancel. Each click goes through a
 * DebouncingOnClickListener, which drops rapid repeat clicks. The clicked views are kept in fields
 * so unbind() can remove their listeners after the target's fields are cleared. The cancel button
 * has a click handler but no field.
 */
package com.dorrorix.simpleradio.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.radio.simple.free.R;

public class AlarmBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private AlarmBottomSheetDialogFragment target;

  /**
   * Kept only so unbind() can detach the click listener.
   */
  private View startView;
  private View stopView;
  private View cancelView;

  public AlarmBottomSheetDialogFragment_ViewBinding(final AlarmBottomSheetDialogFragment target,
      View source) {
    this.target = target;

    target.tvSleepTimerCountDown = Utils.findRequiredViewAsType(source, R.id.tvCountDown, "field 'tvSleepTimerCountDown'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // The description names both the field and the method, which appear in the error if the view
    // is missing.
    View startButtonView = Utils.findRequiredView(source, R.id.btnPositive, "field 'btnStart' and method 'onBtnDone'");
    target.btnStart = Utils.castView(startButtonView, R.id.btnPositive, "field 'btnStart'", Button.class);
    startView = startButtonView;
    startButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnDone();
      }
    });
    View stopButtonView = Utils.findRequiredView(source, R.id.btnStop, "field 'btnStop' and method 'onBtnStop'");
    target.btnStop = Utils.castView(stopButtonView, R.id.btnStop, "field 'btnStop'", Button.class);
    stopView = stopButtonView;
    stopButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnStop();
      }
    });
    // Looked up only for its click. The target has no field for this view.
    View cancelButtonView = Utils.findRequiredView(source, R.id.btnNegative, "method 'onBtnCancel'");
    cancelView = cancelButtonView;
    cancelButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnCancel();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmBottomSheetDialogFragment target = this.target;
    // Guards against a second unbind(), since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSleepTimerCountDown = null;
    target.radioGroup = null;
    target.btnStart = null;
    target.btnStop = null;

    // Removing the listeners drops the views' references to the lambdas that capture target.
    startView.setOnClickListener(null);
    startView = null;
    stopView.setOnClickListener(null);
    stopView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
