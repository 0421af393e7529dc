/*
 * Maps a job tag to a new job: "sleep_job" yields a SleepJob, and any other tag gets null.
 */
package com.dorrorix.simpleradio.sleep;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class SleepJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        switch (tag) {
            case "sleep_job":
                return new SleepJob();

            default:
                return null;
        }
    }
}
