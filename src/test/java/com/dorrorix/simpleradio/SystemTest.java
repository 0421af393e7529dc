/*
 * Runs the backup agent and the connectivity broadcast through the paths Android calls, with the
 * Host shadows in place and Host.start(app) before each test. BackupFiles takes the place of the
 * native half of the file backup helpers and records every file path the helpers hand it. The
 * backup test compares those recorded paths with the expected preferences file and database. The
 * connectivity test removes the active network, sends CONNECTIVITY_ACTION, and expects the
 * player's subtitle to switch to the offline text.
 */
package com.dorrorix.simpleradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.ParcelFileDescriptor;
import android.widget.TextView;

import com.dorrorix.simpleradio.backup.RadioBackupAgent;
import com.dorrorix.simpleradio.ui.activity.RadioControllerActivity;
import com.dorrorix.simpleradio.ui.activity.SleepTimerActivity;
import com.dorrorix.simpleradio.util.PrefsHelper;
import com.radio.simple.free.R;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.BackupDataOutputFactory;

/** The backup agent, and the connectivity receiver reaching its screen, as Android calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.Session.class, Host.Controller.class, Host.Transport.class, SystemTest.BackupFiles.class})
public class SystemTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Host.start(app);
	}

	@Test
	public void backupAgentBacksUpPreferencesAndDatabase() throws Exception {
		// A value is stored before the agent runs, so the preferences hold data when they are
		// backed up.
		PrefsHelper.putInt(SleepTimerActivity.HOUR_KEY, 2);
		// files is static and lives for the whole JVM, so paths from an earlier backup would
		// otherwise enter the comparison.
		BackupFiles.files.clear();
		RadioBackupAgent agent = Robolectric.setupBackupAgent(RadioBackupAgent.class);
		ParcelFileDescriptor state = ParcelFileDescriptor.open(new File(app.getCacheDir(), "backup_state"),
				ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
		// Android allows a null old state to mean that no earlier backup state exists, so a full
		// backup is made.
		agent.onBackup(null, BackupDataOutputFactory.newInstance(), state);

		Set<String> backedUp = new HashSet<>();
		for (String path : BackupFiles.files) {
			assertTrue(path, new File(path).isFile());
			// Canonical paths make the comparison ignore how each path was spelled. Because a set
			// is used, a file named twice counts once and order does not matter.
			backedUp.add(new File(path).getCanonicalPath());
		}
		Set<String> expected = new HashSet<>();
		expected.add(new File(app.getDataDir(), "shared_prefs/com.redteam.simpleradio.xml").getCanonicalPath());
		expected.add(app.getDatabasePath("simpleradio.db").getCanonicalPath());
		// Set equality means both files were backed up and no other file was.
		assertEquals(expected, backedUp);
	}

	@Test
	public void connectivityLossReachesThePlayer() {
		RadioControllerActivity player = Robolectric.buildActivity(RadioControllerActivity.class).setup().get();
		Host.idle();
		TextView subtitle = player.findViewById(R.id.tv_subtitle);
		String offline = player.getString(R.string.no_net_work);
		// This precondition keeps the final assertion meaningful: the subtitle must not already
		// show the offline text.
		assertNotEquals(offline, subtitle.getText().toString());
		// With no active NetworkInfo, getActiveNetworkInfo returns null, which is what the
		// broadcast's receivers see afterwards.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The subtitle is read only after Host.idle() has run following the broadcast.
		Host.idle();
		assertEquals(offline, subtitle.getText().toString());
	}

	/** Android's native part of the file backup helpers: it reads the files the helpers name. */
	@Implements(className = "android.app.backup.FileBackupHelperBase", isInAndroidSdk = false)
	public static class BackupFiles {
		/**
		 * Paths are kept in call order and never removed here; each test must clear the list
		 * itself.
		 */
		static final List<String> files = new ArrayList<>();

		/**
		 * This replaces the native method. It writes no backup data and no new state, and returns
		 * 0, which the Java side of the helper takes as success.
		 */
		@Implementation
		protected static int performBackup_native(FileDescriptor oldState, long data, FileDescriptor newState,
				String[] names, String[] keys) {
			for (String name : names) {
				files.add(name);
			}
			return 0;
		}
	}
}
