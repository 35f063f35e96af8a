/*
 * Base for telemedicine step fragments. On attach it takes the host context as a
 * TelemedicineBaseFragmentListener, through which a step moves the flow forward, renames, enables
 * or disables the next button, and reports the user's answers. mListener is null while detached,
 * and also when the host does not implement the interface.
 */
package es.fenravel.ui.telemedicine;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import es.fenravel.entities.medical.BaseDrugAllergy;
import es.fenravel.entities.medical.Medication;
import es.fenravel.entities.medical.condition.Condition;
import es.fenravel.entities.medical.symptom.Symptom;
import es.fenravel.entities.payment.Coupon;
import es.fenravel.interfaces.ITelemedicineFragmentInstance;
import es.fenravel.ui.base.fragment.SkinFragment;

import java.util.List;

public abstract class TelemedicineBaseFragment extends SkinFragment implements ITelemedicineFragmentInstance {

    protected TelemedicineBaseFragmentListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener is tolerated: the cast failure is swallowed
        // and mListener stays null.
        try {
            mListener = (TelemedicineBaseFragmentListener) context;
        } catch (ClassCastException ignored) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no step calls back into an activity that is no longer attached.
        mListener = null;
    }

    public interface TelemedicineBaseFragmentListener {

        void nextPage();

        void nextPage(Coupon coupon);

        void onChangeNextButtonName(@StringRes int nameResource);

        void onEnableNextButton();

        void onDisableNextButton();

        void applyTimePeriodFeeling(@NonNull String timePeriodPainLevel);

        void applyVisitPurpose(@NonNull String visitPurposeValue);

        void onConditionsAccepted(@NonNull List<Condition> selectedConditions);

        void onSymptomsAccepted(@NonNull List<Symptom> selectedSymptoms);

        void onDrugAllergiesAccepted(@NonNull List<BaseDrugAllergy> selectedAllergies);

        void skipDrugAllergies();

        void onMedicationsAccepted(@NonNull List<Medication> added);

        void skipMedications();

        void skipUploadImage();
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    @Override
    public boolean onNextClicked() {
        return false;
    }
}
