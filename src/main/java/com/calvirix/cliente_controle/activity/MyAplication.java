/*
 * Sets up app-wide services once per process in onCreate: preferences, the ObjectBox store,
 * Firebase, the Fresco image pipeline and the Evernote job manager. It then schedules two Firebase
 * JobDispatcher jobs. It also holds a database-change listener and a rate dialog that screens
 * store and read through its getters and setters. Both live as long as the process rather than a
 * single activity.
 */
package com.calvirix.cliente_controle.activity;

import android.app.Application;

import com.calvirix.cliente_controle.dao.NotificationDAO;
import com.calvirix.cliente_controle.database.FirebaseSingleton;
import com.calvirix.cliente_controle.database.ObjectBox;
import com.calvirix.cliente_controle.services_receivers.BootService;
import com.calvirix.cliente_controle.services_receivers.ServiceDateModified;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.jobs.JobCreatorScheduler;
import com.evernote.android.job.JobManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;
import com.pixplicity.generate.Rate;

/** The Application: app-wide set-up, and the database-change listener and rate dialog shared by the screens. */
public class MyAplication extends Application {

    /**
     * A single slot: setting a listener replaces the previous one, and it is null until some
     * screen sets it.
     */
    private NotificationDAO.ListenerChangeDB listenerChangeDB;
    private Rate mRateDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceDefaultApp.init(this);
        try {
            // A failure here is logged and start-up continues with the remaining services.
            ObjectBox.Companion.init(this);
        } catch (LinkageError e) {
            // No ObjectBox native library for this platform: only the ObjectBox stores are unusable.
            Send.showLog(e.toString());
        }
        FirebaseSingleton.Companion.init();

        // Fresco uses buffer memory chunks and has its native code turned off.
        ImagePipelineConfig.Builder pipeline = ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        pipeline.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(this, pipeline.build(), null, false);

        // Registers the creator that the Evernote JobManager asks to build jobs from their tags.
        JobManager.create(this).addJobCreator(new JobCreatorScheduler());

        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        // A recurring job that may run anywhere in a window of 0 to 86,400 seconds (24 hours).
        // setReplaceCurrent(false) keeps an already scheduled job with this tag instead of
        // rescheduling it on every app start. mustSchedule throws if scheduling fails.
        dispatcher.mustSchedule(dispatcher.newJobBuilder()
                .setService(ServiceDateModified.class)
                .setTag("ServiceDateModified")
                .setRecurring(true)
                .setLifetime(Lifetime.FOREVER)
                .setTrigger(Trigger.executionWindow(0, 24 * 60 * 60))
                .setReplaceCurrent(false)
                .build());
        // A one-off job triggered as soon as possible that persists across reboots; as above, an
        // existing job with the same tag is kept.
        dispatcher.mustSchedule(dispatcher.newJobBuilder()
                .setService(BootService.class)
                .setTag("BootService")
                .setLifetime(Lifetime.FOREVER)
                .setTrigger(Trigger.NOW)
                .setReplaceCurrent(false)
                .build());
    }

    public NotificationDAO.ListenerChangeDB getListenerChangeDB() {
        return listenerChangeDB;
    }

    public void setListenerChangeDB(NotificationDAO.ListenerChangeDB listenerChangeDB) {
        this.listenerChangeDB = listenerChangeDB;
    }

    public Rate getmRateDialog() {
        return mRateDialog;
    }

    public void setmRateDialog(Rate mRateDialog) {
        this.mRateDialog = mRateDialog;
    }
}
