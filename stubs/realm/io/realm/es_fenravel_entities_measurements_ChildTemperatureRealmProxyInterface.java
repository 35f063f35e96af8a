// Stand-in for Realm's runtime (in-memory, for running under Robolectric): the accessor interface of ChildTemperature.
package io.realm;

public interface es_fenravel_entities_measurements_ChildTemperatureRealmProxyInterface {
    int realmGet$childId();
    void realmSet$childId(int value);
    int realmGet$userId();
    void realmSet$userId(int value);
    double realmGet$temperature();
    void realmSet$temperature(double value);
    String realmGet$uId();
    void realmSet$uId(String value);
    int realmGet$serverId();
    void realmSet$serverId(int value);
    int realmGet$week();
    void realmSet$week(int value);
    int realmGet$month();
    void realmSet$month(int value);
    int realmGet$year();
    void realmSet$year(int value);
    long realmGet$createdAt();
    void realmSet$createdAt(long value);
    long realmGet$measurementTime();
    void realmSet$measurementTime(long value);
    String realmGet$note();
    void realmSet$note(String value);
    boolean realmGet$manually();
    void realmSet$manually(boolean value);
}
