package es.fenravel.ui.telemedicine;

/**
 * Asks whether the patient has drug allergies. Yes moves on to the allergy list, No skips it.
 */
public class TelemedicineQuestionDrugAllergiesFragment extends TelemedicineQuestionFragment {

    public static TelemedicineQuestionDrugAllergiesFragment newInstance() {
        return new TelemedicineQuestionDrugAllergiesFragment();
    }

    @Override
    protected void skip() {
        mListener.skipDrugAllergies();
    }
}
