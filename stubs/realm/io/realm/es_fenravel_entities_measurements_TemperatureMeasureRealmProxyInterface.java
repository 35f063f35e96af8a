// Stand-in for Realm's runtime (in-memory, for running under Robolectric): the accessor interface of TemperatureMeasure.
package io.realm;

public interface es_fenravel_entities_measurements_TemperatureMeasureRealmProxyInterface {
    long realmGet$createdAt();
    boolean realmGet$manually();
    long realmGet$measurementTime();
    int realmGet$month();
    String realmGet$note();
    int realmGet$serverId();
    double realmGet$temperature();
    String realmGet$uId();
    int realmGet$userId();
    int realmGet$week();
    int realmGet$year();
    void realmSet$createdAt(long createdAt);
    void realmSet$manually(boolean manually);
    void realmSet$measurementTime(long measurementTime);
    void realmSet$month(int month);
    void realmSet$note(String note);
    void realmSet$serverId(int serverId);
    void realmSet$temperature(double temperature);
    void realmSet$uId(String uId);
    void realmSet$userId(int userId);
    void realmSet$week(int week);
    void realmSet$year(int year);
}
