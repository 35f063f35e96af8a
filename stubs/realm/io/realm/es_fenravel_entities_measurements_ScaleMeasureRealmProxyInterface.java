// Stand-in for Realm's runtime (in-memory, for running under Robolectric): the accessor interface of ScaleMeasure.
package io.realm;

public interface es_fenravel_entities_measurements_ScaleMeasureRealmProxyInterface {
    double realmGet$basal();
    void realmSet$basal(double value);
    double realmGet$bmi();
    void realmSet$bmi(double value);
    double realmGet$bones();
    void realmSet$bones(double value);
    int realmGet$createdAt();
    void realmSet$createdAt(int value);
    double realmGet$fat();
    void realmSet$fat(double value);
    int realmGet$level();
    void realmSet$level(int value);
    boolean realmGet$manually();
    void realmSet$manually(boolean value);
    long realmGet$measurementTime();
    void realmSet$measurementTime(long value);
    int realmGet$month();
    void realmSet$month(int value);
    double realmGet$muscle();
    void realmSet$muscle(double value);
    String realmGet$note();
    void realmSet$note(String value);
    double realmGet$protein();
    void realmSet$protein(double value);
    int realmGet$resistance();
    void realmSet$resistance(int value);
    int realmGet$serverId();
    void realmSet$serverId(int value);
    String realmGet$uId();
    void realmSet$uId(String value);
    int realmGet$userId();
    void realmSet$userId(int value);
    double realmGet$visceral();
    void realmSet$visceral(double value);
    double realmGet$water();
    void realmSet$water(double value);
    int realmGet$week();
    void realmSet$week(int value);
    double realmGet$weight();
    void realmSet$weight(double value);
    int realmGet$year();
    void realmSet$year(int value);
}
