/*
 * Connects RadioControllerActivity's view fields to the inflated layout, sends five clickable
 * views to the activity's click methods, and undoes all of it in unbind. The constructor looks up
 * each view by id and casts it to the field's type. A missing or wrongly typed view fails with a
 * message naming the field and the method. unbind can succeed only once, because it clears target
 * before anything else and a second call throws.
 */
package com.dorrorix.simpleradio.ui.activity;

import android.support.v7.widget.Toolbar;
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

/**
 * Binds the activity's views and click handlers. It keeps the clickable views so unbind() can detach
 * their listeners later.
 */
public class RadioControllerActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private RadioControllerActivity target;

  private View viewTvSleepTimer;

  private View viewBtnFavorite;

  private View viewBtnPlay;

  private View viewBtnPause;

  private View viewBtnSleepTimer;

  /**
   * Views are looked up in the order written, so a missing required id throws before any later
   * field is assigned.
   */
  public RadioControllerActivity_ViewBinding(final RadioControllerActivity target, View source) {
    this.target = target;

    View view;
    target.ivArtwork = Utils.findRequiredViewAsType(source, R.id.iv_artwork, "field 'ivArtwork'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvGenre = Utils.findRequiredViewAsType(source, R.id.tv_genre, "field 'tvGenre'", TextView.class);
    // Found first as a plain View so the same reference can be cast into the field and can also
    // take the click listener.
    view = Utils.findRequiredView(source, R.id.tv_sleep_timer, "field 'tvSleepTimer' and method 'onSleepTimerClicked'");
    target.tvSleepTimer = Utils.castView(view, R.id.tv_sleep_timer, "field 'tvSleepTimer'", TextView.class);
    viewTvSleepTimer = view;
    // The debouncing listener ignores a second click that arrives before it re-enables itself, so
    // a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSleepTimerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btnFavorite' and method 'onFavoriteClicked'");
    target.btnFavorite = Utils.castView(view, R.id.btn_favorite, "field 'btnFavorite'", ImageButton.class);
    viewBtnFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFavoriteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onPlayClicked'");
    target.btnPlay = Utils.castView(view, R.id.btn_play, "field 'btnPlay'", ImageButton.class);
    viewBtnPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pause, "field 'btnPause' and method 'onPauseClicked'");
    target.btnPause = Utils.castView(view, R.id.btn_pause, "field 'btnPause'", ImageButton.class);
    viewBtnPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPauseClicked();
      }
    });
    // Shares the handler with the timer label, because both ids are listed in the one click
    // annotation.
    view = Utils.findRequiredView(source, R.id.btn_sleep_timer, "field 'btnSleepTimer' and method 'onSleepTimerClicked'");
    target.btnSleepTimer = Utils.castView(view, R.id.btn_sleep_timer, "field 'btnSleepTimer'", ImageButton.class);
    viewBtnSleepTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSleepTimerClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bufferingProgress = Utils.findRequiredViewAsType(source, R.id.buffering_progress, "field 'bufferingProgress'", ProgressBar.class);
    target.nativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'nativeAdContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RadioControllerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the destroyed views.
    target.ivArtwork = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvGenre = null;
    target.tvSleepTimer = null;
    target.btnFavorite = null;
    target.btnPlay = null;
    target.btnPause = null;
    target.btnSleepTimer = null;
    target.toolbar = null;
    target.bufferingProgress = null;
    target.nativeAdContainer = null;

    // Listeners are removed through the saved views, because the activity's own fields are already
    // null at this point.
    viewTvSleepTimer.setOnClickListener(null);
    viewTvSleepTimer = null;
    viewBtnFavorite.setOnClickListener(null);
    viewBtnFavorite = null;
    viewBtnPlay.setOnClickListener(null);
    viewBtnPlay = null;
    viewBtnPause.setOnClickListener(null);
    viewBtnPause = null;
    viewBtnSleepTimer.setOnClickListener(null);
    viewBtnSleepTimer = null;
  }
}
