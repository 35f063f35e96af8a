// Stand-in for OpenTok's Publisher (video call, no media): the local camera side, with no camera.
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    private boolean frontCamera = true;

    private Publisher(Context context) {
        super(context);
    }

    /** Switches between the front and back camera. */
    public void cycleCamera() {
        frontCamera = !frontCamera;
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Publisher build() {
            return new Publisher(context);
        }
    }
}
