// Stand-in for Realm's runtime (in-memory, for running under Robolectric): the accessor interface of HistoryCondition.
package io.realm;

public interface es_fenravel_entities_medical_history_HistoryConditionRealmProxyInterface {
    int realmGet$conditionId();
    int realmGet$id();
    String realmGet$name();
    int realmGet$treatmentId();
    void realmSet$conditionId(int conditionId);
    void realmSet$id(int id);
    void realmSet$name(String name);
    void realmSet$treatmentId(int treatmentId);
}
