// Stand-in for the Smaato SOMA ads SDK entry point: no ad network is reached from here, no ad ever loads.
package com.smaato.soma;

import android.app.Application;

public final class SOMA {

    private SOMA() {
    }

    /** There is no ad network to set up here. */
    public static void init(Application application) {
    }
}
