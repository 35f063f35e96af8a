/*
 * Shows a dialog warning that the measuring device was not found, with four choices: open the
 * device list, go back, keep waiting, or enter the measure by hand. Wait and manual are forwarded
 * to the host when it implements IMeasurementView and then close the dialog in every case. Back
 * only closes it, and buy starts DevicesListActivity without closing it. The buttons and divider
 * found in onViewCreated are what getSkinViews returns.
 */
package es.fenravel.ui.measurement.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.fenravel.R;
import es.fenravel.interfaces.IMeasurementView;
import es.fenravel.ui.base.fragment.SkinDialogFragment;
import es.fenravel.ui.devices.DevicesListActivity;
import es.fenravel.ui.views.BottomMenuView;
import es.fenravel.utils.BottomMenuBuilder;

/**
 * Fragment that shows a warning if the device isn't found when performing a measure
 */
public class DeviceNotFoundFragment extends SkinDialogFragment {

    /**
     * Tag built from the class's simple name, usable when adding the dialog to a fragment manager.
     */
    public static final String TAG = DeviceNotFoundFragment.class.getSimpleName();

    private Button btnBuy;
    private Button btnWait;
    private Button btnManual;
    private View viewLine;

    public static DeviceNotFoundFragment newInstance() {
        return new DeviceNotFoundFragment();
    }

    /**
     * Stores the manual flag as a boolean in the arguments under "data_key".
     */
    public static DeviceNotFoundFragment newInstance(boolean manual) {
        DeviceNotFoundFragment deviceNotFoundFragment = new DeviceNotFoundFragment();
        Bundle args = new Bundle();
        args.putBoolean("data_key", manual);
        deviceNotFoundFragment.setArguments(args);
        return deviceNotFoundFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bluetooth_device_not_found, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnBuy = view.findViewById(R.id.buy_device);
        btnWait = view.findViewById(R.id.wait);
        btnManual = view.findViewById(R.id.manual);
        viewLine = view.findViewById(R.id.view_line);
        BottomMenuView bottomMenu = view.findViewById(R.id.bottom_menu);

        // Opening the device list does not dismiss this dialog.
        view.findViewById(R.id.buy_device).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DevicesListActivity.class));
            }
        });
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnWait.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The host callback runs before dismiss. For a host that does not implement
                // IMeasurementView, the tap only closes the dialog.
                if (getActivity() instanceof IMeasurementView) {
                    ((IMeasurementView) getActivity()).onWaitClick();
                }
                dismiss();
            }
        });
        btnManual.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() instanceof IMeasurementView) {
                    ((IMeasurementView) getActivity()).onManualClick();
                }
                dismiss();
            }
        });

        // The bottom menu's listener is a BottomMenuBuilder bound to the host activity.
        bottomMenu.setListener(new BottomMenuBuilder(getActivity()));
    }

    @Override
    protected View[] getSkinViews() {
        // Returns the root view plus the fields set in onViewCreated, so it relies on that method
        // having run.
        return new View[]{
                getView(),
                viewLine,
                btnBuy,
                btnWait,
                btnManual
        };
    }
}
