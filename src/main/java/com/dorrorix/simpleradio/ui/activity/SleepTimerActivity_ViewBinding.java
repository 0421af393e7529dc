/*
 * Links SleepTimerActivity's two pickers, toolbar and banner to their views by layout ID, and
 * clears them on unbind. Each lookup is required and type-checked. Calling unbind a second time
 * throws, because the target reference is already null.
 */
package com.dorrorix.simpleradio.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.radio.simple.free.R;
import com.shawnlin.numberpicker.NumberPicker;

public class SleepTimerActivity_ViewBinding implements Unbinder
{
  private SleepTimerActivity target;

  public SleepTimerActivity_ViewBinding(SleepTimerActivity target, View source)
  {
    this.target = target;

    target.npHour = Utils.findRequiredViewAsType(source, R.id.np_hour, "field 'npHour'", NumberPicker.class);
    target.npMinute = Utils.findRequiredViewAsType(source, R.id.np_minute, "field 'npMinute'", NumberPicker.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bannerAdView = Utils.findRequiredViewAsType(source, R.id.adView_banner, "field 'bannerAdView'", AdView.class);
  }

  @Override
  public void unbind()
  {
    // A local copy is read so the stored field can be nulled before the view fields are cleared.
    SleepTimerActivity target = this.target;

    if(target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.npHour = null;
    target.npMinute = null;
    target.toolbar = null;
    target.bannerAdView = null;
  }
}
