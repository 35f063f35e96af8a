// Stand-in for Firebase JobDispatcher's Job: the service to run, its extras and its tag.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job implements JobParameters {

    private final Class<? extends JobService> service;
    private final Bundle extras;
    private final String tag;

    private Job(Builder builder) {
        service = builder.service;
        extras = builder.extras;
        tag = builder.tag;
    }

    Class<? extends JobService> getService() {
        return service;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public static final class Builder {

        private Class<? extends JobService> service;
        private Bundle extras;
        private String tag;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Only a missing service is rejected here; the Firebase JobDispatcher validator also
         * rejects a job without a tag, which this stub lets through.
         */
        public Job build() {
            if (service == null) {
                throw new IllegalStateException("A job needs a service");
            }
            return new Job(this);
        }
    }
}
