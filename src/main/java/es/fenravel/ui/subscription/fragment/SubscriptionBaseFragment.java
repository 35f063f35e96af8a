/*
 * Fragment base for the checkout steps; it holds the SubscriptionController that opens each step
 * and sets itself on it.
 */
package es.fenravel.ui.subscription.fragment;

import androidx.fragment.app.Fragment;

public class SubscriptionBaseFragment extends Fragment {

    /**
     * A plain field that stays null until setSubscriptionController runs. A fragment re-created by
     * the system has it null, so subclasses check it.
     */
    protected SubscriptionController subscriptionController;
    /////////////////////////////////////////////////////
    //     getter/setter


    public SubscriptionController getSubscriptionController() {
        return subscriptionController;
    }

    public void setSubscriptionController(SubscriptionController subscriptionController) {
        this.subscriptionController = subscriptionController;
    }


}
