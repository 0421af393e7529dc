/*
 * Exercises the sleep timer through SleepTimerActivity, opened from RadioControllerActivity, and
 * through AlarmBottomSheetDialogFragment shown on the player. Each path is checked in the same
 * places: an absolute deadline in PrefsHelper, a single exact JobManager request tagged sleep_job
 * whose start delay equals the chosen time, and what the player or sheet shows as time runs down.
 * The player's pause, stop, restart and resume are driven by hand around the timer screen, as when
 * one activity covers the other, so the player's return can be checked.
 */
package com.dorrorix.simpleradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrorix.simpleradio.ui.activity.RadioControllerActivity;
import com.dorrorix.simpleradio.ui.activity.SleepTimerActivity;
import com.dorrorix.simpleradio.ui.fragment.AlarmBottomSheetDialogFragment;
import com.dorrorix.simpleradio.util.PrefsHelper;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.radio.simple.free.R;
import com.shawnlin.numberpicker.NumberPicker;

import java.time.Duration;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sleep timer screen and the alarm bottom sheet, hosted by the player screen as the app would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.Session.class, Host.Controller.class, Host.Transport.class})
public class SleepTimerTest {

	private static final long MINUTE = 60000L;

	@Before
	public void setUp() {
		Host.start(RuntimeEnvironment.getApplication());
	}

	@Test
	public void menuSetStoresDeadlineAndSchedulesSleepJobThenReopenOffersCancel() {
		// Stored hour 1 and minute 30 must prefill the pickers, giving a 90-minute timer.
		PrefsHelper.putInt(SleepTimerActivity.HOUR_KEY, 1);
		PrefsHelper.putInt(SleepTimerActivity.MINUTE_KEY, 30);
		ActivityController<RadioControllerActivity> player = Robolectric.buildActivity(RadioControllerActivity.class).setup();
		Host.idle();
		// The click queues the timer screen; the player is paused and stopped before it opens, as
		// when covered.
		player.get().findViewById(R.id.btn_sleep_timer).performClick();
		player.pause().stop();
		Host.idle();
		SleepTimerActivity timer = Robolectric.buildActivity(SleepTimerActivity.class,
				shadowOf(player.get()).getNextStartedActivity()).setup().get();
		assertEquals(1, ((NumberPicker) timer.findViewById(R.id.np_hour)).getValue());
		assertEquals(30, ((NumberPicker) timer.findViewById(R.id.np_minute)).getValue());

		long now = System.currentTimeMillis();
		shadowOf(timer).clickMenuItem(R.id.action_set_time);
		assertEquals("Radio will stop after 1 hour(s) and 30 minute(s)", ShadowToast.getTextOfLatestToast());
		// The deadline is absolute, so now taken before the click puts it between 90 and 91
		// minutes ahead; the job's delay is exactly 90 minutes.
		long left = PrefsHelper.getLong(SleepTimerActivity.TIME_UNTIL_STOP_KEY, 0) - now;
		assertTrue(left >= 90 * MINUTE && left < 91 * MINUTE);
		assertEquals(90 * MINUTE, sleepJob().getStartMs());
		assertTrue(timer.isFinishing());

		// Back on the player, the stored deadline counts down.
		player.restart().resume();
		Host.idle();
		// Slightly under 90 minutes remain by now and the label shows whole hours and minutes, so
		// it reads 01:29.
		assertEquals("01:29", ((TextView) player.get().findViewById(R.id.tv_sleep_timer)).getText().toString());

		// The timer is on: the screen offers to cancel it; yes switches it off, and the player then drops the job.
		player.pause().stop();
		Host.idle();
		// Opened with the timer on, the screen asks about cancelling at once; positive turns
		// OPTION_TIMER_KEY off and finishes, and the sleep_job request is gone once the player
		// resumes.
		SleepTimerActivity again = Robolectric.buildActivity(SleepTimerActivity.class).setup().get();
		MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertEquals(timer.getString(R.string.cancel_timer_question), offer.getContentView().getText().toString());
		offer.getActionButton(DialogAction.POSITIVE).performClick();
		assertFalse(PrefsHelper.getBoolean(SleepTimerActivity.OPTION_TIMER_KEY, true));
		assertTrue(again.isFinishing());
		player.restart().resume();
		assertTrue(JobManager.instance().getAllJobRequestsForTag("sleep_job").isEmpty());
	}

