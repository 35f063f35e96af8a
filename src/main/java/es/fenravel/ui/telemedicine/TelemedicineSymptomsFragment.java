/*
 * Shows the symptom selection step as a collapsible list of categories with selectable symptoms.
 * After the view is created, it requests categories that already include their symptoms for the
 * current language, and processFormattedSymptomsData rebuilds the adapter from them. A second
 * chain also exists: category results become empty sections and disable Next, then a symptom
 * request fills those sections by category id. Adapter callbacks keep a count of selected symptoms
 * that enables or disables Next. onNextClicked hands all selected symptoms to mListener. Errors
 * only show a toast and leave the list as it was.
 */
package es.fenravel.ui.telemedicine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.medical.symptom.ExtendedSymptomCategory;
import es.fenravel.entities.medical.symptom.Symptom;
import es.fenravel.entities.medical.symptom.SymptomCategory;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.MedicalApi;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.telemedicine.TelemedicineSymptomsAdapter.Item;
import es.fenravel.ui.telemedicine.TelemedicineSymptomsAdapter.Section;
import es.fenravel.utils.TextManager;

import java.util.ArrayList;
import java.util.List;

public class TelemedicineSymptomsFragment extends TelemedicineBaseFragment implements TelemedicineSymptomsAdapter.SymptomsAdapterListener {

    /**
     * Rises and falls with adapter select and deselect callbacks. Next is disabled only when it
     * returns to 0.
     */
    private int mCountSelectedSymptoms = 0;

    private TelemedicineSymptomsAdapter<Symptom, SymptomCategory> mSymptomsAdapter;

    private ServerCallback<List<SymptomCategory>> symptomCategoriesCallback = new ServerCallback<List<SymptomCategory>>() {

        @Override
        public void onSuccess(final List<SymptomCategory> result) {
            // Categories must be applied before symptoms are requested, because processSymptoms
            // builds on the adapter's current section list.
            processSymptomCategories(result);
            loadSymptomsList();
        }

        @Override
        public void onError(final String errorMsg, int errorCode) {
            FenraVelApplication.showToast(errorMsg);
        }
    };

    private ServerCallback<List<Symptom>> symptomsServerCallback = new ServerCallback<List<Symptom>>() {

        @Override
        public void onSuccess(final List<Symptom> result) {
            processSymptoms(result);
        }

        @Override
        public void onError(final String errorMsg, int errorCode) {
            FenraVelApplication.showToast(errorMsg);
        }
    };

    private ServerCallback<List<ExtendedSymptomCategory>> formattedServerCallback = new ServerCallback<List<ExtendedSymptomCategory>>() {

        @Override
        public void onSuccess(final List<ExtendedSymptomCategory> result) {
            processFormattedSymptomsData(result);
        }

        @Override
        public void onError(final String errorMsg, int errorCode) {
            FenraVelApplication.showToast(errorMsg);
        }
    };

    private MedicalApi medicalApi = new MedicalApi();

    public static TelemedicineSymptomsFragment newInstance() {
        return new TelemedicineSymptomsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_telemedicine_symptoms, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created here, so the server callbacks and applySkin rely on onViewCreated
        // having run first.
        mSymptomsAdapter = new TelemedicineSymptomsAdapter<>(AppSkins.getInstance());
        mSymptomsAdapter.setListener(this);

        RecyclerView rvList = view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(rvList.getContext()));
        rvList.setAdapter(mSymptomsAdapter);

        loadFormattedSymptomsData();
    }

    private void loadFormattedSymptomsData() {
        // The language id is sent so the server returns category and symptom titles for the
        // current language.
        int languageId = TextManager.getPossibleLanguageId();
        medicalApi.getFormattedSymptomCategories(languageId, formattedServerCallback);
    }

    private void loadSymptomCategories() {
        medicalApi.getSymptomCategories(symptomCategoriesCallback);
    }

    private void loadSymptomsList() {
        medicalApi.getSymptoms(symptomsServerCallback);
    }

    private void processFormattedSymptomsData(final List<ExtendedSymptomCategory> result) {
        // Every category becomes an expanded section, and its symptoms become unselected rows. An
        // empty result leaves an empty list after the notify below.
        mSymptomsAdapter.clear();

        if (result.size() > 0) {

            for (ExtendedSymptomCategory category : result) {

                // Add Category
                Section<SymptomCategory> currentSection = new Section<>(category.toSymptomCategory());

                // Add Symptoms
                List<Item<Symptom>> currentItems = new ArrayList<>();

                List<Symptom> symptoms = category.getSymptoms();
                for (Symptom symptom : symptoms) {
                    currentItems.add(new Item<>(symptom));
                }

                // Merge
                mSymptomsAdapter.add(currentSection, currentItems);
            }
        }

        mSymptomsAdapter.notifyDataSetChanged();
    }

    private void processSymptoms(final List<Symptom> result) {
        // Filling SymptomCategories with this list

        ArrayList<Section<SymptomCategory>> sectionList = mSymptomsAdapter.getSectionList();

        // An empty symptom list leaves the current sections unchanged.
        if (result.size() > 0) {

            ArrayList<Symptom> tempSymptoms = new ArrayList<>(result);

            mSymptomsAdapter.clear();

            for (Section<SymptomCategory> section : sectionList) {
                List<Symptom> currentCategorySymptoms = new ArrayList<>();
                List<Item<Symptom>> tempItems = new ArrayList<>();

                // Each symptom goes to the section whose category id matches; for example, a
                // symptom with category 7 lands under the section with id 7. Symptoms matching no
                // section are dropped.
                for (Symptom symptom : tempSymptoms) {

                    if (symptom.getCategoryId() == section.getData().getId()) {
                        currentCategorySymptoms.add(symptom);
                        tempItems.add(new Item<>(symptom));
                    }
                }

                // Matched symptoms are removed so later sections scan a shorter list.
                tempSymptoms.removeAll(currentCategorySymptoms);
                mSymptomsAdapter.add(section, tempItems);
            }

            mSymptomsAdapter.notifyDataSetChanged();
        }
    }

    private void processSymptomCategories(final List<SymptomCategory> result) {

        ArrayList<Section<SymptomCategory>> sectionList = new ArrayList<>();

        for (SymptomCategory category : result) {
            sectionList.add(new Section<>(category));
        }

        mSymptomsAdapter.applyEmptySections(sectionList);
        mSymptomsAdapter.notifyDataSetChanged();
        if (mListener != null) {
            // New sections have no items yet, so nothing can be selected and Next starts disabled.
            mListener.onDisableNextButton();
        }
    }

    @Override
    protected void applySkin(String skinName) {
        super.applySkin(skinName);

        // Forces the rows to rebind after the base class has restyled the fragment's views.
        mSymptomsAdapter.notifyDataSetChanged();
    }

    @Override
    protected View[] getSkinViews() {
        return new View[] {
                getView()
        };
    }

    @Override
    public void onSelectSymptomsItem() {
        mCountSelectedSymptoms++;

        if (mListener != null) {
            mListener.onEnableNextButton();
        }
    }

    @Override
    public void onDeselectSymptomsItem() {
        mCountSelectedSymptoms--;

        if (mCountSelectedSymptoms == 0 && mListener != null) {
            mListener.onDisableNextButton();
        }
    }

    @Override
    public boolean onNextClicked() {
        if (mListener != null) {
            // Selections from collapsed sections are included, because the adapter reads them from
            // its per-section lists.
            mListener.onSymptomsAccepted(mSymptomsAdapter.getSelectedItems());
        }

        return true;
    }
}
