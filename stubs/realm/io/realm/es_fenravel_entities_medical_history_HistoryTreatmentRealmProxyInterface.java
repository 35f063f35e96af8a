// Stand-in for Realm's runtime (in-memory, for running under Robolectric): the accessor interface of HistoryTreatment.
package io.realm;

public interface es_fenravel_entities_medical_history_HistoryTreatmentRealmProxyInterface {
    RealmList realmGet$conditions();
    String realmGet$createdAt();
    String realmGet$dischargeForm();
    String realmGet$doctorLicence();
    String realmGet$doctorName();
    RealmList realmGet$drugAllergies();
    int realmGet$id();
    String realmGet$image();
    int realmGet$patientId();
    String realmGet$proposeOfVisit();
    String realmGet$providerNotes();
    RealmList realmGet$symptoms();
    RealmList realmGet$takingMedications();
    String realmGet$whenStartFeeling();
    void realmSet$conditions(RealmList conditions);
    void realmSet$createdAt(String createdAt);
    void realmSet$dischargeForm(String dischargeForm);
    void realmSet$doctorLicence(String doctorLicence);
    void realmSet$doctorName(String doctorName);
    void realmSet$drugAllergies(RealmList drugAllergies);
    void realmSet$id(int id);
    void realmSet$image(String image);
    void realmSet$patientId(int patientId);
    void realmSet$proposeOfVisit(String proposeOfVisit);
    void realmSet$providerNotes(String providerNotes);
    void realmSet$symptoms(RealmList symptoms);
    void realmSet$takingMedications(RealmList takingMedications);
    void realmSet$whenStartFeeling(String whenStartFeeling);
}
