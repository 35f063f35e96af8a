// Stand-in for Realm's runtime (in-memory, for running under Robolectric): the accessor interface of HistoryDrugAllergy.
package io.realm;

public interface es_fenravel_entities_medical_history_HistoryDrugAllergyRealmProxyInterface {
    String realmGet$allergy();
    int realmGet$id();
    String realmGet$name();
    int realmGet$treatmentId();
    void realmSet$allergy(String allergy);
    void realmSet$id(int id);
    void realmSet$name(String name);
    void realmSet$treatmentId(int treatmentId);
}
