/*
 * Looks up the logo, heart, title and location views of one radio row by resource id and stores
 * them in the holder's fields as it is constructed, so they are set before the holder's
 * constructor adds click listeners. unbind nulls those four fields and then the stored target, so
 * a second call finds no target and throws IllegalStateException.
 */
package com.dorrorix.simpleradio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.radio.simple.free.R;

public class RadioAdapter$RadioViewHolder_ViewBinding implements Unbinder {
  private RadioAdapter.RadioViewHolder target;

  public RadioAdapter$RadioViewHolder_ViewBinding(RadioAdapter.RadioViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the row layout lacks this id or the view is not of the given
    // class, and the quoted field text names the field in that error.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'ivFavorite'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
  }

  @Override
  public void unbind() {
    RadioAdapter.RadioViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.ivFavorite = null;
    target.tvName = null;
    target.tvLocation = null;
  }
}
