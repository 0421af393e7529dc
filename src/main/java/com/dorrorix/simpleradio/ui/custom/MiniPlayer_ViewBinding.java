/*
 * Connects a MiniPlayer to its inflated views. The constructor looks up each required child by id,
 * stores it in the target's fields, and routes clicks on the bar, the pause button and the play
 * button to the matching target methods. unbind reverses this once, clearing the fields and the
 * listeners.
 */
package com.dorrorix.simpleradio.ui.custom;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.radio.simple.free.R;

public class MiniPlayer_ViewBinding implements Unbinder {
  private MiniPlayer target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners after the target
   * fields are cleared.
   */
  private View miniPlayerView;

  private View pauseButtonView;

  private View playButtonView;

  public MiniPlayer_ViewBinding(final MiniPlayer target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when its id is missing from the inflated
    // layout, so every id must exist in layout_mini_player.
    View view;
    view = Utils.findRequiredView(source, R.id.layout_mini_player, "field 'miniPlayer' and method 'openRadioControllerActivity'");
    target.miniPlayer = Utils.castView(view, R.id.layout_mini_player, "field 'miniPlayer'", FrameLayout.class);
    miniPlayerView = view;
    // The debouncing listener ignores further clicks until the main looper has run its re-enable
    // step, so a quick double tap opens the controller screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRadioControllerActivity();
      }
    });
    target.ivArtwork = Utils.findRequiredViewAsType(source, R.id.iv_artwork, "field 'ivArtwork'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pause, "field 'btnPause' and method 'onBtnPauseClicked'");
    target.btnPause = Utils.castView(view, R.id.btn_pause, "field 'btnPause'", ImageButton.class);
    pauseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPauseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onBtnPlayClicked'");
    target.btnPlay = Utils.castView(view, R.id.btn_play, "field 'btnPlay'", ImageButton.class);
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPlayClicked();
      }
    });
    target.bufferingProgress = Utils.findRequiredViewAsType(source, R.id.buffering_progress, "field 'bufferingProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MiniPlayer target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.miniPlayer = null;
    target.ivArtwork = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.btnPause = null;
    target.btnPlay = null;
    target.bufferingProgress = null;

    // Removing the listeners drops the references to target that the click handlers hold.
    miniPlayerView.setOnClickListener(null);
    miniPlayerView = null;
    pauseButtonView.setOnClickListener(null);
    pauseButtonView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
  }
}
