// Stand-in for Realm's runtime (in-memory, for running under Robolectric): the accessor interface of ArmPressureMeasure.
package io.realm;

public interface es_fenravel_entities_measurements_ArmPressureMeasureRealmProxyInterface {
    int realmGet$bpm();
    long realmGet$createdAt();
    int realmGet$diastolic();
    int realmGet$level();
    boolean realmGet$manually();
    long realmGet$measurementTime();
    int realmGet$month();
    String realmGet$note();
    int realmGet$serverId();
    int realmGet$systolic();
    String realmGet$uId();
    int realmGet$userId();
    int realmGet$week();
    int realmGet$year();
    void realmSet$bpm(int bpm);
    void realmSet$createdAt(long createdAt);
    void realmSet$diastolic(int diastolic);
    void realmSet$level(int level);
    void realmSet$manually(boolean manually);
    void realmSet$measurementTime(long measurementTime);
    void realmSet$month(int month);
    void realmSet$note(String note);
    void realmSet$serverId(int serverId);
    void realmSet$systolic(int systolic);
    void realmSet$uId(String uId);
    void realmSet$userId(int userId);
    void realmSet$week(int week);
    void realmSet$year(int year);
}
