/*
 * Asks for confirmation before leaving a circuit training that has not finished. The yes button
 * closes the hosting activity through Utils.closeActivity, the no button calls the popup's back(),
 * and both buttons take the current skin.
 */
package es.fenravel.ui.fitness.circuit;

import android.os.Bundle;
import android.view.View;

import es.fenravel.R;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.fragment.Popup;
import es.fenravel.ui.views.LocalizedButton;
import es.fenravel.utils.Utils;

public class CircuitTrainingClosePopup extends Popup{

    @Override
    protected int getLayoutId() {
        return R.layout.routine_close_popup;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LocalizedButton btYes = view.findViewById(R.id.btYes);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.closeActivity(CircuitTrainingClosePopup.this);
            }
        });
        LocalizedButton btNo = view.findViewById(R.id.btNo);
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        AppSkins.getInstance().apply(btYes, btNo);
    }

}
