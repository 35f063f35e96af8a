/*
 * Describes one symptom recorded against a treatment; Realm persists it and Gson parses it from
 * JSON. Besides treatmentId it holds parentId and langId, plain numbers that refer to other
 * records without a Realm link. Nothing here checks that those numbers point at anything. Getters
 * and setters delegate to the realmGet$ and realmSet$ accessors, which a managed proxy overrides
 * to read and write the database instead of the fields.
 */
package es.fenravel.entities.medical.history;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.es_fenravel_entities_medical_history_HistorySymptomRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HistorySymptom extends RealmObject
        implements es_fenravel_entities_medical_history_HistorySymptomRealmProxyInterface {

    /**
     * Primary key, so one Realm holds at most one symptom per id.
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

    /**
     * parent_id maps to a primitive int. When Gson meets a JSON null or a missing key, the field
     * stays 0, and callers cannot tell that apart from a real 0.
     */
    @RealmField(name = "parentId")
    @SerializedName("parent_id")
    private int parentId;

    /**
     * lang_id follows the same rule: an absent value reads as 0.
     */
    @RealmField(name = "langId")
    @SerializedName("lang_id")
    private int langId;

    /**
     * Binds a managed proxy to its Realm context. Plain instances skip this and keep their values
     * in the fields.
     */
    public HistorySymptom() {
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

    public int getLangId() {
        return realmGet$langId();
    }

    public void setLangId(int langId) {
        realmSet$langId(langId);
    }

    public int getParentId() {
        return realmGet$parentId();
    }

    public void setParentId(int parentId) {
        realmSet$parentId(parentId);
    }

    public int realmGet$id() {
        return this.id;
    }

    public int realmGet$langId() {
        return this.langId;
    }

    public String realmGet$name() {
        return this.name;
    }

    public int realmGet$parentId() {
        return this.parentId;
    }

    public int realmGet$treatmentId() {
        return this.treatmentId;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$langId(int langId) {
        this.langId = langId;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$parentId(int parentId) {
        this.parentId = parentId;
    }

    public void realmSet$treatmentId(int treatmentId) {
        this.treatmentId = treatmentId;
    }
}
