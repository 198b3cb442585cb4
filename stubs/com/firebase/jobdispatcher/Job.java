// Stand-in for firebase-jobdispatcher's Job and its builder.
package com.firebase.jobdispatcher;

public class Job {
    Class<? extends JobService> service;
    String tag;
    boolean recurring;
    Trigger trigger = Trigger.NOW;
    boolean replaceCurrent;

    public static class Builder {
        private final Job job = new Job();

        public Builder setService(Class<? extends JobService> service) {
            job.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            job.tag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            job.recurring = recurring;
            return this;
        }

        /** Alarms last until the device restarts, whatever lifetime is asked for. */
        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            job.trigger = trigger;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            job.replaceCurrent = replaceCurrent;
            return this;
        }

        /**
         * Returns the job unchecked, unlike the library's builder, which throws when the service
         * or tag is missing.
         */
        public Job build() {
            return job;
        }
    }
}
