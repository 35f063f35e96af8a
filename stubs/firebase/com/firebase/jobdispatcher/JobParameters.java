// Stand-in for Firebase JobDispatcher's JobParameters: what a started job is given.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {

    Bundle getExtras();

    String getTag();
}
