/*
 * Opens a single-pane screen that hosts the tutorial pager, passing an optional message through
 * the launching Intent to the fragment.
 */
package es.fenravel.ui;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.measurement.tutorial.TutorialPagerFragment;

public class TutorialPagerActivity extends SinglePaneActivity {

    private static final String KEY_MESSAGE = "KEY_MESSAGE";

    public static void start(Context context, String message) {
        Intent i = new Intent(context, TutorialPagerActivity.class);
        i.putExtra(KEY_MESSAGE, message);
        context.startActivity(i);
    }

    @Override
    protected Fragment createFragment() {
        // Reads back the message put in by start; it is null when the activity was launched
        // without that extra.
        return TutorialPagerFragment.newInstance(getIntent().getStringExtra(KEY_MESSAGE));
    }
}
