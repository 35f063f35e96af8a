/*
 * Asks for a rating once a circuit training is completed. The id given to get is stored in the
 * fragment arguments and read back in onViewCreated. The yes button sends that id with the chosen
 * rate, and either button then closes the hosting activity.
 */
package es.fenravel.ui.fitness.circuit;

import android.os.Bundle;
import android.view.View;

import es.fenravel.R;
import es.fenravel.network.api.FitnessRoutineApi;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.fragment.Popup;
import es.fenravel.ui.views.LocalizedButton;
import es.fenravel.ui.views.RateBananasView;
import es.fenravel.utils.Utils;

public class CircuitTrainingRatePopup extends Popup {
    private static final String CIRCUIT_ID = "CIRCUIT_ID";

    public static CircuitTrainingRatePopup get(int circuitId) {
        Bundle b = new Bundle();
        b.putInt(CIRCUIT_ID, circuitId);
        CircuitTrainingRatePopup instance = new CircuitTrainingRatePopup();
        instance.setArguments(b);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.routine_rate_popup;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();
        // Without arguments or the id there is nothing to rate, so the activity closes and no
        // buttons are wired.
        if (b == null || !b.containsKey(CIRCUIT_ID)) {
            Utils.closeActivity(this);
            return;
        }
        final int circuitId = b.getInt(CIRCUIT_ID, 0);

        final RateBananasView rateBananasView = view.findViewById(R.id.rateBananas);

        LocalizedButton btYes = view.findViewById(R.id.btYes);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No callback is passed, so the activity closes without waiting for the rating
                // request.
                FitnessRoutineApi.rateRoutine(circuitId, rateBananasView.getRate(), null);
                Utils.closeActivity(CircuitTrainingRatePopup.this);
            }
        });
        LocalizedButton btNo = view.findViewById(R.id.btNo);
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.closeActivity(CircuitTrainingRatePopup.this);
            }
        });

        AppSkins.getInstance().apply(btYes, btNo);
    }

}
