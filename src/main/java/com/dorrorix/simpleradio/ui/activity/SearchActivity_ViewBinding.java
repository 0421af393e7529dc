/*
 * Links SearchActivity's view fields to views in a source hierarchy and clears them again. The
 * constructor looks up each field by layout ID with findRequiredViewAsType, which also checks the
 * view's type and takes a field label for its error message. unbind nulls every field and the
 * stored target, so it can run only once per binding.
 */
package com.dorrorix.simpleradio.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorix.simpleradio.ui.custom.MiniPlayer;
import com.radio.simple.free.R;

public class SearchActivity_ViewBinding implements Unbinder
{
  private SearchActivity target;

  /**
   * Every lookup is "required", so the layout must contain all eight IDs with matching view types.
   */
  public SearchActivity_ViewBinding(SearchActivity target, View source)
  {
    this.target = target;

    target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'rvSearchResult'", RecyclerView.class);
    target.rvRecent = Utils.findRequiredViewAsType(source, R.id.rv_recent, "field 'rvRecent'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'loadingProgressBar'", ProgressBar.class);
    target.tvNoNetWork = Utils.findRequiredViewAsType(source, R.id.tv_no_network, "field 'tvNoNetWork'", TextView.class);
    target.tvRecent = Utils.findRequiredViewAsType(source, R.id.tv_recent, "field 'tvRecent'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootView'", RelativeLayout.class);
    target.miniPlayer = Utils.findRequiredViewAsType(source, R.id.layout_mini_player, "field 'miniPlayer'", MiniPlayer.class);
  }

  @Override
  public void unbind()
  {
    SearchActivity target = this.target;

    // A second unbind finds target already null and throws instead of clearing twice.
    if(target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // The target is cleared before the fields, so any later unbind call fails fast.
    this.target = null;

    target.rvSearchResult = null;
    target.rvRecent = null;
    target.toolbar = null;
    target.loadingProgressBar = null;
    target.tvNoNetWork = null;
    target.tvRecent = null;
    target.rootView = null;
    target.miniPlayer = null;
  }
}
