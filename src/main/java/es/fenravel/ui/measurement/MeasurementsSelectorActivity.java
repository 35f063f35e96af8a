/*
 * Hosts the measurement-type picker: the activity sets the title and an up button, supplies the
 * selector fragment as its single pane, and maps the up button to back. It can be started from any
 * Context, and the caller is not finished.
 */
package es.fenravel.ui.measurement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.utils.Utils;

public class MeasurementsSelectorActivity extends SinglePaneActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, MeasurementsSelectorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar may be absent, so the up button is enabled only when it exists.
        ActionBar actionBar = getSupportActionBar();
        Utils.setTitle(this, R.string.measurements_header);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected Fragment createFragment() {
        return MeasurementsSelectorFragment.getInstance();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Up behaves like back, closing this screen rather than navigating to a parent.
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
