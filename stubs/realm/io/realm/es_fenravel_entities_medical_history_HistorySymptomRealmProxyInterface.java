// Stand-in for Realm's runtime (in-memory, for running under Robolectric): the accessor interface of HistorySymptom.
package io.realm;

public interface es_fenravel_entities_medical_history_HistorySymptomRealmProxyInterface {
    int realmGet$id();
    int realmGet$langId();
    String realmGet$name();
    int realmGet$parentId();
    int realmGet$treatmentId();
    void realmSet$id(int id);
    void realmSet$langId(int langId);
    void realmSet$name(String name);
    void realmSet$parentId(int parentId);
    void realmSet$treatmentId(int treatmentId);
}
