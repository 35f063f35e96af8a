/*
 * Offers six time-period buttons as a single-choice group for the telemedicine flow. One shared
 * listener marks the clicked button as selected and clears the others. It also reports the clicked
 * button's text key through applyTimePeriodFeeling and enables Next. Nothing is selected when the
 * view first appears.
 */
package es.fenravel.ui.telemedicine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.fenravel.R;
import es.fenravel.ui.views.SelectButton;

public class TelemedicineTimePeriodFragment extends TelemedicineBaseFragment {
    private SelectButton btnToday;
    private SelectButton btnYesterday;
    private SelectButton btnPastWeek;
    private SelectButton btnPastMonth;
    private SelectButton btnPastYear;
    private SelectButton btnMoreThanYear;

    public static TelemedicineTimePeriodFragment newInstance() {
        return new TelemedicineTimePeriodFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_telemedicine_time_period, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnToday = view.findViewById(R.id.btn_today);
        btnYesterday = view.findViewById(R.id.btn_yesterday);
        btnPastWeek = view.findViewById(R.id.btn_past_week);
        btnPastMonth = view.findViewById(R.id.btn_past_month);
        btnPastYear = view.findViewById(R.id.btn_past_year);
        btnMoreThanYear = view.findViewById(R.id.btn_more_than_year);

        // Only buttons in this array take part in the single-choice logic; a new button must be
        // added here and in getSkinViews.
        final SelectButton[] buttons = {
                btnToday,
                btnYesterday,
                btnPastWeek,
                btnPastMonth,
                btnPastYear,
                btnMoreThanYear
        };

        View.OnClickListener selectListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next is enabled on every click, including a repeat click on the button already
                // selected.
                if (mListener != null) {
                    mListener.onEnableNextButton();
                }

                for (SelectButton button : buttons) {
                    // Compares by identity with the clicked view, so exactly one button ends up
                    // selected per click.
                    if (button == v) {
                        button.setSelected(true);

                        if (mListener != null) {
                            // The button's text key is reported rather than its displayed label.
                            mListener.applyTimePeriodFeeling(button.getTextKey());
                        }
                    } else {
                        button.setSelected(false);
                    }
                }
            }
        };

        for (SelectButton button : buttons) {
            button.setOnClickListener(selectListener);
        }
    }

    @Override
    protected View[] getSkinViews() {
        // The buttons are assigned in onViewCreated; before that, every entry except possibly
        // getView() is null.
        return new View[]{
                getView(),
                btnToday,
                btnYesterday,
                btnPastWeek,
                btnPastMonth,
                btnPastYear,
                btnMoreThanYear
        };
    }

}
