/*
 * Describes one condition entry tied to a treatment; Realm stores it and Gson fills it from JSON.
 * Each field carries both a Realm column name and a JSON key, so the two mappings can differ, as
 * with conditionId and condition_id. The public getters and setters do no work of their own and go
 * through the realmGet$ and realmSet$ accessors. A Realm proxy subclass overrides those accessors,
 * so a managed object reads and writes the database rather than these fields.
 */
package es.fenravel.entities.medical.history;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.es_fenravel_entities_medical_history_HistoryConditionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HistoryCondition extends RealmObject
        implements es_fenravel_entities_medical_history_HistoryConditionRealmProxyInterface {

    /**
     * As the primary key, id is unique within one Realm. A JSON object without an id key leaves
     * the int at 0.
     */
    @PrimaryKey
    @RealmField(name = "id")
    @SerializedName("id")
    private int id;

    @RealmField(name = "treatmentId")
    @SerializedName("treatment_id")
    private int treatmentId;

    @RealmField(name = "name")
    @SerializedName("name")
    private String name;

    @RealmField(name = "conditionId")
    @SerializedName("condition_id")
    private int conditionId;

    /**
     * Only a proxy instance has an object context to inject. Plain objects made with new or by
     * Gson skip the call and stay unmanaged.
     */
    public HistoryCondition() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getTreatmentId() {
        return realmGet$treatmentId();
    }

    public void setTreatmentId(int treatmentId) {
        realmSet$treatmentId(treatmentId);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public int getConditionId() {
        return realmGet$conditionId();
    }

    public void setConditionId(int conditionId) {
        realmSet$conditionId(conditionId);
    }

    /**
     * For an unmanaged object this returns the field directly; a managed proxy replaces it with a
     * database read.
     */
    public int realmGet$conditionId() {
        return this.conditionId;
    }

    public int realmGet$id() {
        return this.id;
    }

    public String realmGet$name() {
        return this.name;
    }

    public int realmGet$treatmentId() {
        return this.treatmentId;
    }

    public void realmSet$conditionId(int conditionId) {
        this.conditionId = conditionId;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$treatmentId(int treatmentId) {
        this.treatmentId = treatmentId;
    }
}
