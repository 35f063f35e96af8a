/*
 * Supplies the five arm-monitor tutorial pages to the TutorialAdapter base class it extends, each
 * page pairing a drawable with a string resource; TutorialFragment installs this adapter on its
 * pager when the type is 1.
 */
package es.fenravel.ui.measurement.tutorial;

import androidx.fragment.app.FragmentManager;

import es.fenravel.R;

public class ArmTutorialAdapter extends TutorialAdapter{
    public ArmTutorialAdapter(FragmentManager fm) {super(fm);}

    @Override
    public TutorialItem[] getItems() {
        // A new array is built on every call, so callers never share or change one instance.
        return new TutorialItem[]{
                new TutorialItem(R.drawable.tutorial_arm_1, R.string.tutorial_measurements_arm_1),
                new TutorialItem(R.drawable.tutorial_arm_2, R.string.tutorial_measurements_arm_2),
                new TutorialItem(R.drawable.tutorial_arm_3, R.string.tutorial_measurements_arm_3),
                new TutorialItem(R.drawable.tutorial_arm_4, R.string.tutorial_measurements_arm_4),
                new TutorialItem(R.drawable.tutorial_arm_5, R.string.tutorial_measurements_arm_5)
        };
    }
}
