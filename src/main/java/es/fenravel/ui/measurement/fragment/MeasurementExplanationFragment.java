/*
 * Shows a message passed through newInstance under KEY_MESSAGE, with a back control that finishes
 * the host activity rather than only removing the fragment. The divider line is stored in
 * onViewCreated and returned with the root view by getSkinViews.
 */
package es.fenravel.ui.measurement.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.fenravel.R;
import es.fenravel.ui.base.fragment.SkinFragment;

/**
 * Fragment that shows an explanation message about the measurement
 */
public class MeasurementExplanationFragment extends SkinFragment {

    private static final String KEY_MESSAGE = "KEY_MESSAGE";

    private View viewLine;

    public static MeasurementExplanationFragment newInstance(String message) {
        MeasurementExplanationFragment fragment = new MeasurementExplanationFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_measurement_explanation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Get the views
        TextView message = view.findViewById(R.id.message);

        // Set the message
        if (getArguments() != null) {
            // Without arguments, as when the fragment is not built through newInstance, the text
            // view keeps whatever the layout gives it.
            message.setText(getArguments().getString(KEY_MESSAGE));
        }

        viewLine = view.findViewById(R.id.view_line);

        // onClick listener
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Finishing the activity closes the whole screen, not only this fragment; the
                    // null check covers taps arriving after the fragment is detached.
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    protected View[] getSkinViews() {
        // Relies on viewLine having been set in onViewCreated.
        return new View[]{
                getView(),
                viewLine
        };
    }
}
