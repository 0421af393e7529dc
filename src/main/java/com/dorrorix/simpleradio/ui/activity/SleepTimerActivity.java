/*
 * Lets the user pick hours and minutes after which playback should stop. Saving writes the
 * deadline, the chosen values and two option flags to PrefsHelper, cancels existing jobs and
 * schedules one exact "sleep_job" job, then closes the screen. Opening while the timer flag is set
 * first offers to cancel it. Pressing back after moving a picker, with nothing saved, asks whether
 * to save. A banner ad is loaded on create and on each resume when ads are enabled.
 */
package com.dorrorix.simpleradio.ui.activity;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorrorix.simpleradio.util.AppUtils;
import com.dorrorix.simpleradio.util.PrefsHelper;
import com.radio.simple.free.R;
import com.shawnlin.numberpicker.NumberPicker;

import timber.log.Timber;

public class SleepTimerActivity extends BaseRadioActivity
{
	@BindView(R.id.np_hour)
	NumberPicker npHour;

	@BindView(R.id.np_minute)
	NumberPicker npMinute;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.adView_banner)
	AdView bannerAdView;
	
	/**
	 * These keys are public, so code outside this screen can read the same preference entries.
	 */
	public static String HOUR_KEY = "sleep_timer_hour";
	public static String MINUTE_KEY = "sleep_timer_minute";
	
	public static String OPTION_TIMER_KEY = "option_sleep_timer";
	public static String OPTION_RESET_KEY = "option_sleep_reset";
	public static String TIME_UNTIL_STOP_KEY = "time_until_stop";

	/**
	 * timeChanged is set by either picker, and timerSet is set once scheduleSleepTimer has stored a
	 * timer. Together they decide whether back asks to save.
	 */
	private boolean timeChanged;
	/**
	 * Both flags start false for each new screen instance.
	 */
	private boolean timerSet;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_time);
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		// The last saved choice is restored; with nothing saved the pickers start at 0 hours and 1
		// minute.
		npHour.setValue(PrefsHelper.getInt(HOUR_KEY, 0));
		npMinute.setValue(PrefsHelper.getInt(MINUTE_KEY, 1));
		
		npMinute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				timeChanged = true;
			}
		});
		
		npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				timeChanged = true;
			}
		});
		
		// "Yes" only clears the timer flag and closes the screen; "No" dismisses the dialog and
		// keeps the pickers open.
		if(PrefsHelper.getBoolean(OPTION_TIMER_KEY, false))
		{
			new MaterialDialog.Builder(SleepTimerActivity.this)
					.content(R.string.cancel_timer_question)
					.positiveText(R.string.yes)
					.onPositive(new MaterialDialog.SingleButtonCallback()
					{
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which)
						{
							PrefsHelper.putBoolean(OPTION_TIMER_KEY, false);
							finish();
						}
					}).negativeText(R.string.no)
					.onNegative(new MaterialDialog.SingleButtonCallback()
					{
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which)
						{
							dialog.dismiss();
						}
					})
					.show();
		}
		
		loadBannerAd();

		// Visibility follows the load result: shown once an ad loads, hidden when loading fails.
		bannerAdView.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				bannerAdView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				super.onAdFailedToLoad(errorCode);
				bannerAdView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every return to the screen, so the banner is requested again each time.
		loadBannerAd();
	}

	private void loadBannerAd()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		// With ads disabled no request is made and the banner keeps its layout visibility.
		if(shouldShowAds()) bannerAdView.loadAd(adRequest);
	}
	
	/**
	 * These playback callbacks are empty because this screen shows no player.
	 */
	@Override
	public void onStationMetadataChanged(MediaMetadataCompat metadata)
	{
	}

	@Override
	public void onControllerReady(MediaControllerCompat controller)
	{
	}

	@Override
	public void onPlaybackStateChanged(PlaybackStateCompat state)
	{
	}

	@Override
	public void onTrackMetadataChanged(MediaMetadataCompat metadata)
	{
	}
	
	@Override
	public boolean onSupportNavigateUp()
	{
		onBackPressed();
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_set_time, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The home item goes through onBackPressed, so it gets the same save prompt as back.
		if(item.getItemId() == android.R.id.home)
			onBackPressed();
		if(item.getItemId() == R.id.action_set_time)
			scheduleSleepTimer();
		return true;
	}
	
	@Override
	public void onBackPressed()
	{
		// Example: moving a picker and then pressing back before saving shows the prompt; pressing
		// back without touching a picker finishes straight away.
		if(timeChanged && !timerSet)
		{
			new MaterialDialog.Builder(this)
					.title(R.string.set_time_question)
					.positiveText(R.string.yes)
					.onPositive(new MaterialDialog.SingleButtonCallback()
					{
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which)
						{
							scheduleSleepTimer();
							finish();
						}
					})
					.negativeText(R.string.no)
					.onNegative(new MaterialDialog.SingleButtonCallback()
					{
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which)
						{
							finish();
						}
					})
					.show();
		}
		else finish();
	}
	
	private void scheduleSleepTimer()
	{
		int hour = npHour.getValue();
		int minute = npMinute.getValue();
		
		// The stored deadline is the current time plus the chosen duration, both in milliseconds.
		PrefsHelper.putLong(TIME_UNTIL_STOP_KEY, System.currentTimeMillis() + AppUtils.toMillis(hour, minute));
		PrefsHelper.putInt(HOUR_KEY, hour);
		PrefsHelper.putInt(MINUTE_KEY, minute);
		Timber.i(npHour.getValue() + " " + npMinute.getValue());
		// cancelAll removes every job scheduled through JobManager, so at most one sleep job is
		// pending afterward.
		JobManager.instance().cancelAll();

		// The job fires after the same duration used for the deadline, and its constraints do not
		// restrict when it runs.
		new JobRequest.Builder("sleep_job")
				.setExact(AppUtils.toMillis(hour, minute))
				.setRequiresCharging(false)
				.setRequiresDeviceIdle(false)
				.setRequiredNetworkType(JobRequest.NetworkType.ANY)
				.build().schedule();
		
		Toast.makeText(SleepTimerActivity.this, getString(R.string.stop_after) + " " + hour + " " + getString(R.string.hour) + " " + getString(R.string.and) + " " + minute + " " + getString(R.string.minute), Toast.LENGTH_SHORT).show();

		// Setting OPTION_TIMER_KEY is what makes the next visit offer to cancel.
		PrefsHelper.putBoolean(OPTION_TIMER_KEY, true);
		PrefsHelper.putBoolean(OPTION_RESET_KEY, true);
		// timerSet stops onBackPressed from prompting again before the screen finishes.
		timerSet = true;
		finish();
	}
}
