package com.dorrorix.simpleradio.sleep;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evernote.android.job.Job;

import timber.log.Timber;

public class SleepJob extends Job {

    // Sleep timer fired: ask the player to stop the stream
    @Override
    protected Result onRunJob(Params params) {
        Timber.i("Go to sleep!");
        // A local broadcast reaches only receivers in this app registered for
        // "action_stop_stream".
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_stop_stream"));
        return Result.SUCCESS;
    }
}
