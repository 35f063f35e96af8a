package es.fenravel.enums;

/**
 * Each platform carries a string id from "1" to "3" in the mutable field id.
 */
public enum ClientPlatformId {

    WEB("1"),
    IOS("2"),
    Android("3");

    public String id;

    ClientPlatformId(String id) {
        this.id = id;
    }
}
