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

import com.evernote.android.job.i;
import com.evernote.android.job.m;
import com.dorrorix.simpleradio.utils.Preferences;
import com.dorrorix.simpleradio.utils.RadioUtils;
import com.dorrorix.simpleradio.ui.custom.BaseBottomSheetDialogFragment;

import java.util.concurrent.TimeUnit;

/**
 * Sets or stops the sleep timer. The end time is stored as absolute epoch ms under "sleep_time",
 * and -1 means no timer.
 */
public class AlarmBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    @BindView
    TextView tvSleepTimerCountDown;
    @BindView
    RadioGroup radioGroup;
    @BindView
    Button btnStart;
    @BindView
    Button btnStop;

    private SleepTimerListener listener;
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
        long time = Preferences.getLong("sleep_time", -1L) - System.currentTimeMillis();
        // An unset value (-1 minus now) or a past end time is negative, so both count as no timer.
        // Example: end 10:30:00, now 10:29:00 gives 60000 ms left.
        if (time <= 0) {
            tvSleepTimerCountDown.setText("00:00");
            radioGroup.setVisibility(View.VISIBLE);
            btnStart.setVisibility(View.VISIBLE);
            btnStop.setVisibility(View.GONE);
        } else {
            showCountdown(time);
            radioGroup.setVisibility(View.GONE);
            // Start keeps its layout space (INVISIBLE), while the radio group is removed (GONE).
            btnStart.setVisibility(View.INVISIBLE);
            btnStop.setVisibility(View.VISIBLE);
        }
    }

    @OnClick
    public void onBtnDone() {
        // The checked radio button's tag holds the duration in minutes
        int checkId = radioGroup.getCheckedRadioButtonId();
        // With nothing checked the id is -1 and findViewById returns null. Nothing is scheduled,
        // yet the listener is still notified and the sheet closes.
        RadioButton radioButton = getView().findViewById(checkId);
        if (radioButton != null) {
            String minutesStr = (String) radioButton.getTag();
            // The tag must be a numeric String, or this throws. Example: tag "30" gives 1800000
            // ms.
            long minutes = Long.parseLong(minutesStr);
            long sleepTimestamp = TimeUnit.MINUTES.toMillis(minutes) + System.currentTimeMillis();
            Preferences.putLong("sleep_time", sleepTimestamp);
            showCountdown(TimeUnit.MINUTES.toMillis(minutes));
            i.a().c();
            // Job tag "sleep_job", given the same millisecond duration that was stored above.
            new m.b_2("sleep_job")
                    .a(TimeUnit.MINUTES.toMillis(minutes))
                    .a(false)
                    .b(false)
                    .a(m.d_2.ANY)
                    .a()
                    .C();
        }
        if (listener != null) {
            listener.onTimerSet();
        }
        dismiss();
    }

    @OnClick
    public void onBtnCancel() {
        dismiss();
    }

    @OnClick
    public void onBtnStop() {
        // Resets to -1, the sentinel onViewCreated reads as no timer.
        i.a().c();
        Preferences.putLong("sleep_time", -1L);
        if (listener != null) {
            listener.onTimerStopped();
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Stops ticks from writing to a view that is being torn down.
        cancelCountdown();
        super.onDestroyView();
    }

    /**
     * Any running countdown is replaced. The new one counts down from time in 1000 ms steps.
     */
    private void showCountdown(long time) {
        f.a.a_2.c("Time coutndown: " + time);
        tvSleepTimerCountDown.setVisibility(View.VISIBLE);
        tvSleepTimerCountDown.setText(RadioUtils.formatTime(time));
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                tvSleepTimerCountDown.setText(RadioUtils.formatTime(millisUntilFinished));
                // The logged value is one minute ahead of the displayed one.
                f.a.a_2.c(RadioUtils.formatTime(millisUntilFinished + 60000));
            }

            public void onFinish() {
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
