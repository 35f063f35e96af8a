/*
 * A wizard step that shows the medical conditions checklist and hands the user's selection to the
 * listener when Next is pressed. The adapter is created with the fragment, so its items and
 * selections outlive view recreation. onViewCreated attaches the adapter and requests the list
 * until a load has succeeded. applySkin rebinds the rows after the base class changes the skin.
 */
package es.fenravel.ui.telemedicine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.medical.condition.Condition;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.MedicalApi;
import es.fenravel.skins.AppSkins;
import es.fenravel.utils.TextManager;

import java.util.List;

public class TelemedicineMedicalConditionsFragment extends TelemedicineBaseFragment {

    /**
     * Held as a field so checked rows survive the view being destroyed and recreated while the
     * fragment itself lives.
     */
    private final TelemedicineMedicalConditionsAdapter mMedicalConditionsAdapter = new TelemedicineMedicalConditionsAdapter(AppSkins.getInstance());

    /**
     * Set only on success, so after an error the next onViewCreated asks the server again.
     */
    private boolean mConditionsLoaded;

    public static TelemedicineMedicalConditionsFragment newInstance() {
        return new TelemedicineMedicalConditionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_telemedicine_medical_conditions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvList = view.findViewById(R.id.rv_list);
        Context ctx = getContext();
        if (ctx != null) {
            rvList.setLayoutManager(new LinearLayoutManager(ctx));
            rvList.setAdapter(mMedicalConditionsAdapter);

            // Conditions are requested in the current language, and only once a context exists to
            // attach the list and they have not been loaded yet.
            if (!mConditionsLoaded) {
                new MedicalApi().getConditionList(TextManager.getPossibleLanguageId(), conditionServerCallback);
            }
        }
    }

    private ServerCallback<List<Condition>> conditionServerCallback = new ServerCallback<List<Condition>>() {
        @Override
        public void onSuccess(List<Condition> result) {
            mConditionsLoaded = true;
            mMedicalConditionsAdapter.applyConditions(result);
        }

        @Override
        public void onError(String responseErrorMessage, int responseCode) {
            FenraVelApplication.showToast(responseErrorMessage);
        }
    };

    @Override
    protected View[] getSkinViews() {
        return new View[]{
                getView()
        };
    }

    @Override
    protected void applySkin(String value) {
        super.applySkin(value);
        // Rebinding every row lets it redraw after the skin change.
        mMedicalConditionsAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onNextClicked() {

        if (mListener != null) {
            // The list can be empty or hold only the none condition. mListener comes from the base
            // fragment, and when it is null the selection is dropped.
            mListener.onConditionsAccepted(mMedicalConditionsAdapter.getSelectedConditions());
        }

        // Returns true in every case, with or without a listener or any selection.
        return true;
    }
}
