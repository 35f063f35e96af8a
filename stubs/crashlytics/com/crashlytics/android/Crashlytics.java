// Stand-in for Crashlytics' crash-reporting kit: a plain kit that reports nothing anywhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
