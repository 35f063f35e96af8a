/*
 * Wraps either one data item or an ad slot so both can sit in one list; the constructor used fixes
 * the type, and the unused field holds null or -1.
 */
package es.fenravel.entities;

public class DataAdEntity<Data> {

    public enum EntityType {
        Ad,
        Data
    }

    private final Data data;
    private final EntityType type;
    private final long adsId;

    public DataAdEntity(Data data) {
        this.data = data;
        this.type = EntityType.Data;
        this.adsId = -1;
    }

    public DataAdEntity(long adsId) {
        this.data = null;
        this.type = EntityType.Ad;
        this.adsId = adsId;
    }

    public Data getData() {
        return data;
    }

    public EntityType getType() {
        return type;
    }

    public long getAdsId() {
        return adsId;
    }
}