	@Test
	public void backAsksToSaveAChangedTime() {
		// With nothing stored the pickers start at 0 hours and 1 minute; leaving unchanged
		// finishes with no dialog.
		SleepTimerActivity untouched = Robolectric.buildActivity(SleepTimerActivity.class).setup().get();
		assertEquals(0, ((NumberPicker) untouched.findViewById(R.id.np_hour)).getValue());
		assertEquals(1, ((NumberPicker) untouched.findViewById(R.id.np_minute)).getValue());
		untouched.onBackPressed();
		assertTrue(untouched.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());

		SleepTimerActivity timer = Robolectric.buildActivity(SleepTimerActivity.class).setup().get();
		// A changed minute makes back ask first and keep the screen open; positive then schedules
		// 45 minutes, stores the minute and finishes.
		type(timer.findViewById(R.id.np_minute), "45");
		timer.onBackPressed();
		MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertEquals(timer.getString(R.string.set_time_question), ask.getTitleView().getText().toString());
		assertFalse(timer.isFinishing());
		ask.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals("Radio will stop after 0 hour(s) and 45 minute(s)", ShadowToast.getTextOfLatestToast());
		assertEquals(45 * MINUTE, sleepJob().getStartMs());
		assertEquals(45, PrefsHelper.getInt(SleepTimerActivity.MINUTE_KEY, 0));
		assertTrue(timer.isFinishing());
	}

	@Test
	public void alarmSheetStartsCountsDownStopsAndCancels() {
		RadioControllerActivity player = Robolectric.buildActivity(RadioControllerActivity.class).setup().get();
		AlarmBottomSheetDialogFragment sheet = showSheet(player);
		// No timer yet: the countdown reads 00:00, the duration choices show and the stop button
		// is hidden.
		assertEquals("00:00", countdown(sheet));
		assertEquals(View.VISIBLE, sheet.getView().findViewById(R.id.radioGroup).getVisibility());
		assertEquals(View.GONE, sheet.getView().findViewById(R.id.btnStop).getVisibility());
		sheet.getView().findViewById(R.id.rb_minutes_15).performClick();
		long now = System.currentTimeMillis();
		click(sheet, R.id.btnPositive);
		// sleep_time holds the absolute deadline, 15 to 16 minutes after the now taken just before
		// the click.
		long left = PrefsHelper.getLong("sleep_time", -1L) - now;
		assertTrue(left >= 15 * MINUTE && left < 16 * MINUTE);
		assertEquals(15 * MINUTE, sleepJob().getStartMs());
		assertFalse(sheet.isAdded());

		AlarmBottomSheetDialogFragment running = showSheet(player);
		// Reopened while running, the sheet shows the remaining whole minutes, 00:14 since some
		// time has passed, and swaps the choices for the stop button.
		assertEquals("00:14", countdown(running));
		assertEquals(View.GONE, running.getView().findViewById(R.id.radioGroup).getVisibility());
		assertEquals(View.VISIBLE, running.getView().findViewById(R.id.btnStop).getVisibility());
		// Advancing the main looper two minutes must bring the countdown to 00:12.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertEquals("00:12", countdown(running));
		// Stop writes -1 to sleep_time, removes the job and dismisses the sheet; the getLong
		// default of 0 shows -1 was really written.
		click(running, R.id.btnStop);
		assertEquals(-1L, PrefsHelper.getLong("sleep_time", 0L));
		assertTrue(JobManager.instance().getAllJobRequestsForTag("sleep_job").isEmpty());
		assertFalse(running.isAdded());

		AlarmBottomSheetDialogFragment cancelled = showSheet(player);
		// Negative only dismisses: with no timer running, sleep_time stays -1 and no job exists.
		click(cancelled, R.id.btnNegative);
		assertFalse(cancelled.isAdded());
		assertEquals(-1L, PrefsHelper.getLong("sleep_time", 0L));
		assertTrue(JobManager.instance().getAllJobRequestsForTag("sleep_job").isEmpty());
	}

	// Fails unless exactly one sleep_job request exists and it is exact; its getStartMs is the
	// delay the tests compare with the chosen time.
	private static JobRequest sleepJob() {
		Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag("sleep_job");
		assertEquals(1, jobs.size());
		JobRequest job = jobs.iterator().next();
		assertTrue(job.isExact());
		return job;
	}

	/** Types a value into the picker's own text field, as a user does, and leaves the field. */
	private static void type(NumberPicker picker, String value) {
		for (int i = 0; i < picker.getChildCount(); i++) {
			View child = picker.getChildAt(i);
			if (child instanceof EditText) {
				child.requestFocus();
				((EditText) child).setText(value);
				child.clearFocus();
			}
		}
	}

	private static AlarmBottomSheetDialogFragment showSheet(RadioControllerActivity host) {
		AlarmBottomSheetDialogFragment sheet = new AlarmBottomSheetDialogFragment();
		// show() commits its transaction without running it, so the idle runs it before the caller
		// reads getView().
		sheet.show(host.getSupportFragmentManager(), "sleep_timer");
		Host.idle();
		return sheet;
	}

	private static void click(AlarmBottomSheetDialogFragment sheet, int id) {
		sheet.getView().findViewById(id).performClick();
		Host.idle();
	}

	private static String countdown(AlarmBottomSheetDialogFragment sheet) {
		return ((TextView) sheet.getView().findViewById(R.id.tvCountDown)).getText().toString();
	}
}
