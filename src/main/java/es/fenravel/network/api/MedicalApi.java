/*
 * Forwards medical requests to the Retrofit medical interface from ApiHelper: call queues,
 * patients, treatments, symptoms, conditions, medications, drug allergies and treatment history.
 * Every method enqueues its call at once with a RetrofitCallback wrapping the caller's
 * ServerCallback, so nothing is returned and results arrive asynchronously. Most create methods
 * come in a single form and a list form that call separate endpoints. The request types differ
 * from the returned ones, for example PostSymptom goes in and TreatmentSymptom comes out. The
 * instance holds no state, and some methods are static so they can be called without one.
 */
package es.fenravel.network.api;

import es.fenravel.entities.ParentIdWrapper;
import es.fenravel.entities.medical.BaseDrugAllergy;
import es.fenravel.entities.medical.BaseTreatment;
import es.fenravel.entities.medical.CallQueue;
import es.fenravel.entities.medical.DrugAllergy;
import es.fenravel.entities.medical.Medication;
import es.fenravel.entities.medical.Patient;
import es.fenravel.entities.medical.SimplePatient;
import es.fenravel.entities.medical.Treatment;
import es.fenravel.entities.medical.condition.Condition;
import es.fenravel.entities.medical.condition.ExtendedCondition;
import es.fenravel.entities.medical.condition.PostCondition;
import es.fenravel.entities.medical.history.HistoryTreatment;
import es.fenravel.entities.medical.symptom.ExtendedSymptomCategory;
import es.fenravel.entities.medical.symptom.PostSymptom;
import es.fenravel.entities.medical.symptom.Symptom;
import es.fenravel.entities.medical.symptom.SymptomCategory;
import es.fenravel.entities.medical.symptom.TreatmentSymptom;
import es.fenravel.network.RetrofitCallback;
import es.fenravel.network.ServerCallback;

import java.util.List;

public class MedicalApi {

    public MedicalApi() {
    }

    /**
     * The patient id is wrapped in a ParentIdWrapper, so the interface receives an object rather
     * than a bare int.
     */
    public void createCallQueue(int patientId, ServerCallback<CallQueue> callback) {
        ApiHelper.getApiHelper().getMedicalApi().createCallsQueue(new ParentIdWrapper(patientId))
                .enqueue(new RetrofitCallback<CallQueue>(callback));
    }

    public void getCallQueues(ServerCallback<List<CallQueue>> callback) {
        ApiHelper.getApiHelper().getMedicalApi().getCallQueues().enqueue(new RetrofitCallback<List<CallQueue>>(callback));
    }

    /**
     * Static, like deleteTreatment and notifyTreatmentHappen. The server reply is delivered as a
     * String.
     */
    public static void deleteCallFromQueue(int queueId, ServerCallback<String> callback) {
        ApiHelper.getApiHelper().getMedicalApi().deleteCallFromQueue(queueId)
                .enqueue(new RetrofitCallback<String>(callback));
    }

    public void getPatients(ServerCallback<List<Patient>> callback) {
        ApiHelper.getApiHelper().getMedicalApi().getPatients().enqueue(new RetrofitCallback<List<Patient>>(callback));
    }

    /**
     * Takes a SimplePatient and yields the full Patient that the server returns.
     */
    public void createPatient(SimplePatient patient, ServerCallback<Patient> callback) {
        ApiHelper.getApiHelper().getMedicalApi().createPatient(patient).enqueue(new RetrofitCallback<Patient>(callback));
    }

