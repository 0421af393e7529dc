/*
 * Checks the plain helpers the app's jobs and screens rest on: PrefsHelper storage of bundles and
 * values, RadioItem's display texts after Gson parsing, AppUtils' country, time and network
 * helpers, CampaignConfig expiry and User's free premium window. Each test works only on values it
 * stores or builds itself; the private builders at the end make a station bundle, a campaign
 * parsed from JSON and a user written to preferences and read back.
 */
package com.dorrorix.simpleradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.dorrorix.simpleradio.model.User;
import com.dorrorix.simpleradio.model.streema.RadioItem;
import com.dorrorix.simpleradio.util.AppUtils;
import com.dorrorix.simpleradio.util.PrefsHelper;
import com.google.gson.Gson;
import com.ralronia.model.CampaignConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The rules the jobs rest on: stored preferences, station texts, time and country helpers, campaign expiry, premium period. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.Session.class, Host.Controller.class, Host.Transport.class})
public class RulesTest {

	// One day in milliseconds; timestamps are set whole days plus a margin away from now.
	private static final long DAY = 24 * 3600000L;

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Host.start(app);
	}

	@Test
	public void lastMetadataBundleRoundTripsAndDefaults() {
		// The second putBundle under the same key must replace the first entirely: the read bundle
		// holds only stream_id, stream_title and played, hence size 3, and the null artwork from
		// station() is not kept as a key.
		PrefsHelper.putBundle("last_metadata", station(101, "FM 88.5 Harbor Jazz", "http://logos/101.png"));
		Bundle next = station(103, "Rhein Klassik", null);
		Bundle played = new Bundle();
		played.putLong("at", 42L);
		played.putBoolean("favorite", true);
		next.putBundle("played", played);
		PrefsHelper.putBundle("last_metadata", next);

		Bundle read = PrefsHelper.getBundle("last_metadata");
		assertEquals("Rhein Klassik", read.getString("stream_title"));
		assertEquals(103, read.getInt("stream_id"));
		assertFalse(read.containsKey("stream_artwork_url"));
		assertEquals(42L, read.getBundle("played").getLong("at"));
		assertTrue(read.getBundle("played").getBoolean("favorite"));
		assertEquals(3, read.size());

		// A key never stored gives an empty bundle rather than null, and getLong falls back to the
		// given default.
		assertTrue(PrefsHelper.getBundle("unknown").isEmpty());
		assertEquals(-1L, PrefsHelper.getLong("sleep_time", -1L));
	}

	@Test
	public void radioItemTextStopsAtTheFirstMissingPart() {
		Gson gson = new Gson();
		RadioItem full = gson.fromJson("{\"band\":\"FM\",\"dial\":\"88.5\",\"name\":\"Harbor Jazz\",\"city\":{\"name\":\"Boston\","
				+ "\"state\":{\"short_name\":\"MA\",\"country\":{\"name\":\"United States\"}}},\"genres\":[{\"name\":\"Jazz\"},{\"name\":\"Blues\"}],"
				+ "\"streams\":[{\"url\":\"http://a/1\",\"protocol\":\"http\"},{\"url\":\"http://a/2\",\"protocol\":\"rtsp\"}]}", RadioItem.class);
		// Title is band and dial, a bullet, then the name; location joins city, state short name
		// and country with commas; genres are joined by spaces; URL and protocol come from the
		// first stream; no logo gives an empty artwork URL.
		assertEquals("FM 88.5 \u2022 Harbor Jazz", full.getTitle());
		assertEquals("Boston, MA, United States", full.getLocation());
		assertEquals("Jazz Blues", full.getGenre());
		assertEquals("http://a/1", full.getStreamUrl());
		assertEquals("http", full.getStreamProtocol());
		assertEquals("", full.getArtworkUrl());

		// Only a city: the location stops there, and empty genre and stream lists give empty
		// strings.
		RadioItem bare = gson.fromJson("{\"city\":{\"name\":\"Lyon\"},\"streams\":[]}", RadioItem.class);
		assertEquals("Lyon", bare.getLocation());
		assertEquals("", bare.getGenre());
		assertEquals("", bare.getStreamUrl());

		// A missing streams key must also give empty strings rather than an error.
		RadioItem noStreams = gson.fromJson("{\"name\":\"Offline\"}", RadioItem.class);
		assertEquals("", noStreams.getStreamUrl());
		assertEquals("", noStreams.getStreamProtocol());
	}

	@Test
	public void appUtilsCountryNamesTimesAndNetwork() {
		// Names are trimmed and lose their accents; null gives an empty string.
		assertEquals("Mexico", AppUtils.normalizeCountryName(" México "));
		assertEquals("Cote d'Ivoire", AppUtils.normalizeCountryName("Côte d'Ivoire"));
		assertEquals("", AppUtils.normalizeCountryName(null));
		// toMillis(1, 30) is (60 + 30) × 60000 = 5,400,000; formatTime shows hours and minutes,
		// drops seconds so 59,999 ms reads 00:00, and does not wrap at 24 hours.
		assertEquals(5400000L, AppUtils.toMillis(1, 30));
		assertEquals("02:05", AppUtils.formatTime(AppUtils.toMillis(2, 5)));
		assertEquals("00:00", AppUtils.formatTime(59999L));
		assertEquals("25:00", AppUtils.formatTime(AppUtils.toMillis(25, 0)));

		ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
		// Robolectric starts with a connected network; a disconnected network and no active
		// network both count as unavailable.
		assertTrue(AppUtils.isNetworkAvailable(app));
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		assertFalse(AppUtils.isNetworkAvailable(app));
		shadowOf(manager).setActiveNetworkInfo(null);
		assertFalse(AppUtils.isNetworkAvailable(app));
	}

	@Test
	public void campaignExpiresAfterItsFinalDay() {
		// Final days are day-month-year; yesterday is expired, tomorrow is not, and an empty or
		// unparseable day never counts as expired.
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
		long now = System.currentTimeMillis();
		assertTrue(campaign(format.format(new Date(now - DAY))).isCampaignExpired());
		assertFalse(campaign(format.format(new Date(now + DAY))).isCampaignExpired());
		assertFalse(campaign("").isCampaignExpired());
		assertFalse(campaign("next week").isCampaignExpired());
	}

	@Test
	public void premiumLastsOneDayPerRedeemedPoint() {
		// No stored user means false. Three points redeemed 3 days 5 hours ago still count, 4 days
		// 1 minute ago do not, and a total of 0 points rules out even a redemption one hour old.
		assertFalse(User.getUserFromPref().isInFreePremiumAccPeriod());
		long now = System.currentTimeMillis();
		assertTrue(storedUser(now - 3 * DAY - 5 * 3600000L, 3, 3).isInFreePremiumAccPeriod());
		assertFalse(storedUser(now - 4 * DAY - 60000L, 3, 3).isInFreePremiumAccPeriod());
		assertFalse(storedUser(now - 3600000L, 3, 0).isInFreePremiumAccPeriod());
	}

	private static Bundle station(int id, String title, String artwork) {
		Bundle bundle = new Bundle();
		bundle.putInt("stream_id", id);
		bundle.putString("stream_title", title);
		bundle.putString("stream_artwork_url", artwork);
		return bundle;
	}

	private static CampaignConfig campaign(String finalDay) {
		// campaign_type is fixed at 1; only the final day varies between tests.
		return new Gson().fromJson("{\"campaign_type\":1,\"campaign_final_day\":\"" + finalDay + "\"}", CampaignConfig.class);
	}

	private static User storedUser(long redeemedAt, int points, int totalPoints) {
		User user = new User();
		user.setRedeemedAt(redeemedAt);
		user.setRedeemedPoints(points);
		user.setTotalReemdedPoints(totalPoints);
		// commit() writes synchronously, so the check runs on what getUserFromPref builds from the
		// stored text, not on the object set up here.
		PrefsHelper.getPrefs().edit().putString("user", user.toString()).commit();
		return User.getUserFromPref();
	}
}
