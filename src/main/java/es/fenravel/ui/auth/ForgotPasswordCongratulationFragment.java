/*
 * Shows the confirmation screen after a reset request succeeds; it only inflates its layout and
 * hands the root view and its line view to the skin hook of SkinFragment.
 */
package es.fenravel.ui.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.fenravel.R;
import es.fenravel.ui.base.fragment.SkinFragment;

public class ForgotPasswordCongratulationFragment extends SkinFragment {

    private View viewLine;

    public static ForgotPasswordCongratulationFragment newInstance() {
        return new ForgotPasswordCongratulationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password_congratulation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored because getSkinViews reads it, and it stays null until this method runs.
        viewLine = view.findViewById(R.id.view_line);
    }

    @Override
    protected View[] getSkinViews() {
        // getView() is null until onCreateView has returned, so both entries exist only once the
        // view is built.
        return new View[]{getView(), viewLine};
    }
}
