// Stand-in for Realm's runtime (in-memory, for running under Robolectric): the accessor interface of HistoryTakingMedication.
package io.realm;

public interface es_fenravel_entities_medical_history_HistoryTakingMedicationRealmProxyInterface {
    int realmGet$id();
    String realmGet$name();
    String realmGet$period();
    int realmGet$treatmentId();
    void realmSet$id(int id);
    void realmSet$name(String name);
    void realmSet$period(String period);
    void realmSet$treatmentId(int treatmentId);
}
