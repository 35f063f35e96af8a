/*
 * Host contract for SubscriptionController: it receives the finished subscription and supplies the
 * activity and fragment manager.
 */
package es.fenravel.ui.subscription.fragment;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import es.fenravel.enums.SubscriptionType;

public interface ISubscriptionCallback {

    void onSubscribed(SubscriptionType subscriptionType);

    Activity getActivity();

    FragmentManager getCompatFragmentManager();

}