    public void createTreatment(BaseTreatment treatment, ServerCallback<Treatment> callback) {
        ApiHelper.getApiHelper().getMedicalApi().createTreatment(treatment).enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * The id of the treatment to update is passed alongside the BaseTreatment body, which is the
     * same type used for creation.
     */
    public void updateTreatment(int treatId, BaseTreatment treatment, ServerCallback<Treatment> callback) {
        ApiHelper.getApiHelper().getMedicalApi().updateTreatment(treatId, treatment).enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * The value named queueId is forwarded as the id argument of the interface's deleteTreatment.
     */
    public static void deleteTreatment(int queueId, ServerCallback<String> callback) {
        ApiHelper.getApiHelper().getMedicalApi().deleteTreatment(queueId)
                .enqueue(new RetrofitCallback<String>(callback));
    }

    /**
     * Returns plain categories with no patient data. getFormattedSymptomCategories is the
     * per-patient variant and returns ExtendedSymptomCategory.
     */
    public void getSymptomCategories(ServerCallback<List<SymptomCategory>> callback) {
        ApiHelper.getApiHelper().getMedicalApi().getSymptomCategories().enqueue(new RetrofitCallback<>(callback));
    }

    public void getFormattedSymptomCategories(int patientId, ServerCallback<List<ExtendedSymptomCategory>> callback) {
        ApiHelper.getApiHelper().getMedicalApi().getFormattedSymptoms(patientId).enqueue(new RetrofitCallback<>(callback));
    }

    public void getSymptoms(ServerCallback<List<Symptom>> callback) {
        ApiHelper.getApiHelper().getMedicalApi().getSymptoms().enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Conditions are fetched per patient, while condition creation returns ExtendedCondition
     * rather than Condition.
     */
    public void getConditionList(int patientId, ServerCallback<List<Condition>> callback) {
        ApiHelper.getApiHelper().getMedicalApi().getConditions(patientId).enqueue(new RetrofitCallback<>(callback));
    }

    public void createSymptom(PostSymptom symptom, ServerCallback<TreatmentSymptom> callback) {
        ApiHelper.getApiHelper().getMedicalApi().createSymptom(symptom).enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Posts the whole list in one request to a separate list endpoint instead of calling
     * createSymptom once per item.
     */
    public void createSymptoms(List<PostSymptom> symptoms, ServerCallback<List<TreatmentSymptom>> callback) {
        ApiHelper.getApiHelper().getMedicalApi().createSymptoms(symptoms).enqueue(new RetrofitCallback<>(callback));
    }

    public void createTakingMedications(Medication medication, ServerCallback<Medication> callback) {
        ApiHelper.getApiHelper().getMedicalApi().createTakingMedications(medication)
                .enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * List variant of createTakingMedications, where Medication is both the request type and the
     * response type.
     */
    public void createTakingMedicationList(List<Medication> medications, ServerCallback<List<Medication>> callback) {
        ApiHelper.getApiHelper().getMedicalApi().createTakingMedicationsList(medications)
                .enqueue(new RetrofitCallback<>(callback));
    }

    public void createDrugAllergies(BaseDrugAllergy drugAllergy, ServerCallback<DrugAllergy> callback) {
        ApiHelper.getApiHelper().getMedicalApi().createDrugAllergies(drugAllergy).enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Overload of createDrugAllergies that takes a list and uses the list endpoint. Java chooses
     * this overload by the argument type.
     */
    public void createDrugAllergies(List<BaseDrugAllergy> drugAllergies, ServerCallback<List<DrugAllergy>> callback) {
        ApiHelper.getApiHelper().getMedicalApi().createDrugAllergiesList(drugAllergies).enqueue(new RetrofitCallback<>(callback));
    }

    public void createCondition(PostCondition condition, ServerCallback<ExtendedCondition> callback) {
        ApiHelper.getApiHelper().getMedicalApi().createCondition(condition).enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * List counterpart of createCondition, sent as a single request.
     */
    public void createConditions(List<PostCondition> conditions, ServerCallback<List<ExtendedCondition>> callback) {
        ApiHelper.getApiHelper().getMedicalApi().createConditions(conditions).enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Patient history comes back as HistoryTreatment entries, a different type from Treatment.
     */
    public void getMedicalHistory(int patientId, ServerCallback<List<HistoryTreatment>> callback) {
        ApiHelper.getApiHelper().getMedicalApi().getMedicalHistory(patientId).enqueue(new RetrofitCallback<>(callback));
    }

    /**
     * Static. It reports by treatment id that a treatment took place and receives a String reply.
     */
    public static void notifyTreatmentHappen(int treatmentId, ServerCallback<String> callback) {
        ApiHelper.getApiHelper().getMedicalApi().notifyTreatmentHappen(treatmentId).enqueue(new RetrofitCallback<>(callback));
    }
}
