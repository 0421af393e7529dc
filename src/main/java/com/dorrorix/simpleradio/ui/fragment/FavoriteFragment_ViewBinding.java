/*
 * Connects a FavoriteFragment to its view. The constructor fills the four view fields by id from
 * the fragment's root view and routes taps on the favorite button to goToSearch. unbind clears
 * those fields and the listener, and it can be called only once.
 */
package com.dorrorix.simpleradio.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.radio.simple.free.R;

public class FavoriteFragment_ViewBinding implements Unbinder {
  private FavoriteFragment target;

  private View favoriteButtonView;

  public FavoriteFragment_ViewBinding(final FavoriteFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when its id is missing from the layout.
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.layoutIntruction = Utils.findRequiredViewAsType(source, R.id.layout_instruction, "field 'layoutIntruction'", RelativeLayout.class);
    target.tvInstruction = Utils.findRequiredViewAsType(source, R.id.tv_favorite_instruction, "field 'tvInstruction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btnFavorite' and method 'goToSearch'");
    target.btnFavorite = Utils.castView(view, R.id.btn_favorite, "field 'btnFavorite'", Button.class);
    favoriteButtonView = view;
    // Debounced, so a quick double tap starts SearchActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSearch();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteFragment target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.layoutIntruction = null;
    target.tvInstruction = null;
    target.btnFavorite = null;

    // Removing the listener drops the click handler's reference to the fragment.
    favoriteButtonView.setOnClickListener(null);
    favoriteButtonView = null;
  }
}
