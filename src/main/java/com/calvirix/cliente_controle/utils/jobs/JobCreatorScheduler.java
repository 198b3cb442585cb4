/*
 * Job factory for the job library: it maps a tag to a new job instance, either the SMS/chat
 * dispatch job or the alarm broadcast job.
 */
package com.calvirix.cliente_controle.utils.jobs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class JobCreatorScheduler implements JobCreator {

    @Nullable
    @Override
    public Job create(@NonNull String tag) {
        switch (tag) {
            case JobSchedulerSMS.TAG_SCHEDULER_SMS:
                return new JobSchedulerSMS();
            case JobSchedulerAlarmes.TAG_SCHEDULER_ALARMES:
                return new JobSchedulerAlarmes();
            // An unknown tag gets null, which tells the library that this creator has no job for
            // it.
            default:
                return null;
        }
    }
}
