/*
 * Shows the opening page of the telemedicine flow; its only action moves to the next page through
 * the flow listener. The line and button views are kept so getSkinViews can hand them to the base
 * fragment together with the root view.
 */
package es.fenravel.ui.telemedicine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.fenravel.R;

public class TelemedicineGetStartedFragment extends TelemedicineBaseFragment {

    private View lineView;
    private Button buttonView;

    public static TelemedicineGetStartedFragment newInstance() {
        return new TelemedicineGetStartedFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_telemedicine_get_started, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lineView = view.findViewById(R.id.line_view);
        buttonView = view.findViewById(R.id.btn_lets_go);

        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when no listener is set.
                if (mListener != null) {
                    mListener.nextPage();
                }
            }
        });
    }

    /**
     * All three views are null until onViewCreated has run.
     */
    @Override
    protected View[] getSkinViews() {
        return new View[]  {
                getView(),
                lineView,
                buttonView
            };
    }
}
