/*
 * Medication-entry step of the telemedicine flow, showing a vertical list backed by
 * TelemedicineMedicationAdapter. Tapping the add row appends an empty entry and scrolls to it.
 * When next is pressed, every entry must have a name, or a toast is shown and the step stays put.
 * Otherwise the list goes to the inherited listener. Periods are not checked.
 */
package es.fenravel.ui.telemedicine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.medical.Medication;
import es.fenravel.skins.AppSkins;

import java.util.ArrayList;

public class TelemedicineMedicationFragment extends TelemedicineBaseFragment {

    private TelemedicineMedicationAdapter mMedicationAdapter;
    private RecyclerView rvList;
    private ImageView ivAddItem;

    public static TelemedicineMedicationFragment newInstance() {
        return new TelemedicineMedicationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_telemedicine_add_medication, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivAddItem = view.findViewById(R.id.iv_add_item);
        mMedicationAdapter = new TelemedicineMedicationAdapter(AppSkins.getInstance());
        rvList = view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(mMedicationAdapter);
        view.findViewById(R.id.ll_add_medication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mMedicationAdapter.addMedication();
                // getItemCount() - 1 is the index of the entry just appended, so the new row
                // scrolls into view.
                rvList.scrollToPosition(mMedicationAdapter.getItemCount() - 1);
            }
        });
    }

    @Override
    protected View[] getSkinViews() {
        // The root view and the add icon are recoloured by the base skin handling.
        return new View[]{getView(), ivAddItem};
    }

    @Override
    protected void applySkin(String color) {
        super.applySkin(color);
        // After the base class applies the colour, all rows are rebound so the list redraws under
        // the new skin.
        mMedicationAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onNextClicked() {
        // Returns true on every path. An empty list passes the check and is sent as an empty list.
        // The first empty name stops the loop and blocks sending.
        final ArrayList<Medication> medications = mMedicationAdapter.getMedications();
        for (final Medication medication : medications) {
            if (TextUtils.isEmpty(medication.getName())) {
                FenraVelApplication.showToast("Medication's name cannot be empty");
                return true;
            }
        }
        if (mListener != null) {
            mListener.onMedicationsAccepted(medications);
        }
        return true;
    }


}
