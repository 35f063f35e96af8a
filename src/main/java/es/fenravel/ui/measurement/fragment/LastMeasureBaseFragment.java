/*
 * Shared setup for screens showing the last measurements. On view creation it loads the session
 * user, finishes the host when there is none, binds the start button and bottom menu, and passes
 * the subclass's service-discovery delay to BluetoothLowEnergyManager. Once the activity is
 * created, subclasses load their localized data.
 */
package es.fenravel.ui.measurement.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvomex.ivyconnect.ble.BluetoothLowEnergyManager;

import es.fenravel.R;
import es.fenravel.models.User;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.views.BottomMenuView;
import es.fenravel.utils.BottomMenuBuilder;
import es.fenravel.utils.UserSessionInfo;

/**
 * Base abstract class for the fragments that show the last measurements
 */
public abstract class LastMeasureBaseFragment extends SkinFragment {

    protected Button btnStart;
    private User user;

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        user = UserSessionInfo.getUserProfile();

        // Without a profile the host is finished and the rest of setup is skipped, leaving
        // btnStart null; with no host either, setup continues with a null user.
        if (user == null && getActivity() != null) {
            getActivity().finish();
            return;
        }

        this.btnStart = view.findViewById(R.id.btn_start);

        BottomMenuView bottomMenuView = view.findViewById(R.id.bottom_menu);
        bottomMenuView.setListener(new BottomMenuBuilder(getActivity()));

        // Called on the class rather than an instance, so the delay is not tied to this fragment.
        BluetoothLowEnergyManager.setOnServicesDiscoveredDelay(getOnServicesDiscoveredDelay());
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadLocalizedData();
    }

    protected User getUser() {
        return user;
    }

    /**
     * Default of 0; subclasses override it to change the delay set in onViewCreated.
     */
    protected long getOnServicesDiscoveredDelay() {
        return 0;
    }

    protected abstract void loadLocalizedData();
}
