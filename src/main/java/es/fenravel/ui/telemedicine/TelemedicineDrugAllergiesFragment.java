/*
 * Collects drug allergies as a step of the telemedicine flow. The view gets a RecyclerView with a
 * fresh TelemedicineDrugAllergiesAdapter and an add row that appends blank entries. onNextClicked
 * checks every name and hands the list to the flow listener.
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
import es.fenravel.entities.medical.BaseDrugAllergy;

import java.util.ArrayList;

public class TelemedicineDrugAllergiesFragment extends TelemedicineBaseFragment {

    private ImageView ivAddItem;
    private TelemedicineDrugAllergiesAdapter mDrugAllergiesAdapter;

    public static TelemedicineDrugAllergiesFragment newInstance() {
        return new TelemedicineDrugAllergiesFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_telemedicine_drug_allergies, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is made on each view creation, so entries typed before the view was
        // recreated are not kept.
        mDrugAllergiesAdapter = new TelemedicineDrugAllergiesAdapter();

        ivAddItem = view.findViewById(R.id.iv_add_item);

        RecyclerView rvList = view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(mDrugAllergiesAdapter);

        view.findViewById(R.id.ll_add_allergy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrugAllergiesAdapter.addAllergy();
                // Scrolls to the new last item; adding to two entries makes the count 3, and
                // position 2 is shown.
                rvList.scrollToPosition(mDrugAllergiesAdapter.getItemCount() - 1);
            }
        });

    }

    @Override
    protected View[] getSkinViews() {
        // Returns the fragment root and the add icon for the base fragment's skin hook.
        return new View[]  { getView(), ivAddItem };
    }

    /**
     * Stops at the first blank name with a toast and does not notify the listener; entries
     * "penicillin" and "" stop on the second. An empty list passes and is sent as it is. Returns
     * true on every path.
     */
    @Override
    public boolean onNextClicked() {
        ArrayList<BaseDrugAllergy> allergies = mDrugAllergiesAdapter.getAllergies();
        for (BaseDrugAllergy allergy : allergies) {
            if (TextUtils.isEmpty(allergy.getName())) {
                FenraVelApplication.showToast("Allergy's name cannot be empty");
                return true;
            }
        }
        if (mListener != null) {
            mListener.onDrugAllergiesAccepted(allergies);
        }
        return true;
    }
}
