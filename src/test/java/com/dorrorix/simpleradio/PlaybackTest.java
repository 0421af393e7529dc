/*
 * Drives RadioStreamingService through a MediaControllerCompat bound to its session token, and
 * drives the RadioControllerActivity that shows that session. ShadowMediaPlayer is set so each
 * stream takes one second to prepare: a play first reports BUFFERING, and only advance, which
 * moves the main looper 1.1 s, brings PLAYING. Each step is followed by Host.idle, so posted state
 * changes, notifications and view updates land before the assertions. Notification actions, audio
 * focus, the noisy and stop broadcasts, the sleep job and connectivity all drive the session
 * states that expect reads back.
 */
package com.dorrorix.simpleradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.dorrorix.simpleradio.common.AppRequestManager;
import com.dorrorix.simpleradio.service.RadioStreamingService;
import com.dorrorix.simpleradio.sleep.SleepJob;
import com.dorrorix.simpleradio.sleep.SleepJobCreator;
import com.dorrorix.simpleradio.ui.activity.RadioControllerActivity;
import com.dorrorix.simpleradio.util.PrefsHelper;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.radio.simple.free.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.Session.class, Host.Controller.class, Host.Transport.class})
public class PlaybackTest {
	// Short names for the PlaybackStateCompat states, package-visible so other tests can use them.
	static final int BUFFERING = PlaybackStateCompat.STATE_BUFFERING, PLAYING = PlaybackStateCompat.STATE_PLAYING,
			PAUSED = PlaybackStateCompat.STATE_PAUSED, STOPPED = PlaybackStateCompat.STATE_STOPPED, ERROR = PlaybackStateCompat.STATE_ERROR;

