/*
 * Binds NewSearchActivity's three annotated fields to views found under the given root. unbind()
 * nulls them again.
 */
package com.dorrorix.simpleradio.ui.activity;

import android.view.View;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.design.widget.TextInputEditText;
import com.dorrorix.simpleradio.ui.custom.MiniPlayer;
import com.radio.simple.free.R;

public class NewSearchActivity_ViewBinding implements Unbinder {
  private NewSearchActivity target;

  public NewSearchActivity_ViewBinding(NewSearchActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has the wrong type, so a layout
    // change fails at bind time.
    target.tfSearch = Utils.findRequiredViewAsType(source, R.id.tfSearch, "field 'tfSearch'", TextInputEditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewRadios, "field 'recyclerView'", RecyclerView.class);
    target.miniPlayer = Utils.findRequiredViewAsType(source, R.id.layout_mini_player, "field 'miniPlayer'", MiniPlayer.class);
  }

  @Override
  public void unbind() {
    NewSearchActivity target = this.target;
    // A second unbind() call fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tfSearch = null;
    target.recyclerView = null;
    target.miniPlayer = null;
  }
}
