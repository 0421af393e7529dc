/*
 * Full-screen dialog showing the native ad held by the app's ad loader. When the view is created,
 * it saves the opening time under "last_time_interstitial_opened" and fills the ad view. It then
 * starts a 5-second countdown that dismisses the dialog at the end. Every dismissal, from the
 * close button, the timer or elsewhere, passes through onDismiss, which notifies the optional
 * listener.
 */
package com.dorrorix.simpleradio.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorrorix.simpleradio.common.AdController;
import com.dorrorix.simpleradio.common.AppComponent;
import com.dorrorix.simpleradio.utils.NativeAdHelper;
import com.dorrorix.simpleradio.utils.Preferences;

import timber.log.Timber;

public class FullscreenAdDialogFragment extends DialogFragment {

    @BindView(com.radio.simple.free.R.id.unified_adview)
    UnifiedNativeAdView unifiedNativeAdView;
    @BindView(com.radio.simple.free.R.id.tv_auto_close)
    TextView tvAutoClose;

    /**
     * Optional. It is called on every dismissal, not only on a close-button click.
     */
    private AdController.AdClosedListener adListener;
    private CountDownTimer autoCloseTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL, combined with the full-screen theme.
        setStyle(0, com.radio.simple.free.R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.i("onCreateView");
        View v = inflater.inflate(com.radio.simple.free.R.layout.activity_fullscreen_banner_ad, container, false);
        ButterKnife.bind(this, v);
        // Screen tracking is skipped when the fragment has no activity.
        if (getActivity() != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            mFirebaseAnalytics.setCurrentScreen(getActivity(), "FullscreenAdDialog", null /* class override */);
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the window to fill the screen after the dialog is shown. Dialog windows
            // otherwise wrap their content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        Timber.i("onViewCreated");

        // Save the timestamp when interstitial opens
        Preferences.putLong("last_time_interstitial_opened", System.currentTimeMillis());

        // The cast requires getNativeAd() to return a UnifiedNativeAd. Any other type throws
        // ClassCastException.
        UnifiedNativeAd nativeAd = (UnifiedNativeAd) AppComponent
                .getInstance()
                .getAdLoader()
                .getNativeAd();
        // The ad is read from the loader when the view is created, so it must be loaded before
        // this dialog is shown.
        NativeAdHelper.populateNativeAdView(nativeAd, unifiedNativeAdView);

        // Ticks every second for 5 seconds. Integer division truncates, so 4,999 ms remaining
        // shows "4s".
        autoCloseTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
                tvAutoClose.setText(millisUntilFinished / 1000 + "s");
            }

            public void onFinish() {
                // Dismissing after the state is saved would throw IllegalStateException, so the
                // dialog stays open in that case.
                if (!isStateSaved()) {
                    dismiss();
                }
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops onFinish from calling dismiss() after the view is gone.
        // autoCloseTimer is set in onViewCreated, before this runs.
        autoCloseTimer.cancel();
        super.onDestroyView();
    }

    public void setAdListener(AdController.AdClosedListener adListener) {
        this.adListener = adListener;
    }

    @OnClick(com.radio.simple.free.R.id.btnClose)
    public void onBtnCloseClicked() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (adListener != null) {
            // The listener is told before the base class finishes the dismissal.
            adListener.onAdClosed();
        }
        super.onDismiss(dialog);
    }
}
