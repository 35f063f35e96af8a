/*
 * Supplies the five wrist tutorial pages to the TutorialAdapter base class, each a drawable paired
 * with a string resource; TutorialFragment installs this adapter when the type is 0 or the type is
 * missing.
 */
package es.fenravel.ui.measurement.tutorial;

import androidx.fragment.app.FragmentManager;

import es.fenravel.R;

public class WristTutorialAdapter extends TutorialAdapter {

    public WristTutorialAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public TutorialItem[] getItems() {
        // A new array is returned on every call, in the same order as the numbered resources.
        return new TutorialItem[]{
                new TutorialItem(R.drawable.tutorial_wrist_1, R.string.tutorial_measurements_wrist_1),
                new TutorialItem(R.drawable.tutorial_wrist_2, R.string.tutorial_measurements_wrist_2),
                new TutorialItem(R.drawable.tutorial_wrist_3, R.string.tutorial_measurements_wrist_3),
                new TutorialItem(R.drawable.tutorial_wrist_4, R.string.tutorial_measurements_wrist_4),
                new TutorialItem(R.drawable.tutorial_wrist_5, R.string.tutorial_measurements_wrist_5)
        };
    }
}
