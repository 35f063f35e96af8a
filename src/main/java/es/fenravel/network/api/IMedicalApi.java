/*
 * Declares the Retrofit endpoints of the calls area: patients, the call queue, treatments and
 * their history, and the symptom, condition, medication and drug allergy records. Symptoms,
 * conditions, medications and drug allergies each have a single create and a list create that
 * posts an array and returns a list. The list routes have names of their own, such as
 * takingSymptomsList beside symptoms and conditionsArray beside conditions.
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

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * From createTreatment on, paths have no leading slash, so Retrofit resolves them against the base
 * URL's path instead of the host root. They only reach the same /api/calls tree as the first five
 * when the base URL has no path.
 */
public interface IMedicalApi {
    @GET("/api/calls/patients")
    Call<List<Patient>> getPatients();

    @POST("/api/calls/patients")
    Call<Patient> createPatient(@Body SimplePatient simplePatient);

    /**
     * Removes a queue entry by its id and reads the reply as a String rather than a typed object.
     */
    @DELETE("/api/calls/queues/{id}")
    Call<String> deleteCallFromQueue(@Path("id") int id);

    /**
     * The queue entry is created from a ParentIdWrapper sent as the request body.
     */
    @POST("/api/calls/queues")
    Call<CallQueue> createCallsQueue(@Body ParentIdWrapper parentIdWrapper);

    @GET("/api/calls/queues")
    Call<List<CallQueue>> getCallQueues();

    @POST("api/calls/treatments")
    Call<Treatment> createTreatment(@Body BaseTreatment treatment);

    /**
     * Update sends the same BaseTreatment type as create, with the target id in the path, and gets
     * back a full Treatment.
     */
    @PUT("api/calls/treatments/{id}")
    Call<Treatment> updateTreatment(@Path("id") int id, @Body BaseTreatment treatment);

    @DELETE("api/calls/treatments/{id}")
    Call<String> deleteTreatment(@Path("id") int id);

    @GET("api/calls/treatments/history/{id}")
    Call<List<HistoryTreatment>> getMedicalHistory(@Path("id") int id);

    /**
     * A PUT with no body: the path id alone identifies the treatment.
     */
    @PUT("api/calls/treatments/happen/{id}")
    Call<String> notifyTreatmentHappen(@Path("id") int id);

    /**
     * Returns symptoms grouped as ExtendedSymptomCategory for one language. The plain symptom list
     * and category calls below take no lang_id.
     */
    @GET("api/calls/symptoms/formatted_list")
    Call<List<ExtendedSymptomCategory>> getFormattedSymptoms(@Query("lang_id") int langId);

    @GET("api/calls/symptoms/list")
    Call<List<Symptom>> getSymptoms();

    @GET("api/calls/symptoms/category")
    Call<List<SymptomCategory>> getSymptomCategories();

    @POST("api/calls/symptoms")
    Call<TreatmentSymptom> createSymptom(@Body PostSymptom postSymptom);

    /**
     * Posts several PostSymptom records in one array and gets a TreatmentSymptom back for each in
     * a list.
     */
    @POST("api/calls/takingSymptomsList")
    Call<List<TreatmentSymptom>> createSymptoms(@Body List<PostSymptom> symptomList);

    @GET("api/calls/conditions/list")
    Call<List<Condition>> getConditions(@Query("lang_id") int langId);

    @POST("api/calls/conditions")
    Call<ExtendedCondition> createCondition(@Body PostCondition postCondition);

    @POST("api/calls/conditionsArray")
    Call<List<ExtendedCondition>> createConditions(@Body List<PostCondition> postConditions);

    /**
     * Medication is both the request body and the reply type here and in the list call below. The
     * other creates post a Post, Base or Simple type and get a different type back.
     */
    @POST("api/calls/takingMedications")
    Call<Medication> createTakingMedications(@Body Medication medication);

    @POST("api/calls/takingMedicationsList")
    Call<List<Medication>> createTakingMedicationsList(@Body List<Medication> medicationList);

    @POST("api/calls/drugAllergies")
    Call<DrugAllergy> createDrugAllergies(@Body BaseDrugAllergy drugAllergy);

    @POST("api/calls/takingDrugAllergiesList")
    Call<List<DrugAllergy>> createDrugAllergiesList(@Body List<BaseDrugAllergy> allergyList);




}
