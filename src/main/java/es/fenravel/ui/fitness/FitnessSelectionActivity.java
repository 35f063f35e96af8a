/*
 * Hosts FitnessSelectionFragment in a single-pane screen, sets the fitness title and enables the
 * action bar's up arrow, which acts like back.
 */
package es.fenravel.ui.fitness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.utils.Utils;

/**
 * Activity for the user to choose between challenges, routines and videos.
 */
public class FitnessSelectionActivity extends SinglePaneActivity
{
    /**
     * Launches the screen from the given context with no extras.
     */
    public static void start(Context context)
    {
        Intent i = new Intent(context, FitnessSelectionActivity.class);

        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The action bar may be null, in which case the up arrow is not enabled.
        final ActionBar supportActionBar = getSupportActionBar();

        Utils.setTitle(this, R.string.fitness_title);

        if (supportActionBar != null)
        {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected Fragment createFragment()
    {
        // Supplies the fragment for the single pane.
        return FitnessSelectionFragment.newInstance();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow acts as back. The item is still passed to the superclass afterwards, and
        // the superclass's result is returned.
        if (item.getItemId() == android.R.id.home)
        {
            // app icon in action bar clicked
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
