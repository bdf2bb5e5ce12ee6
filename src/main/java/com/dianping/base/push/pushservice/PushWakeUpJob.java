/*
 * Schedules a periodic JobScheduler job that restarts the push service through PushBootstrap
 * whenever it runs with any network available. schedule registers the job under a fixed id, and
 * onStartJob does the restart at once and reports the work finished.
 */
package com.dianping.base.push.pushservice;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

/**
 * Periodic job that wakes the push service up again when the network is available.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PushWakeUpJob extends JobService {
    /**
     * Because the id is fixed, scheduling again replaces the earlier job with this id instead of
     * adding another.
     */
    private static final int JOB_ID = 201;
    /**
     * 15 * 60 * 1000 = 900000 ms, so the job runs at most once per fifteen minutes.
     */
    private static final long INTERVAL = 15 * 60 * 1000L;

    public static void schedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, PushWakeUpJob.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(INTERVAL)
                .build();
        scheduler.schedule(job);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        PushBootstrap.startPushService(this);
        // Returning false says the work finished within this call, so the job isn't kept running.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a stopped run isn't retried; the periodic schedule continues.
        return false;
    }
}
