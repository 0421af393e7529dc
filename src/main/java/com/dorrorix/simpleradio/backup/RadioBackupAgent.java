/*
 * Registers two Android backup helpers when the agent is created, one for the shared preferences
 * file and one for the SQLite database file, each under its own key.
 */
package com.dorrorix.simpleradio.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class RadioBackupAgent extends BackupAgentHelper {

    private final String databasesDir = "../databases/"; // FileBackupHelper reads paths relative to getFilesDir()
    private final String databaseName = "simpleradio.db";
    /**
     * Concatenates to "../databases/simpleradio.db", which climbs out of the files directory into
     * the app's databases directory.
     */
    private final String databasePath = databasesDir + databaseName;

    @Override
    public void onCreate() {
        super.onCreate();

        //add shared preferences
        SharedPreferencesBackupHelper prefsHelper = new SharedPreferencesBackupHelper(this, "com.redteam.simpleradio");
        addHelper("prefs", prefsHelper);

        //add sqlite database
        FileBackupHelper filesHelper = new FileBackupHelper(this, databasePath);
        addHelper("sqlite", filesHelper);
    }

}
