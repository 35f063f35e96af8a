package es.fenravel.ui.telemedicine;

/**
 * Asks whether the patient takes medications. Yes moves on to the medication list, No skips
 * it.
 */
public class TelemedicineQuestionMedicationsFragment extends TelemedicineQuestionFragment {

    public static TelemedicineQuestionMedicationsFragment newInstance() {
        return new TelemedicineQuestionMedicationsFragment();
    }

    @Override
    protected void skip() {
        mListener.skipMedications();
    }
}