	private Application app;
	private RadioStreamingService service;
	private MediaControllerCompat.TransportControls controls;
	private MediaControllerCompat controller;
	private RadioControllerActivity player;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Host.start returns the running service; the controller built below talks only to that
		// service's session.
		service = Host.start(app);
		// Set before any play, because the media info provider applies to streams prepared after
		// it is set.
		slowStreams();
		controller = new MediaControllerCompat(app, service.getSessionToken());
		controls = controller.getTransportControls();
	}

	// Everything the service and player screen read about a station; the stream URL is built from
	// the id, so each station has its own source.
	static Bundle station(int id, String title, String location, String genre, String artwork) {
		Bundle extras = new Bundle();
		extras.putString("stream_url", "http://streams.example.com/" + id + "/live.mp3");
		extras.putInt("stream_id", id);
		extras.putString("stream_title", title);
		extras.putString("stream_location", location);
		extras.putString("stream_genre", genre);
		extras.putString("stream_artwork_url", artwork);
		return extras;
	}

	/** A small PNG as a data URL, so Glide loads artwork without a network. */
	static String artwork() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 8 image written as PNG in memory, then base64, so the data URL carries the whole
		// picture.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
	}

	/** The host's media info for streams that take a second to start (drawing a screen moves the clock a few frames). */
	static void slowStreams() {
		// Every data source gets a duration of 3600000 ms, one hour, and a preparation delay of
		// 1000 ms, so prepare completes only after a second of looper time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 1000));
	}

	static void advance() {
		// 1100 ms is just past the 1000 ms preparation delay, so one call moves a buffering stream
		// to playing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	private void play(int id, String artwork) {
		// The media id is the id as a decimal string, e.g. 101 gives "101", which is what
		// METADATA_KEY_MEDIA_ID returns afterwards.
		controls.playFromMediaId("" + id, station(id, "Station " + id, "City " + id, "Genre " + id, artwork));
		Host.idle();
	}

	private void expect(int state) {
		// Idles first so the state change posted by the previous step reaches the controller.
		Host.idle();
		assertEquals(state, controller.getPlaybackState().getState());
	}

	private Notification notification() {
		// Returns null once the service has removed its notification, which the stop checks rely
		// on.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(412);
	}

	private void tapAction(int index, String label) throws Exception {
		// The label is checked before sending, so an action at the wrong index fails on its title
		// instead of triggering something else.
		Notification.Action action = notification().actions[index];
		assertEquals(label, action.title.toString());
		action.actionIntent.send();
	}

	@Test
	public void playBuffersThenPlaysWithNotificationAndArtwork() throws Exception {
		String art = artwork();
		play(101, art);
		// Still buffering right after play because preparation takes a second; the last station is
		// already saved at this point.
		expect(BUFFERING);
		assertEquals("Station 101", PrefsHelper.getBundle("last_metadata").getString("stream_title"));
		MediaMetadataCompat metadata = controller.getMetadata();
		assertEquals("101", metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
		assertEquals("City 101", metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE));
		assertEquals("Genre 101", metadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE));
		assertEquals("http://streams.example.com/101/live.mp3", metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
		assertEquals(art, metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI));

		advance();
		expect(PLAYING);
		assertEquals("Station 101", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("City 101", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Close", notification().actions[1].title.toString());
		assertTrue(Glide.with(app) instanceof AppRequestManager);
		// Glide loads the artwork off the main thread, so the large icon appears only after some
		// rounds; at most 300 rounds of 10 ms.
		for (int i = 0; i < 300 && notification().getLargeIcon() == null; i++) {
			Host.idle();
			Thread.sleep(10);
		}
		assertNotNull(notification().getLargeIcon());

		// Action 0 toggles: its label reads Pause while playing and Play while paused.
		tapAction(0, "Pause");
		expect(PAUSED);
		tapAction(0, "Play");
		expect(PLAYING);
		tapAction(1, "Close");
		expect(STOPPED);
		assertNull(notification());
	}

	@Test
	public void transportNoiseFocusAndStopBroadcast() {
		play(102, null);
		advance();
		expect(PLAYING);
		controls.pause();
		expect(PAUSED);
		controls.play();
		expect(PLAYING);
		// The system broadcast for audio becoming noisy, as when headphones are unplugged, pauses
		// playback.
		app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		expect(PAUSED);
		controls.play();
		expect(PLAYING);

		// The service's private player is read by reflection, because the transient focus loss and
		// regain are asserted on the stream itself rather than on the session state.
		io.vov.vitamio.MediaPlayer stream = ReflectionHelpers.getField(service, "mediaPlayer");
		ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
		audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(stream.isPlaying());
		audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(stream.isPlaying());
		// Focus lost for good stops as a stop does; play then starts the stream again.
		audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		expect(STOPPED);
		controls.play();
		// Starting after a stop begins from BUFFERING, unlike resuming from pause, which went
		// straight to PLAYING above.
		expect(BUFFERING);
		advance();
		expect(PLAYING);

		// A local broadcast, not a system one; it stops playback and also removes the
		// notification.
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action_stop_stream"));
		expect(STOPPED);
		assertNull(notification());
		play(103, null);
		advance();
		expect(PLAYING);
		controls.stop();
		expect(STOPPED);

		// Focus refused: nothing plays, yet the station is remembered as the last one.
		audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
		play(104, null);
		advance();
		expect(STOPPED);
		assertEquals(104, PrefsHelper.getBundle("last_metadata").getInt("stream_id"));
	}

	/** Opens the player as the mini player does, while the session has no station. */
	private void open(Bundle lastStation) {
		// Written before the activity is built, because the player screen reads the last station
		// when it is created.
		PrefsHelper.putBundle("last_metadata", lastStation);
		// An explicit intent with no extras, as the mini player opens the screen.
		player = Robolectric.buildActivity(RadioControllerActivity.class, new Intent(app, RadioControllerActivity.class)).setup().get();
		Host.idle();
	}

	private String text(int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	private void tap(int id) {
		player.findViewById(id).performClick();
		Host.idle();
	}

	/** The session's state, and the buttons the player screen shows for it: play, pause, buffering. */
	private void expect(int state, int play, int pause, int buffering) {
		expect(state);
		assertEquals(play, player.findViewById(R.id.btn_play).getVisibility());
		assertEquals(pause, player.findViewById(R.id.btn_pause).getVisibility());
		assertEquals(buffering, player.findViewById(R.id.buffering_progress).getVisibility());
	}

	@Test
	public void restoresLastStationAndFollowsTheSession() throws Exception {
		open(station(104, "FM 101.3 • Radio Lumiere", "Lyon, ARA, France", "Pop Chanson", artwork()));
		assertEquals("FM 101.3 • Radio Lumiere", ((Toolbar) player.findViewById(R.id.toolbar)).getTitle().toString());
		assertEquals("Lyon, ARA, France", text(R.id.tv_subtitle));
		assertEquals("Pop Chanson", text(R.id.tv_genre));
		// The screen starts the saved station itself: buffering shows both the pause button and
		// the spinner.
		expect(BUFFERING, View.GONE, View.VISIBLE, View.VISIBLE);
		advance();
		expect(PLAYING, View.GONE, View.VISIBLE, View.GONE);
		ImageView artwork = player.findViewById(R.id.iv_artwork);
		for (int i = 0; i < 300 && artwork.getDrawable() == null; i++) {
			Host.idle();
			Thread.sleep(10);
		}
		assertNotNull(artwork.getDrawable());

		// The favorite button toggles the station's stored flag, read back through
		// SearchTest.favorite.
		tap(R.id.btn_favorite);
		assertTrue(SearchTest.favorite(104));
		tap(R.id.btn_favorite);
		assertFalse(SearchTest.favorite(104));

		tap(R.id.btn_pause);
		// While paused, pause becomes INVISIBLE rather than GONE, while the spinner is GONE.
		expect(PAUSED, View.VISIBLE, View.INVISIBLE, View.GONE);
		tap(R.id.btn_play);
		expect(PLAYING, View.GONE, View.VISIBLE, View.GONE);
		// Pause and play open no dialog; the rating dialog comes only from a play after a stop, as
		// the sleep test shows.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void sleepTimerCountsDownAndItsJobStopsPlayback() {
		PrefsHelper.putBoolean("option_sleep_timer", true);
		PrefsHelper.putBoolean("option_sleep_reset", true);
		// 90 minutes plus 30 seconds from now.
		PrefsHelper.putLong("time_until_stop", System.currentTimeMillis() + 90 * 60000 + 30000);
		open(station(105, "FM 94.7 • Samba Sol", "Recife, PE, Brazil", "Samba MPB", null));
		advance();
		// After advance about 90.5 minutes remain, shown as hours and minutes "01:30"; one more
		// minute leaves about 89.4, shown truncated as "01:29".
		assertEquals("01:30", text(R.id.tv_sleep_timer));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals("01:29", text(R.id.tv_sleep_timer));

		// The job falls due: android-job makes it with the app's creator and runs it as its executor does.
		assertNull(new SleepJobCreator().create("wake_job"));
		// create returns null for a tag it does not know, like wake_job, and a SleepJob for
		// sleep_job.
		Job job = new SleepJobCreator().create("sleep_job");
		assertTrue(job instanceof SleepJob);
		// setContext, setRequest and runJob are not public, so reflection gives the job what
		// android-job's executor would give it before running it.
		ReflectionHelpers.callInstanceMethod(Job.class, job, "setContext", ClassParameter.from(Context.class, app));
		ReflectionHelpers.callInstanceMethod(Job.class, job, "setRequest", ClassParameter.from(JobRequest.class,
				new JobRequest.Builder("sleep_job").setExact(60000).build()), ClassParameter.from(Bundle.class, new Bundle()));
		assertEquals(Job.Result.SUCCESS, ReflectionHelpers.callInstanceMethod(Job.class, job, "runJob"));
		Host.idle();
		expect(STOPPED, View.VISIBLE, View.INVISIBLE, View.GONE);
		assertEquals("", text(R.id.tv_sleep_timer));
		// Read with default true, so false proves the option was written as false rather than only
		// removed.
		assertFalse(PrefsHelper.getBoolean("option_sleep_timer", true));

		// Play after a stop starts the station again and asks for a rating.
		tap(R.id.btn_play);
		// The stopped station starts again from buffering, and the rating dialog appears with it.
		expect(BUFFERING, View.GONE, View.VISIBLE, View.VISIBLE);
		assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void errorAndOfflineSubtitles() {
		Bundle station = station(106, "FM 80.2 • Tokyo Wave", "Tokyo, 13, Japan", "J-Pop Rock", null);
		// Registers an IOException for this exact stream URL, so preparing it fails and the
		// session goes to ERROR with the source error subtitle.
		ShadowMediaPlayer.addException(DataSource.toDataSource(station.getString("stream_url")), new IOException("unreachable"));
		open(station);
		expect(ERROR, View.VISIBLE, View.INVISIBLE, View.GONE);
		assertEquals(app.getString(R.string.source_error), text(R.id.tv_subtitle));

		// No active network, announced by broadcast because the shadow alone notifies no receiver.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.idle();
		// Offline replaces the source error text with the no network text.
		assertEquals(app.getString(R.string.no_net_work), text(R.id.tv_subtitle));
	}
}
