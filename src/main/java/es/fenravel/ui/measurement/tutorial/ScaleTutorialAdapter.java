/*
 * Supplies the four scale tutorial pages to the TutorialAdapter base class, each a drawable plus a
 * string resource; TutorialFragment uses this adapter when the type is 3.
 */
package es.fenravel.ui.measurement.tutorial;

import androidx.fragment.app.FragmentManager;

import es.fenravel.R;

public class ScaleTutorialAdapter extends TutorialAdapter{
    public ScaleTutorialAdapter(FragmentManager fm) {super(fm);}

    @Override
    public TutorialItem[] getItems() {
        // A fresh array is built on every call.
        return new TutorialItem[]{
                new TutorialItem(R.drawable.tutorial_scale_1, R.string.tutorial_measurements_scale_1),
                new TutorialItem(R.drawable.tutorial_scale_2, R.string.tutorial_measurements_scale_2),
                new TutorialItem(R.drawable.tutorial_scale_3, R.string.tutorial_measurements_scale_3),
                new TutorialItem(R.drawable.tutorial_scale_4, R.string.tutorial_measurements_scale_4)
        };
    }
}
