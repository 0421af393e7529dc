/*
 * Bottom sheet for setting or stopping a sleep timer. It stores the absolute end time in
 * milliseconds under "sleep_time", with -1 meaning no timer. On open, it compares that value with
 * the current time to choose between the duration picker and a live countdown. Starting a timer
 * cancels every job in JobManager and schedules one exact "sleep_job" for the chosen delay.
 * Stopping cancels all jobs and writes -1. Both paths notify the optional listener and then
 * dismiss the sheet.
 */
package com.dorrorix.simpleradio.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.dorrorix.simpleradio.util.PrefsHelper;
import com.dorrorix.simpleradio.util.AppUtils;
import com.dorrorix.simpleradio.ui.custom.BaseBottomSheetDialogFragment;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class AlarmBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    @BindView(com.radio.simple.free.R.id.tvCountDown)
    TextView tvSleepTimerCountDown;
    @BindView(com.radio.simple.free.R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(com.radio.simple.free.R.id.btnPositive)
    Button btnStart;
    @BindView(com.radio.simple.free.R.id.btnStop)
    Button btnStop;

    /**
     * Optional. Each callback is guarded by a null check.
     */
    private SleepTimerListener listener;
    /**
     * Only one countdown runs at a time. showCountdown() cancels the previous one before starting
     * another.
     */
    private CountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.radio.simple.free.R.layout.alarm_bottom_sheet_fragment, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        ButterKnife.bind(this, rootView);

        // Show count down and hide radio buttons if sleep time is set
        long time = PrefsHelper.getLong("sleep_time", -1L) - System.currentTimeMillis();
        // Catches both the unset value and a timer that has already passed. For example, -1 minus
        // the current time is negative, while an end time 90,000 ms ahead gives a 90-second
        // countdown.
        if (time <= 0) {
            tvSleepTimerCountDown.setText("00:00");
            radioGroup.setVisibility(View.VISIBLE);
            btnStart.setVisibility(View.VISIBLE);
            btnStop.setVisibility(View.GONE);
        } else {
            showCountdown(time);
            radioGroup.setVisibility(View.GONE);
            btnStart.setVisibility(View.INVISIBLE);
            btnStop.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(com.radio.simple.free.R.id.btnPositive)
    public void onBtnDone() {
        // The checked radio button's tag holds the duration in minutes
        int checkId = radioGroup.getCheckedRadioButtonId();
        // With nothing checked, the id is -1 and the lookup returns null, so no timer is saved or
        // scheduled.
        RadioButton radioButton = getView().findViewById(checkId);
        if (radioButton != null) {
            String minutesStr = (String) radioButton.getTag();
            // The tag must be a numeric string. A null or non-numeric tag throws
            // NumberFormatException.
            long minutes = Long.parseLong(minutesStr);
            // A tag of "30" gives 1,800,000 ms added to the current time.
            long sleepTimestamp = TimeUnit.MINUTES.toMillis(minutes) + System.currentTimeMillis();
            PrefsHelper.putLong("sleep_time", sleepTimestamp);
            showCountdown(TimeUnit.MINUTES.toMillis(minutes));
            // Clears every job known to JobManager, not only earlier sleep jobs, so at most one
            // "sleep_job" is pending.
            JobManager.instance().cancelAll();
            // The exact delay is relative to now and matches the countdown just shown.
            new JobRequest.Builder("sleep_job")
                    .setExact(TimeUnit.MINUTES.toMillis(minutes))
                    .setRequiresCharging(false)
                    .setRequiresDeviceIdle(false)
                    .setRequiredNetworkType(JobRequest.NetworkType.ANY)
                    .build()
                    .schedule();
        }
        // Runs even when no duration was checked and nothing was scheduled.
        if (listener != null) {
            listener.onTimerSet();
        }
        dismiss();
    }

    @OnClick(com.radio.simple.free.R.id.btnNegative)
    public void onBtnCancel() {
        dismiss();
    }

    @OnClick(com.radio.simple.free.R.id.btnStop)
    public void onBtnStop() {
        JobManager.instance().cancelAll();
        // Writing -1 makes the next opening of the sheet show the picker again.
        PrefsHelper.putLong("sleep_time", -1L);
        if (listener != null) {
            listener.onTimerStopped();
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Stops the ticking before the views go away, so onTick no longer writes to a discarded
        // TextView.
        cancelCountdown();
        super.onDestroyView();
    }

    private void showCountdown(long time) {
        // The value is a duration in milliseconds.
        Timber.i("Time coutndown: " + time);
        tvSleepTimerCountDown.setVisibility(View.VISIBLE);
        tvSleepTimerCountDown.setText(AppUtils.formatTime(time));
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                tvSleepTimerCountDown.setText(AppUtils.formatTime(millisUntilFinished));
                // Logs the remaining time plus 60,000 ms, one minute more than the label shows.
                Timber.i(AppUtils.formatTime(millisUntilFinished + 60000));
            }

            public void onFinish() {
                // Only resets the label. The stored end time and the scheduled job are left as
                // they are.
                tvSleepTimerCountDown.setText("00:00");
            }
        }.start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void setListener(SleepTimerListener listener) {
        this.listener = listener;
    }

    public interface SleepTimerListener {
        void onTimerSet();

        void onTimerStopped();
    }
}
