/*
 * Job service that, when started, registers JobCreatorScheduler with the JobManager for the
 * application context and returns false so the job counts as finished; onStopJob also returns
 * false, so a stopped job is not rescheduled.
 */
package com.calvirix.cliente_controle.services_receivers;

import com.evernote.android.job.JobManager;
import com.calvirix.cliente_controle.utils.jobs.JobCreatorScheduler;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class BootService extends JobService {

    @Override
    public boolean onStartJob(JobParameters job) {
        JobManager.create(getApplicationContext()).addJobCreator(new JobCreatorScheduler());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
